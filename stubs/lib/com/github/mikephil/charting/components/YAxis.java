// Stand-in for MPAndroidChart 2.x YAxis: a value axis beside the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
