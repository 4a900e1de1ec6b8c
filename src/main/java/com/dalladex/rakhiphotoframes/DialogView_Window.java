/*
 * Full-screen translucent dialog for editing the text of a StickerTextView. The constructor
 * inflates the layout, puts a placeholder in the field and forces the soft keyboard up.
 * setUpdateText then binds the sticker and copies its text into the field. The set button calls
 * textud, which writes the trimmed text back to the sticker, saves it in the "TextViewData"
 * preferences and closes; cancel clears the field and closes. setUpdateText must come before the
 * set button is pressed, since textud uses updatedTextview.
 */
package com.dalladex.rakhiphotoframes;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

public  class DialogView_Window extends Dialog {


    ImageButton setTextButton;
    ImageButton cancelButton;
    EditText editText;
    public StickerTextView updatedTextview;
    /**
     * Preferences file that both GetSharepreFerenceName and ShredPreferenceName use, under the key
     * "isCommingfromPreviousActivity".
     */
    String preferenceName = "TextViewData";
    InputMethodManager inputMethodManager;
    public DialogView_Window(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        intiView();
    }


    /**
     * Returns the last saved sticker text, or null if nothing has been stored yet.
     */
    public String GetSharepreFerenceName() {
        String check = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString("isCommingfromPreviousActivity", null);
        System.out.println("!!!!!!!!!!!!! checkFirst " + check);
        return check;
    }


    /**
     * Hides the keyboard only when some view in this dialog holds focus.
     */
    public void InvisibleSoftKeyBoard() {

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Both apply and commit write the same edit; by the SharedPreferences contract, a null value
     * removes the key.
     */
    public void ShredPreferenceName(String value) {

            SharedPreferences.Editor editor = getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
            editor.putString("isCommingfromPreviousActivity", value);
            editor.apply();
            editor.commit();

    }


    /**
     * Runs from the constructor, so the field and buttons exist before setUpdateText is called.
     */
    public void intiView() {

        setContentView(R.layout.dialog);
        cancelButton = findViewById(R.id.cancel_dialog);
        setTextButton = findViewById(R.id.setText_inStickerView);
        editText = findViewById(R.id.textEdit_update);
        if (editText.getText().length() == 0) {
            editText.setText("Double tap to edit");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
        // Fires on gaining or losing focus alike, and forces the keyboard up again each time.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogView_Window.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                        editText.requestFocus();
                        editText.setPressed(true);
                        editText.setSelection(editText.getText().length());

                    }


                });
            }
        });

        editText.requestFocus();
        editText.setPressed(true);
        editText.setSelection(editText.getText().length());
        setTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textud();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only empties the field; the sticker keeps its old text.
                editText.setText(null);
                InvisibleSoftKeyBoard();
                dismiss();
            }
        });




    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isShowing()) {
            dismiss();
        }
        InvisibleSoftKeyBoard();
        dismiss();



    }

    /**
     * The dialog closes whenever it stops, for example when the app goes to the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        InvisibleSoftKeyBoard();
        dismiss();
    }

    /**
     * Copies the sticker's text in, or the placeholder when it is empty. It replaces the focus
     * listener set in intiView, because a view keeps only one such listener.
     */
    public void setUpdateText(StickerTextView stickerTextView) {
        updatedTextview = stickerTextView;
        System.out.println("############ stickerTextView .getText "+stickerTextView.getText());
        editText.setText(updatedTextview.getText());
        if (editText.getText().length() == 0) {
            editText.setText("Double tap to edit");

            editText.setPressed(true);
            editText.setSelection(editText.getText().length());

        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        editText.requestFocus();
        // The result is only logged; nothing depends on it.
        if (inputMethodManager.isAcceptingText()) {
            System.out.println("Software Keyboard was shown");
        } else {

            System.out.println("Software Keyboard was not shown");
        }
        editText.setPressed(true);
        editText.setSelection(editText.getText().length());

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        DialogView_Window.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

                        editText.requestFocus();
                        editText.setPressed(true);

                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        });

    }

    /**
     * Whitespace-only input becomes the placeholder "Double tap to Edit". Otherwise the trimmed
     * text, e.g. "  Hi " as "Hi", goes to the sticker and to preferences. In both cases the
     * keyboard is hidden and the dialog closed; only the second case empties the field.
     */
    public void textud() {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setText("Double tap to Edit");
            String text=editText.getText().toString().trim();
            updatedTextview.setText(text);
            ShredPreferenceName(text);
            InvisibleSoftKeyBoard();
            DialogView_Window.this.dismiss();
        } else {
            String text=editText.getText().toString().trim();
            updatedTextview.setText(text);
            ShredPreferenceName(text);
            InvisibleSoftKeyBoard();
            DialogView_Window.this.dismiss();
            editText.setText(null);
        }

    }

}
