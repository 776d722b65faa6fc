/*
 * List adapter for plain string rows. Each row is a TextView, created once with 12 dp padding and
 * 16 sp text and then reused through convertView to show the string at its position.
 */
package com.zalvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 省/市列表，每行一个 TextView
 */
public class PCCListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public PCCListViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the reference only; rows change after the caller invokes notifyDataSetChanged.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 12 dp converted for this screen: at density 2 this is 24 px, so the left padding,
            // doubled below, is 48 px.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            tv = new TextView(context);
            tv.setPadding(pad + pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        tv.setText(list.get(position));
        return tv;
    }
}
