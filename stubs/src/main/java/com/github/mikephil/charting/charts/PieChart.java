// Stand-in for the MPAndroidChart library (not served here): charts draw nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {
    private final Description description = new Description();
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, while in MPAndroidChart this switches slice values to percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void highlightValues(Highlight[] highs) {
    }
}
