// Stand-in for MPAndroidChart 2.x XAxis: labels below the chart, every (skip+1)-th drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	private XAxisPosition position = XAxisPosition.BOTTOM;
	private int labelsToSkip;

	public enum XAxisPosition {
		BOTTOM
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	public void setLabelsToSkip(int count) {
		labelsToSkip = Math.max(0, count);
	}

	public int getLabelsToSkip() {
		return labelsToSkip;
	}
}
