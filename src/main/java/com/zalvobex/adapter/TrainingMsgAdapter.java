/*
 * Shows training plans in a RecyclerView: the name, the last training date or a placeholder, done
 * and total action groups, a status text and colour, and an icon chosen by flag. An optional
 * OnItemClickLitener, attached at bind time, receives the current layout position. addList appends
 * items and redraws every row.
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

public class TrainingMsgAdapter extends RecyclerView.Adapter<TrainingMsgAdapter.MyViewHolder> {
    private Context context;
    private List<TrainingMsgBean> list_bean;

    public TrainingMsgAdapter(List<TrainingMsgBean> list_bean, Context context) {
        this.list_bean = list_bean;
        this.context = context;

    }

    // 1、保存点击监听接口
    private OnItemClickLitener mOnItemClickLitener;

    // 2、创建一个方法对外提供接口的使用方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // The listener is only attached during binding when it is non-null, so set it before rows
        // are bound.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_training_msg,
                        parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.training_tv_title.setText(list_bean.get(position).getName());
        // A null lastTrainningDt shows "暂未开始训练". Otherwise the value goes through Long.valueOf, is
        // formatted, and is prefixed with "训练日期 ".
        if (list_bean.get(position).getLastTrainningDt()==null){
            holder.training_tv_time.setText("暂未开始训练");
        }else {
            holder.training_tv_time.setText("训练日期 "+Configer.getStringTime(Long.valueOf(list_bean.get(position).getLastTrainningDt())));

        }
        // For example, doneCount 2 and totalCount 5 give "完成2组动作 共5组动作".
        holder.training_tv_action.setText("完成"+list_bean.get(position).getDoneCount()+"组动作 共"+list_bean.get(position).getTotalCount()+"组动作");
        // A planIsCompleted of 0 shows "未完成" and 1 shows "已完成" in plan_prompt_txt_bgd. Any other
        // value, such as 2, shows "已终止" in plan_txt_time, the same colour as 0.
        if (list_bean.get(position).getPlanIsCompleted() == 0) {
            holder.plan_tv_start.setText("未完成");
            holder.plan_tv_start.setTextColor(context.getResources().getColor(R.color.plan_txt_time));
        } else if (list_bean.get(position).getPlanIsCompleted() == 1) {
            holder.plan_tv_start.setText("已完成");
            holder.plan_tv_start.setTextColor(context.getResources().getColor(R.color.plan_prompt_txt_bgd));
        } else {
            holder.plan_tv_start.setText("已终止");
            holder.plan_tv_start.setTextColor(context.getResources().getColor(R.color.plan_txt_time));
        }
        // A flag of 0 gives training_msg_icon02, and any other value gives training_msg_icon01.
        if (list_bean.get(position).getFlag()==0){
            holder.iv_icon.setImageResource(R.drawable.training_msg_icon02);
        }else {
            holder.iv_icon.setImageResource(R.drawable.training_msg_icon01);
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, not the position bound here.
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView training_tv_time;
        TextView training_tv_title;
        TextView training_tv_action;
        TextView plan_tv_start;
        ImageView iv_icon;

        public MyViewHolder(View view) {
            super(view);

            // Each view is looked up once per holder, and iv_icon comes from the plan_iv_icon id.
            training_tv_title = (TextView) view
                    .findViewById(R.id.training_tv_title);
            training_tv_time = (TextView) view
                    .findViewById(R.id.training_tv_time);
            training_tv_action = (TextView) view
                    .findViewById(R.id.training_tv_action);
            plan_tv_start = (TextView) view
                    .findViewById(R.id.plan_tv_start);
            iv_icon = (ImageView) view
                    .findViewById(R.id.plan_iv_icon);
        }
    }

    public void addList(List<TrainingMsgBean> list_bean) {
        // Appends to the constructor's list, which is the caller's list, and rebinds every row
        // instead of only the new range.
        this.list_bean.addAll(list_bean);
        notifyDataSetChanged();
    }

}
