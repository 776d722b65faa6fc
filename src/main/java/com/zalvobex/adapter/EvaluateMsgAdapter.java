/*
 * Shows TrainingMsgBean entries in a RecyclerView with the name, the formatted creation time and
 * one of two icons picked by flag. A listener passed to setOnItemClickLitener is attached at bind
 * time and receives the holder's current layout position. addList appends to the adapter's list
 * and redraws every row.
 */
package com.zalvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.bean.TrainingMsgBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.xukang.R;

import java.util.List;

public class EvaluateMsgAdapter extends RecyclerView.Adapter<EvaluateMsgAdapter.MyViewHolder> {
    private Context context;
    private List<TrainingMsgBean> list_bean;

    public EvaluateMsgAdapter(List<TrainingMsgBean> list_bean, Context context) {
        this.list_bean = list_bean;
        this.context = context;

    }

    // 1、保存点击监听接口
    private OnItemClickLitener mOnItemClickLitener;

    // 2、创建一个方法对外提供接口的使用方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // The listener is only attached in onBindViewHolder when it is non-null, so rows bound
        // before this call get no click handler until they are bound again.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_evaluate_msg,
                        parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.training_tv_title.setText(list_bean.get(position).getName());

        holder.training_tv_time.setText(Configer.getStringTime(Long.valueOf(list_bean.get(position).getCreateDt())));
        // A flag of 0 gives evaluate02, and any other value gives evaluate01.
        if (list_bean.get(position).getFlag()==0){
            holder.iv_icon.setImageResource(R.drawable.evaluate02);
        }else {
            holder.iv_icon.setImageResource(R.drawable.evaluate01);
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time instead of using the bound
                    // position, so it reflects moves made after binding.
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
     * Looks up the row's views once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView training_tv_time;
        TextView training_tv_title;
        ImageView iv_icon;

        public MyViewHolder(View view) {
            super(view);

            training_tv_time = (TextView) view
                    .findViewById(R.id.training_tv_time);
            training_tv_title = (TextView) view
                    .findViewById(R.id.training_tv_title);
            iv_icon = (ImageView) view
                    .findViewById(R.id.training_iv_icon);
        }
    }

    public void addList(List<TrainingMsgBean> list_bean) {
        // The new items go onto the list given to the constructor, which is the caller's list, and
        // every row is rebound instead of only the inserted range.
        this.list_bean.addAll(list_bean);
        notifyDataSetChanged();
    }

}
