/*
 * Prepares line data for an MPAndroidChart LineChart and styles the chart to show it. The
 * constructor builds x labels 0 to mMax-1 and one data set per inner list, the first list with one
 * label and color and every later list with another. showChart then binds that stored data to a
 * given chart and sets the legend, axes, offsets and animation. is_sum of 0 adds a count suffix to
 * the labels and draws every one; any other value leaves labels bare and skips four between drawn
 * ones.
 */
package com.zalvobex.view;

import android.content.Context;

import com.zalvobex.xukang.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartView {

    /**
     * Built once in the constructor and read by showChart and getmLineData.
     */
    private LineData mLineData;


    /**
     * Pass the same is_sum given to the constructor so label skipping matches the label style.
     */
    public void showChart(LineChart lineChart, Context context,int is_sum) {
        lineChart.setDrawBorders(false);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setNoDataText("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(1895825407);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setEnabled(true);
        lineChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Data is attached before legend and axes are styled, so the legend lists the data sets
        // built here.
        lineChart.setData(mLineData);
        Legend mLegend = lineChart.getLegend();
        // The later call that sets the LINE form replaces this CIRCLE form.
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(30f);
        mLegend.setTextSize(14f);
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setXEntrySpace(60f);
        mLegend.setTextColor(context.getResources().getColor(R.color.gray_line));
        lineChart.setExtraTopOffset(20f);
        lineChart.setExtraRightOffset(20f);
        lineChart.setExtraBottomOffset(10f);
        XAxis xa = lineChart.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        xa.setDrawGridLines(false);
        xa.setDrawAxisLine(false);
        xa.setTextColor(context.getResources().getColor(R.color.gray_line));
        xa.setTextSize(12f);
        // With is_sum 4 and a non-zero value, labels at 0, 5, 10 and so on are drawn, the four
        // between each left out.
        if(is_sum == 0){
            xa.setLabelsToSkip(0);
        }else{
            xa.setLabelsToSkip(4);
        }
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.gray_line));
        lineChart.getAxisLeft().setTextSize(12f);
        // Resets any zoom or drag left on the chart before the animation starts.
        lineChart.fitScreen();
        // Animates both axes over 2500 ms.
        lineChart.animateXY(2500, 2500);
    }

    /**
     * mMax fixes how many x labels exist; entries at an x index of mMax or more get no label.
     * mSData may hold any number of lists.
     */
    public LineChartView(int mMax, List<List<Entry>> mSData, Context context,int is_sum) {
        ArrayList<String> xVals = new ArrayList<String>();
        String unit;
        // For example mMax 3 with is_sum 0 gives labels "0次", "1次", "2次"; any other is_sum gives
        // "0", "1", "2".
        if(is_sum == 0){
            unit = "次";
        }else{
            unit = "";
        }
        for (int i = 0; i < mMax; i++) {
            xVals.add(i + unit);
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        // An empty mSData yields data with x labels but no lines.
        for (int i = 0; i < mSData.size(); i++) {
            // Only index 0 gets the first label and color; indexes 1 and up all share the second,
            // so a third list is indistinguishable from the second.
            if(i==0){
                LineDataSet lineDataSet1 = new LineDataSet(mSData.get(i), "伸直(旋后)训练");
                lineDataSet1.setLineWidth(4f);
                lineDataSet1.setCircleSize(6f);
                lineDataSet1.setValueTextSize(12f);
                lineDataSet1.setValueTextColor(context.getResources().getColor(R.color.gray_line));
                lineDataSet1.setColor(context.getResources().getColor(R.color.plan_txt_time));
                lineDataSet1.setCircleColor(context.getResources().getColor(R.color.plan_txt_time));
                lineDataSet1.setHighLightColor(context.getResources().getColor(R.color.plan_txt_time));

                dataSets.add(lineDataSet1);
            }else{
                LineDataSet lineDataSet1 = new LineDataSet(mSData.get(i), "屈曲(旋前)训练");
                lineDataSet1.setLineWidth(4f);
                lineDataSet1.setCircleSize(6f);
                lineDataSet1.setValueTextSize(12f);
                lineDataSet1.setValueTextColor(context.getResources().getColor(R.color.gray_line));
                lineDataSet1.setColor(context.getResources().getColor(R.color.color_bg_app));
                lineDataSet1.setCircleColor(context.getResources().getColor(R.color.color_bg_app));
                lineDataSet1.setHighLightColor(context.getResources().getColor(R.color.color_bg_app));

                dataSets.add(lineDataSet1);
            }
        }

        this.mLineData = new LineData(xVals, dataSets);
    }

    public LineData getmLineData() {
        return mLineData;
    }

}
