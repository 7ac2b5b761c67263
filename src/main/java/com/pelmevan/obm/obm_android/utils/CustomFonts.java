/*
 * Loads the six app typefaces from the fonts folder in assets and exposes them as public fields.
 */
package com.pelmevan.obm.obm_android.utils;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFonts {
    public Typeface obmBold;
    public Typeface obmBoldOblique;
    public Typeface obmLight;
    public Typeface obmLightOblique;
    public Typeface obmRegular;
    public Typeface obmRegularOblique;

    public CustomFonts(Context context) {
        // createFromAsset throws if a file is missing, so every path must exist in assets; each
        // new CustomFonts reloads all six, so keep a single instance.
        obmBold = Typeface.createFromAsset(context.getAssets(), "fonts/obm_bold.otf");
        obmBoldOblique = Typeface.createFromAsset(context.getAssets(), "fonts/obm_bold_oblique.otf");
        obmLight = Typeface.createFromAsset(context.getAssets(), "fonts/obm_light.otf");
        obmLightOblique = Typeface.createFromAsset(context.getAssets(), "fonts/obm_light_oblique.otf");
        obmRegular = Typeface.createFromAsset(context.getAssets(), "fonts/obm_regular.otf");
        obmRegularOblique = Typeface.createFromAsset(context.getAssets(), "fonts/obm_regular_oblique.otf");
    }
}
