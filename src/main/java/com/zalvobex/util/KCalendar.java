/*
 * Builds a vertical layout of one title row and six rows of seven clickable cells, then fills them
 * for a given year and 1-based month. showCalendar walks 42 consecutive days and stores each one's
 * "yyyy-MM-dd" key in dates, sets each cell's text and colour, and then calls paintMarks, which
 * looks each key up in marks to set the cell's background. cells and dates share one index, and
 * onClick turns that index back into a row and a column. lastMonth and nextMonth both go through
 * showCalendar, which reports the new year and month to the date-changed listener.
 */
package com.zalvobex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a week-day title row over 6x7 day cells (Sunday first). Days of the neighbouring
 * months are greyed; marked days ("yyyy-MM-dd") get a background drawable.
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    /**
     * Index i is row i / 7 and column i % 7 of the day grid; cells and dates stay aligned by it.
     */
    private final TextView[] cells = new TextView[42];
    private final String[] dates = new String[42];
    /**
     * Maps a date key to a drawable resource; nothing here removes entries, so a mark reappears
     * whenever its date is shown again.
     */
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private int year, month;
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each row is 40 dp tall, converted to pixels.
        int h = (int) (40 * getResources().getDisplayMetrics().density);
        String week = "日一二三四五六";
        // r = -1 builds the title row, whose cells get no tag, no listener and no slot in cells; r
        // 0 to 5 are the day rows.
        for (int r = -1; r < 6; r++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            for (int c = 0; c < 7; c++) {
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 splits each row into seven equal columns.
                line.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                if (r < 0) {
                    t.setText(week.substring(c, c + 1));
                } else {
                    // The tag carries the cell index so onClick can find the cell's date.
                    t.setTag(r * 7 + c);
                    t.setOnClickListener(this);
                    cells[r * 7 + c] = t;
                }
            }
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1.
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public int getCalendarYear() {
        return year;
    }

    /** 1-12 */
    public int getCalendarMonth() {
        return month;
    }

    public void showCalendar(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time, so only the date set next counts.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st; if the 1st is a Wednesday (DAY_OF_WEEK
        // 4), it adds SUNDAY (1) - 4 = -3 days. The 42 cells always cover the month: at most 6
        // leading days plus 31 days make 37.
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++) {
            int m = cal.get(Calendar.MONTH) + 1, d = cal.get(Calendar.DAY_OF_MONTH);
            // Locale.US keeps the digits ASCII, so these keys match the strings callers put in
            // marks.
            dates[i] = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR), m, d);
            cells[i].setText(String.valueOf(d));
            cells[i].setTextColor(m == month ? 0xFF333333 : 0xFFBBBBBB);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Backgrounds are painted again because the cells now hold other dates.
        paintMarks();
        // Fires on every display, including each lastMonth and nextMonth; the constructor's first
        // call runs before any listener can be set.
        if (dateChangedListener != null) {
            dateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public void lastMonth() {
        // January steps back to December of the previous year.
        if (month == 1) {
            showCalendar(year - 1, 12);
        } else {
            showCalendar(year, month - 1);
        }
    }

    public void nextMonth() {
        if (month == 12) {
            showCalendar(year + 1, 1);
        } else {
            showCalendar(year, month + 1);
        }
    }

    /** Marks each of the dates (null = none) with the drawable. */
    public void setCalendarDaysBgColor(List<String> days, int drawableRes) {
        if (days != null) {
            for (String day : days) {
                // A later mark for the same date replaces its drawable.
                marks.put(day, drawableRes);
            }
        }
        paintMarks();
    }

    public void setCalendarDayBgColor(String date, int drawableRes) {
        marks.put(date, drawableRes);
        paintMarks();
    }

    private void paintMarks() {
        for (int i = 0; i < 42; i++) {
            Integer res = marks.get(dates[i]);
            // Resource 0 clears the background of unmarked cells.
            cells[i].setBackgroundResource(res == null ? 0 : res);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        dateChangedListener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        if (clickListener != null) {
            // Row and column count within the day grid only, excluding the title row; index 10
            // gives row 1, column 3.
            clickListener.onCalendarClick(i / 7, i % 7, dates[i]);
        }
    }
}
