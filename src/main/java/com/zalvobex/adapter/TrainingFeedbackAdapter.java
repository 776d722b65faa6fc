/*
 * Lists TrainingMsgBean entries in a RecyclerView, showing each name and its createDt string as
 * given, with no date formatting. An optional OnItemClickLitener, attached at bind time, receives
 * the clicked holder's current layout position. addList appends items to the adapter's list and
 * redraws every row.
 */
package com.zalvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvobex.bean.TrainingMsgBean;
import com.zalvobex.xukang.R;

import java.util.List;

public class TrainingFeedbackAdapter extends RecyclerView.Adapter<TrainingFeedbackAdapter.MyViewHolder> {
    private Context context;
    private List<TrainingMsgBean> list_bean;

    public TrainingFeedbackAdapter(List<TrainingMsgBean> list_bean, Context context) {
        this.list_bean = list_bean;
        this.context = context;

    }

    // 1、保存点击监听接口
    private OnItemClickLitener mOnItemClickLitener;

    // 2、创建一个方法对外提供接口的使用方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // Rows bound before this call get no click handler until they are bound again, because the
        // listener is only attached when it is non-null.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_list_training_feedback,
                        parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.training_tv_title.setText(list_bean.get(position).getName());

        // Unlike the other adapters, createDt is shown as raw text and is not passed through
        // Configer.getStringTime.
        holder.training_tv_time.setText(list_bean.get(position).getCreateDt());

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list_bean.size();
    }

    /**
     * Looks up the time and title views once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView training_tv_time;
        TextView training_tv_title;

        public MyViewHolder(View view) {
            super(view);

            training_tv_time = (TextView) view
                    .findViewById(R.id.training_tv_time);
            training_tv_title = (TextView) view
                    .findViewById(R.id.training_tv_title);
        }
    }

    public void addList(List<TrainingMsgBean> list_bean) {
        // Appends to the list given to the constructor and rebinds every row.
        this.list_bean.addAll(list_bean);
        notifyDataSetChanged();
    }

}
