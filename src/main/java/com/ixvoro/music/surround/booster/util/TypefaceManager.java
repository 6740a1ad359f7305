/*
 * Lazily created singleton that loads one font file from the app's assets on first use, then
 * applies that same Typeface to every view passed in. The Typeface field is static, so both
 * overloads share a single load.
 */
package com.ixvoro.music.surround.booster.util;

import android.graphics.Typeface;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Applies the shared custom typeface to text views.
 */

public class TypefaceManager {

    private static TypefaceManager instance;
    private static Typeface typeface;

    public static TypefaceManager getInstance() {

        if (null == instance) {
            instance = new TypefaceManager();
        }

        return instance;
    }

    public void applyTypeface(RadioButton rb) {
        // Any view's context can load the asset; after the first load the context is not used
        // again.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(rb.getContext().getAssets(), "fonts/TimesNewRomanBoldItalic.ttf");
        }

        rb.setTypeface(typeface);
    }


    public void applyTypeface(TextView tx) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(tx.getContext().getAssets(), "fonts/TimesNewRomanBoldItalic.ttf");
        }

        tx.setTypeface(typeface);
    }
}
