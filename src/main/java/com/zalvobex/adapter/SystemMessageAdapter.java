/*
 * Shows WordsBean system messages as swipe rows with time, title and a red unread dot, plus a
 * delete button revealed by swiping. For type 3 the dot follows the bean's isRead flag. For other
 * types it follows a boolean in SPUtils keyed by the stored phone plus the message id, which is
 * set to true the first time that message is shown. Deleting posts the id and removes the bean
 * from the shared list only on success.
 */
package com.zalvobex.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.bean.WordsBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.SwipeItemLayout;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    List<WordsBean> mlist;
    private String phone;

    /**
     * 无参数的构造函数
     */
    public SystemMessageAdapter() {

    }

    /**
     * 这个是典型的适配器带参数的方法
     *
     * @param list     传入初始数据
     */
    public SystemMessageAdapter(List<WordsBean> list, Activity activity) {
        this.mlist = list;
        this.activity = activity;
        // The phone is read once here from "this_phone", defaulting to the empty string. It
        // prefixes every dot key, so dot state is kept separately for each stored phone.
        phone = (String) SPUtils.get(activity, "this_phone", "");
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
        // The id is the row position, so it shifts after a delete.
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
        // A new row wraps the system layout and the delete layout in a SwipeItemLayout, and the
        // Holder stored in the tag lets recycled rows skip the view lookups.
        if (convertView == null) {
            View view01 = LayoutInflater.from(activity).inflate(R.layout.item_message_system, parent, false);
            View view02 = LayoutInflater.from(activity).inflate(R.layout.item_mydemand_right, null);
            convertView = new SwipeItemLayout(view01, view02, null, null);
            holder = new Holder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.doctor_message_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.doctor_message_content);
            holder.message_red = (ImageView) convertView.findViewById(R.id.message_red);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.my_demand_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_time.setText(Configer.getStringTime(Long.valueOf(mlist.get(position).getCreateDt())));
        holder.tv_content.setText(mlist.get(position).getTitle());
        // type为3时按消息的已读状态显示红点，其它类型按本地保存的状态显示
        if (mlist.get(position).getType() == 3) {
            if (!mlist.get(position).isRead()) {
                holder.message_red.setVisibility(View.VISIBLE);
            } else {
                holder.message_red.setVisibility(View.GONE);
            }
        } else {
            // The key joins phone and id, for example phone "p" and id 42 give "p42". The contains
            // check tells a message never shown before apart from one stored as false.
            if (SPUtils.contains(activity, phone + mlist.get(position).getId())) {
                // The default true only applies if the key is missing at read time.
                boolean isShow = (boolean) SPUtils.get(activity, phone + mlist.get(position).getId(), true);
                holder.message_red.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else {
                holder.message_red.setVisibility(View.VISIBLE);
                // The first display stores true, so the dot stays visible on later binds unless
                // that key is set to false.
                SPUtils.put(activity, phone + mlist.get(position).getId(), true);
            }
        }


        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind, because the tag and listener
                // are reset each time.
                int position = (int) v.getTag();
                Log.e("21.1", " 点击的position" + position);

                deleteMessage(String.valueOf(mlist.get(position).getId()), position);
            }
        });
        return convertView;
    }

    /**
     * Removal of the message tapped happens only on a success reply, wherever it then stands in
     * the list. A failure shows the server's message and leaves the list and the dot state
     * untouched.
     */
    private void deleteMessage(final String messageid, final int position) {
        // The bean is taken before the request, so the callback removes this object rather than
        // whatever stands at this position later.
        final WordsBean bean = mlist.get(position);
        String url = URLConfiger.deleteMsg;
        RequestParams params = new RequestParams();
        params.addBodyParameter("msgId", messageid);
        params.addBodyParameter("type", "1");
        HttpUtilsManager.getInstance().doPostData(activity, "修改消息为已读", false, url, params, new ObjectCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only the list entry is removed, and the stored dot key for this message stays in
                // SPUtils.
                mlist.remove(bean);
                // The ListView must be notified, or it keeps the old count and rows.
                SystemMessageAdapter.this.notifyDataSetChanged();
                ToastUtil.showToast(activity, "删除成功");
            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                ToastUtil.showToast(activity, strMsg);
            }
        });
    }

    /**
     * Caches the time, title, delete and dot views of one row.
     */
    class Holder {
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_delete;
        private ImageView message_red;
    }
}
