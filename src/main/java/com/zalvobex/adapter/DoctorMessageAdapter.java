/*
 * Shows a list of WordsBean messages as swipe rows in a ListView. The front of each row shows the
 * formatted creation time and the content, and swiping reveals a delete button. Tapping delete
 * posts the message id through HttpUtilsManager, and only the success callback removes that bean
 * from the list and refreshes the rows. Only the two-argument constructor sets the list and
 * activity that every other method reads.
 */
package com.zalvobex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvobex.bean.WordsBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.SwipeItemLayout;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class DoctorMessageAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so a delete also removes the entry from the caller's
     * list.
     */
    List<WordsBean> mlist;
    private String phone;

    /**
     * 无参数的构造函数
     */
    public DoctorMessageAdapter() {

    }

    /**
     * 这个是典型的适配器带参数的方法
     *
     * @param list     传入初始数据
     */
    public DoctorMessageAdapter(List<WordsBean> list, Activity activity) {
        this.mlist = list;
        this.activity = activity;
    }

    /*******************************************
     * 四个主要方法实现
     *********************************************/
    // 总共有多少条目
    @Override
    public int getCount() {
        return mlist.size();
    }

    // 每一个条目的数据
    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    // 每一个条目的ID
    @Override
    public long getItemId(int position) {
        // The id is just the row position, so the ids of later rows shift down by one after a
        // delete.
        return position;
    }

    /*****************************************
     * 获取到具体的子条目数据
     *******************************************/
    Activity activity;

    // 条目视图，左侧为内容，右滑出删除按钮
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row wraps the front layout and the delete layout in a SwipeItemLayout. Its Holder
        // is stored in the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            View view01 = LayoutInflater.from(activity).inflate(R.layout.item_message_doctor, parent, false);
            View view02 = LayoutInflater.from(activity).inflate(R.layout.item_mydemand_right, null);
            convertView = new SwipeItemLayout(view01, view02, null, null);
            holder = new Holder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.doctor_message_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.doctor_message_content);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.my_demand_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // createDt goes through Long.valueOf before Configer.getStringTime formats it.
        holder.tv_time.setText(Configer.getStringTime(Long.valueOf(mlist.get(position).getCreateDt())));
        holder.tv_content.setText(mlist.get(position).getContent());
        // Each bind resets both the tag and the listener. A recycled row therefore acts on the
        // position it was last bound to, not the one it was created for.
        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This position shadows the getView parameter and is read from the tag at tap
                // time.
                int position = (int) v.getTag();

                deleteMessage(String.valueOf(mlist.get(position).getId()), position);
            }
        });
        return convertView;
    }


    /**
     * Caches the time, content and delete views of one row.
     */
    class Holder {
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_delete;
    }


    /**
     * Posts the message id with type "1" to the delete endpoint. The row is removed only when the
     * server reports success. On failure the list is left unchanged and the server's message is
     * shown. The message is taken at tap time and removed wherever it then stands in the list.
     */
    private void deleteMessage(final String messageid, final int position) {
        // The bean is read before the request, so the callback removes this object with
        // remove(Object), which drops the first equal element.
        final WordsBean bean = mlist.get(position);
        String url = URLConfiger.deleteMsg;
        RequestParams params = new RequestParams();
        params.addBodyParameter("msgId",messageid);
        params.addBodyParameter("type","1");
        HttpUtilsManager.getInstance().doPostData(activity, "修改消息为已读", false, url, params, new ObjectCallback<String>() {
            @Override
            public void onSuccess(String response) {

                mlist.remove(bean);
                // The ListView must be told about the removal, or it keeps the old count and rows.
                DoctorMessageAdapter.this.notifyDataSetChanged();
                ToastUtil.showToast(activity,"删除成功");

            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                ToastUtil.showToast(activity, strMsg);
            }
        });
    }
}
