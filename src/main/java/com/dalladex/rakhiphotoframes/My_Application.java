/*
 * Keeps one static StickerAndTextActivity reference reachable from anywhere in the app.
 */
package com.dalladex.rakhiphotoframes;

import android.app.Application;

public class My_Application extends Application {
     public static StickerAndTextActivity img_effect;

}
