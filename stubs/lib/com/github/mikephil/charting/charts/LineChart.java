// Stand-in for MPAndroidChart 2.x LineChart: draws the data sets as lines with circles, axes and legend;
// drag, pinch zoom and tap-to-highlight.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF content = new RectF();
	private final float dp;
	private final ScaleGestureDetector scaler;
	private LineData data;
	private boolean drawBorders, drawGridBackground = true, touchEnabled = true, dragEnabled = true,
			scaleEnabled = true, pinchZoom;
	private String description = "Description", noDataText = "No chart data available.", noDataTextDescription;
	private int gridBackgroundColor = Color.rgb(240, 240, 240), highlight = -1;
	private float extraTop, extraRight, extraBottom, phaseX = 1, phaseY = 1, zoomX = 1, zoomY = 1, transX, transY;
	private float yMin, yMax, downX, downY, lastX, lastY;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = context.getResources().getDisplayMetrics().density;
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float fx = d.getScaleFactor(), fy = fx;
				if (!pinchZoom) {
					fx = d.getPreviousSpanX() > 0 ? d.getCurrentSpanX() / d.getPreviousSpanX() : 1;
					fy = d.getPreviousSpanY() > 0 ? d.getCurrentSpanY() / d.getPreviousSpanY() : 1;
				}
				float nx = Math.max(1, Math.min(20, zoomX * fx)), ny = Math.max(1, Math.min(20, zoomY * fy));
				transX = d.getFocusX() - content.left - (d.getFocusX() - content.left - transX) / zoomX * nx;
				transY = d.getFocusY() - content.top - (d.getFocusY() - content.top - transY) / zoomY * ny;
				zoomX = nx;
				zoomY = ny;
				clampTranslation();
				return true;
			}
		});
	}

	public void setData(LineData data) {
		this.data = data;
		highlight = -1;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
		invalidate();
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
		invalidate();
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
		invalidate();
	}

	public void setDescription(String desc) {
		description = desc;
		invalidate();
	}

	public void setNoDataText(String text) {
		noDataText = text;
		invalidate();
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	/** true: both axes zoom together; false: each by the fingers' spread along it. */
	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	/** Offsets in dp. */
	public void setExtraTopOffset(float offset) {
		extraTop = offset;
		invalidate();
	}

	public void setExtraRightOffset(float offset) {
		extraRight = offset;
		invalidate();
	}

	public void setExtraBottomOffset(float offset) {
		extraBottom = offset;
		invalidate();
	}

	/** Resets zoom and pan. */
	public void fitScreen() {
		zoomX = zoomY = 1;
		transX = transY = 0;
		invalidate();
	}

	/** Lines grow from left to right within xMillis and rise from zero within yMillis. */
	public void animateXY(final int xMillis, final int yMillis) {
		ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		final int d = Math.max(xMillis, yMillis);
		a.setDuration(d);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator an) {
				float t = an.getAnimatedFraction() * d;
				phaseX = xMillis <= 0 ? 1 : Math.min(1, t / xMillis);
				phaseY = yMillis <= 0 ? 1 : Math.min(1, t / yMillis);
				invalidate();
			}
		});
		phaseX = phaseY = 0;
		a.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!touchEnabled || data == null)
			return false;
		if (scaleEnabled)
			scaler.onTouchEvent(e);
		// Only drag, pinch and tap are handled: a double tap does not zoom here, unlike
		// MPAndroidChart, which zooms in on double tap by default.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragEnabled && !scaler.isInProgress() && e.getPointerCount() == 1) {
				transX += e.getX() - lastX;
				transY += e.getY() - lastY;
				clampTranslation();
				if (zoomX > 1 || zoomY > 1)
					getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(e.getX() - downX) < 8 * dp && Math.abs(e.getY() - downY) < 8 * dp) {
				int i = Math.round((e.getX() - content.left - transX) / (content.width() * zoomX) * xRange());
				highlight = highlight == i ? -1 : i;
				invalidate();
			}
			break;
		}
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}

	private void clampTranslation() {
		transX = Math.min(0, Math.max(transX, content.width() * (1 - zoomX)));
		transY = Math.min(0, Math.max(transY, content.height() * (1 - zoomY)));
		invalidate();
	}

	private int xRange() {
		return Math.max(1, data.getXVals().size() - 1);
	}

	private float px(float xIndex) {
		return content.left + transX + xIndex / xRange() * content.width() * zoomX;
	}

	private float py(float val) {
		return content.top + transY + (1 - (val - yMin) / (yMax - yMin)) * content.height() * zoomY;
	}

	private static String format(float v) {
		return v == (int) v ? String.valueOf((int) v) : String.format(Locale.US, "%.1f", v);
	}

	/** Text size in px and the height of one line. */
	private float text(float sizeDp, int color, Paint.Align align) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(sizeDp * dp);
		paint.setColor(color);
		paint.setTextAlign(align);
		return paint.descent() - paint.ascent();
	}

	private void line(Canvas c, float x1, float y1, float x2, float y2, int color, float width) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		c.drawLine(x1, y1, x2, y2, paint);
	}

	@Override
	protected void onDraw(Canvas c) {
		int count = 0;
		List<LineDataSet> sets = data == null ? null : data.getDataSets();
		float min = 0, max = 0;
		if (sets != null)
			for (LineDataSet s : sets)
				for (Entry e : s.getYVals()) {
					count++;
					min = Math.min(min, e.getVal());
					max = Math.max(max, e.getVal());
				}
		if (count == 0) {
			float h = text(12, Color.rgb(247, 189, 51), Paint.Align.CENTER);
			if (!TextUtils.isEmpty(noDataText))
				c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			if (!TextUtils.isEmpty(noDataTextDescription))
				c.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + h, paint);
			return;
		}
		// y range from zero with 10% space on top, rounded to a step near a fifth of it
		float range = max - min > 0 ? max - min : 1;
		max += range * 0.1f;
		double raw = (max - min) / 5, mag = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / mag;
		float step = (float) ((f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag);
		yMin = (float) Math.floor(min / step) * step;
		yMax = (float) Math.ceil(max / step) * step;
		int steps = Math.round((yMax - yMin) / step);

		float base = 10 * dp, legendH = 0, yLabelW;
		if (legend.isEnabled())
			legendH = Math.max(text(legend.getTextSize(), 0, Paint.Align.LEFT),
					legend.getForm() == Legend.LegendForm.CIRCLE ? legend.getFormSize() * dp : 0) + 5 * dp;
		float xLabelH = xAxis.isEnabled() ? text(xAxis.getTextSize(), 0, Paint.Align.LEFT) + 4 * dp : 0;
		float yLabelH = text(axisLeft.getTextSize(), 0, Paint.Align.LEFT);
		yLabelW = Math.max(paint.measureText(format(yMin)), paint.measureText(format(yMax))) + 5 * dp;
		content.set(base + (axisLeft.isEnabled() ? yLabelW : 0), base + legendH + extraTop * dp,
				getWidth() - base - extraRight * dp - (axisRight.isEnabled() ? yLabelW : 0),
				getHeight() - base - xLabelH - extraBottom * dp);
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(gridBackgroundColor);
			c.drawRect(content, paint);
		}
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp);
			paint.setColor(Color.BLACK);
			c.drawRect(content, paint);
		}

		// y axes: labels, grid lines, axis lines
		YAxis[] axes = { axisLeft, axisRight };
		for (int a = 0; a < 2; a++) {
			YAxis ax = axes[a];
			if (!ax.isEnabled())
				continue;
			float x = a == 0 ? content.left : content.right;
			for (int k = 0; k <= steps; k++) {
				float v = yMin + k * step, y = py(v);
				if (y < content.top - 1 || y > content.bottom + 1)
					continue;
				if (ax.isDrawGridLinesEnabled())
					line(c, content.left, y, content.right, y, Color.LTGRAY, dp / 2);
				text(ax.getTextSize(), ax.getTextColor(), a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
				c.drawText(format(v), a == 0 ? x - 5 * dp : x + 5 * dp, y + yLabelH / 3, paint);
			}
			if (ax.isDrawAxisLineEnabled())
				line(c, x, content.top, x, content.bottom, Color.GRAY, dp);
		}

		// x axis below the chart
		List<String> xVals = data.getXVals();
		if (xAxis.isEnabled()) {
			for (int i = 0; i < xVals.size(); i += xAxis.getLabelsToSkip() + 1) {
				float x = px(i);
				if (x < content.left - 1 || x > content.right + 1)
					continue;
				if (xAxis.isDrawGridLinesEnabled())
					line(c, x, content.top, x, content.bottom, Color.LTGRAY, dp / 2);
				float h = text(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
				c.drawText(xVals.get(i), x, content.bottom + 2 * dp + h - paint.descent(), paint);
			}
			if (xAxis.isDrawAxisLineEnabled())
				line(c, content.left, content.bottom, content.right, content.bottom, Color.GRAY, dp);
		}

		// data sets
		c.save();
		c.clipRect(content.left - 10 * dp, content.top - 20 * dp, content.right + 10 * dp, content.bottom);
		for (LineDataSet s : sets) {
			List<Entry> es = s.getYVals();
			int shown = (int) Math.ceil(es.size() * phaseX);
			path.reset();
			for (int i = 0; i < shown; i++) {
				float x = px(es.get(i).getXIndex()), y = py(es.get(i).getVal() * phaseY);
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(s.getLineWidth() * dp);
			paint.setColor(s.getColor());
			c.drawPath(path, paint);
			float r = s.getCircleSize() * dp;
			for (int i = 0; i < shown; i++) {
				Entry e = es.get(i);
				float x = px(e.getXIndex()), y = py(e.getVal() * phaseY);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(s.getCircleColor());
				// Circles are filled solid, without the inner hole that MPAndroidChart draws by
				// default.
				c.drawCircle(x, y, r, paint);
				text(s.getValueTextSize(), s.getValueTextColor(), Paint.Align.CENTER);
				c.drawText(format(e.getVal()), x, y - r - 3 * dp, paint);
				if (e.getXIndex() == highlight) {
					line(c, x, content.top, x, content.bottom, s.getHighLightColor(), dp);
					line(c, content.left, y, content.right, y, s.getHighLightColor(), dp);
				}
			}
		}
		c.restore();

		// legend above the chart on the left
		if (legend.isEnabled()) {
			float x = base, y = base + (legendH - 5 * dp) / 2, form = legend.getFormSize() * dp;
			for (LineDataSet s : sets) {
				if (legend.getForm() == Legend.LegendForm.LINE)
					line(c, x, y, x + form, y, s.getColor(), 3 * dp);
				else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(s.getColor());
					c.drawCircle(x + form / 2, y, form / 2, paint);
				}
				x += form + 5 * dp;
				float h = text(legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
				c.drawText(s.getLabel() == null ? "" : s.getLabel(), x, y + h / 2 - paint.descent(), paint);
				x += paint.measureText(s.getLabel() == null ? "" : s.getLabel()) + legend.getXEntrySpace() * dp;
			}
		}
		if (!TextUtils.isEmpty(description)) {
			text(9, Color.BLACK, Paint.Align.RIGHT);
			c.drawText(description, getWidth() - base, getHeight() - base / 2, paint);
		}
	}
}
