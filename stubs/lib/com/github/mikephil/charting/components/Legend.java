// Stand-in for MPAndroidChart 2.x Legend: one form and label per data set, above the chart on the left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
	private LegendForm form = LegendForm.LINE;
	private LegendPosition position = LegendPosition.ABOVE_CHART_LEFT;
	private float formSize = 8f, xEntrySpace = 6f;

	public enum LegendForm {
		CIRCLE, LINE
	}

	public enum LegendPosition {
		ABOVE_CHART_LEFT
	}

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}

	/** In dp. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	/** Space between entries, in dp. */
	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}
}
