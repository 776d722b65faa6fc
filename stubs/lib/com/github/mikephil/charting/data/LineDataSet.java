// Stand-in for MPAndroidChart 2.x LineDataSet: entries, label and line style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	/**
	 * Line width starts at 1 dp here, unlike MPAndroidChart's default of 2.5 dp.
	 */
	private float lineWidth = 1f, circleSize = 8f, valueTextSize = 9f;
	private int color = Color.rgb(140, 234, 255), circleColor = color, valueTextColor = Color.BLACK;
	private int highLightColor = Color.rgb(255, 187, 115);

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	/** In dp. */
	public void setLineWidth(float width) {
		// Keeps any width as given, while MPAndroidChart clamps it to between 0.2 and 10 dp.
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/** Circle radius, in dp. */
	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public int getHighLightColor() {
		return highLightColor;
	}
}
