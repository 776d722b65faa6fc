/*
 * Shows a single series on an MPAndroidChart LineChart. The constructor turns the first list of
 * mSData into one styled data set, labelled from a string resource, over x labels "0次" to
 * "(mMax-1)次". showChart binds whatever data is stored when it runs to the given chart, with fixed
 * legend, axis, offset and animation settings. setmLineData can replace that data before showChart
 * is called.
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

public class OneLineChartView {

    private LineData mLineData;


    public void showChart(LineChart lineChart, Context context) {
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
        // Attaching data first lets the legend built below reflect this data set.
        lineChart.setData(mLineData);
        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(30f);
        mLegend.setTextSize(14f);
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        // This LINE form replaces the CIRCLE form set above.
        mLegend.setForm(Legend.LegendForm.LINE);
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
        // Every x label is drawn, with none skipped.
        xa.setLabelsToSkip(0);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.gray_line));
        lineChart.getAxisLeft().setTextSize(12f);
        // Clears earlier zoom and drag, then animates both axes over 2500 ms.
        lineChart.fitScreen();
        lineChart.animateXY(2500, 2500);
    }

    /**
     * mSData must hold at least one list; only index 0 is read, and an empty outer list throws
     * IndexOutOfBoundsException.
     */
    public OneLineChartView(int mMax, List<List<Entry>> mSData, Context context) {
        ArrayList<String> xVals = new ArrayList<String>();
        // For example mMax 3 gives labels "0次", "1次", "2次"; entries at x index 3 or more have no
        // label.
        for (int i = 0; i < mMax; i++) {
            xVals.add(i + "次");
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

            LineDataSet lineDataSet1 = new LineDataSet(mSData.get(0), context.getResources().getString(R.string.rehabilitation));
            lineDataSet1.setLineWidth(4f);
            lineDataSet1.setCircleSize(6f);
            lineDataSet1.setValueTextSize(14f);
            lineDataSet1.setValueTextColor(context.getResources().getColor(R.color.gray_line));
            lineDataSet1.setColor(context.getResources().getColor(R.color.color_bg_app));
            lineDataSet1.setCircleColor(context.getResources().getColor(R.color.color_bg_app));
            lineDataSet1.setHighLightColor(context.getResources().getColor(R.color.color_bg_app));

            dataSets.add(lineDataSet1);

        this.mLineData = new LineData(xVals, dataSets);
    }

    public LineData getmLineData() {
        return mLineData;
    }

    /**
     * New data reaches a chart only on the next showChart call.
     */
    public void setmLineData(LineData mLineData) {
        this.mLineData = mLineData;
    }
}
