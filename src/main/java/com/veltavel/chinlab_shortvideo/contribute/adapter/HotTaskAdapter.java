/*
 * Renders a vertical list of hot tasks. Each row shows the task name, a type label and icon, a
 * join button and a horizontal strip of video covers. onBindViewHolder picks the icon and label
 * from the task's type string and builds a fresh HotTaskVideoAdapter for that task's videos. It
 * forwards cover taps, row taps and join taps to the single HotListener along with the row
 * position. setTasks swaps the whole list and redraws every row.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.HotListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.PositionListener;

import java.util.ArrayList;
import java.util.List;

public class HotTaskAdapter extends RecyclerView.Adapter<HotTaskAdapter.HotTaskViewHolder> {

    /**
     * Context handed to each nested cover adapter so it can load images.
     */
    private Context context;
    private HotListener listener;
    /**
     * Backing list held by reference, not copied. The row count always equals its size.
     */
    private List<HotTaskBean.ResultBean> tasks;

    public HotTaskAdapter(Context context, List<HotTaskBean.ResultBean> tasks, HotListener listener) {
        this.context = context;
        this.tasks = tasks;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HotTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_task, parent, false);
        return new HotTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotTaskViewHolder holder, final int position) {
        // position is final so the click lambdas below report the row index from this bind.
        final HotTaskBean.ResultBean task = tasks.get(position);
        holder.name.setText(task.getTask_name());
        // Three known type strings each get their own icon and label. Any other value falls to the
        // last branch and shows the fourth icon with its fixed label. getTask_type() must not be
        // null here, since equals is called on its result.
        if (task.getTask_type().equals("话题任务")) {
            holder.icon.setImageResource(R.mipmap.task_list_topic);
            holder.type.setText("话题任务");
        } else if (task.getTask_type().equals("生活任务")) {
            holder.icon.setImageResource(R.mipmap.task_list_life);
            holder.type.setText("生活任务");
        } else if (task.getTask_type().equals("创意任务")) {
            holder.icon.setImageResource(R.mipmap.task_list_originality);
            holder.type.setText("创意任务");
        } else {
            holder.icon.setImageResource(R.mipmap.task_list_imagination);
            holder.type.setText("脑洞任务");
        }

        // The strip itself is made non-clickable; taps are handled by the cover views inside it.
        holder.videoList.setClickable(false);
        // A new nested adapter is created on every bind, so a recycled row shows the current
        // task's videos rather than those of the task it held before.
        holder.videoList.setAdapter(new HotTaskVideoAdapter(context, task.getVideo_data(), new PositionListener() {
            @Override
            public void onSelected(int pos) {
                // Reports both the outer row position and the tapped cover index, for example row
                // 2 and cover 0, together with the task's full video list cast to ArrayList.
                listener.onVideoClick(position, pos, (ArrayList<VideoDataBean>) task.getVideo_data());
            }
        }));

        // A tap on the row background goes to onItemClick, and the join button goes to onJoinClick
        // with the task bean.
        holder.backLayout.setOnClickListener(v -> {
            listener.onItemClick(position);
        });

        holder.joinButton.setOnClickListener(v -> {
            listener.onJoinClick(position, task);
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Replaces the list reference without copying and redraws all rows, because no finer change
     * notification is issued.
     */
    public void setTasks(List<HotTaskBean.ResultBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    class HotTaskViewHolder extends RecyclerView.ViewHolder {

        RecyclerView videoList;

        LinearLayout backLayout;

        ImageView icon;
        TextView name, type, joinButton;

        public HotTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_task_name);
            type = itemView.findViewById(R.id.tv_topic);
            joinButton = itemView.findViewById(R.id.tv_canyu);
            videoList = itemView.findViewById(R.id.hot_item_recyclerview);
            backLayout=itemView.findViewById(R.id.ll_back);
            // Each row's strip gets its horizontal layout manager once, when the holder is
            // created; later binds only change its adapter.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoList.setLayoutManager(manager);
        }
    }
}
