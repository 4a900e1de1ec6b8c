/*
 * Acts as a static holder for view references and sizes, so code elsewhere can read and set the
 * same widgets and dimensions without passing them around. Nothing here is initialised, so each
 * field stays null, false or zero until other code assigns it. Only the width, height, bit_height
 * and bit_width fields are public; the rest can be reached only from this package.
 */
package com.dalladex.rakhiphotoframes;

import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SlideApplication {
    static ImageButton firstImageButton, secondImageButton, thirdImageButton, fourthImageButton, fifthImageButton, sixthImageButton;
    public static int width, height;
    static ImageButton seventhImageButton, eighthImageButton;
    static LinearLayout topLayout, bottomLayout;
    static HorizontalScrollView firstScrollView, secondScrollView, thirdScrollView;
    static SeekBar firstSeekBar, secondSeekBar;
    static RelativeLayout controlsLayout;
    static TextView firstLabel, secondLabel;
    static boolean isVisible;
    public static int bit_height;
    public static int bit_width;

}
