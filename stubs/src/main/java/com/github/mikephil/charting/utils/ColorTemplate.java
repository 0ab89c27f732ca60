// Stand-in for the MPAndroidChart library (not served here): charts draw nothing.
// The colour values are this stand-in's own choice.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 150), Color.rgb(255, 245, 150), Color.rgb(255, 200, 140)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 150, 20), Color.rgb(250, 215, 50)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 40), Color.rgb(40, 150, 80), Color.rgb(50, 90, 200)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 235, 240), Color.rgb(150, 205, 210), Color.rgb(110, 160, 170)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 160, 210), Color.rgb(240, 180, 190), Color.rgb(170, 215, 200)
    };

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
