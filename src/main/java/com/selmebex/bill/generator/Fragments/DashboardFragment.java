/*
 * Inflates the dashboard layout and prepares its pie chart to show slice values as percentages,
 * with the description label hidden and extra padding around the drawing area. onCreateView
 * configures the chart but passes no data to it.
 */
package com.selmebex.bill.generator.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.selmebex.bill.generator.R;

import java.util.ArrayList;

public class DashboardFragment extends Fragment {

    /**
     * Set in setChart from the inflated layout; setData draws into this same chart.
     */
    private PieChart chart;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        setChart(view);

        return view;
    }

    /**
     * Needs the inflated view, so it is called from onCreateView after inflation.
     */
    private void setChart(View view) {

        chart = view.findViewById(R.id.productschart);

        // Each slice's label then shows its share of the total; for example, values 1, 1 and 2 are
        // shown as 25%, 25% and 50%.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);

        // Extra padding in the order left, top, right, bottom, so there is more space above the
        // chart than on the other sides.
        chart.setExtraOffsets(5, 10, 5, 5);
    }

    private void setData(int count, float range) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();


        for (int i = 0; i < count; i++) {
        }

        PieDataSet set = new PieDataSet(entries, "Election Results");

        set.setDrawIcons(false);

        set.setSliceSpace(3f);
        set.setIconsOffset(new MPPointF(0, 40));
        set.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        set.setColors(colors);

        PieData data = new PieData(set);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }

}
