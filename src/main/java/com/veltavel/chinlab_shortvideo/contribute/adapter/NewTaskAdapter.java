/*
 * Lists new tasks under a fixed first row for free creation, capped at five rows in total. Row 0
 * is not backed by data, so each task row reads tasks.get(position - 1), and clicks on row 0 pass
 * a null task to TaskListener. setTasks copies the given list into a new ArrayList before
 * redrawing. Later changes to the caller's list therefore don't show until setTasks is called
 * again.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class NewTaskAdapter extends RecyclerView.Adapter<NewTaskAdapter.TaskViewHolder> {

    /**
     * Holds only real tasks. Because the free-creation row sits on top, adapter positions run one
     * ahead of indexes in this list.
     */
    private List<TaskBean.ResultBean> tasks;
    private TaskListener listener;

    public NewTaskAdapter(List<TaskBean.ResultBean> tasks, TaskListener listener) {
        this.tasks = tasks;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
        // Stays null for row 0, so listeners receive a null task for the free-creation row.
        TaskBean.ResultBean task = null;
        // The first row is the free-creation entry; tasks start at the second row
        if (position == 0) {
            // Row 0 hides the type label and shows a fixed name and icon instead of a task.
            holder.type.setVisibility(View.GONE);
            holder.name.setText("自由创作");
            holder.icon.setImageResource(R.mipmap.task_list_originality);
        } else {
            // Position 3, for example, shows tasks.get(2).
            task = tasks.get(position - 1);
            holder.type.setText(task.getTask_type());
            // Visibility must be reset here because a holder recycled from row 0 still has the
            // label hidden.
            holder.type.setVisibility(View.VISIBLE);
            holder.name.setText(task.getTask_name());
            // Three known type strings have their own icons and anything else gets the fourth
            // icon. Unlike the hot list, the label shows the raw type string from the bean.
            if(task.getTask_type().equals("生活任务")){
                holder.icon.setImageResource(R.mipmap.task_list_life);
            }else if(task.getTask_type().equals("话题任务")){
                holder.icon.setImageResource(R.mipmap.task_list_topic);
            }else if(task.getTask_type().equals("创意任务")){
                holder.icon.setImageResource(R.mipmap.task_list_originality);
            }else{
                holder.icon.setImageResource(R.mipmap.task_list_imagination);
            }
        }
        // Copied into a final local so both click handlers can capture it.
        final TaskBean.ResultBean finalTask = task;
        // The join button goes to onJoinClick and the whole row goes to onTaskClick. Both
        // receive the bound position, where 0 means free creation.
        holder.joinButton.setOnClickListener(v -> listener.onJoinClick(position, finalTask));
        holder.container.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                listener.onTaskClick(position,finalTask);
            }
        });
    }

    // The free-creation row plus tasks, at most 5 rows in total
    @Override
    public int getItemCount() {
        // An empty list gives 1 row and 2 tasks give 3 rows. 7 tasks give 5 rows, so only the
        // first four tasks are shown.
        return tasks.size() + 1 <= 5 ? tasks.size() + 1 : 5;
    }

    public void setTasks(List<TaskBean.ResultBean> tasks) {
        // Copying decouples the adapter from the caller's list; a null argument would fail in
        // addAll.
        this.tasks = new ArrayList<>();
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name, type, joinButton;
        LinearLayout container;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_task_name);
            type = itemView.findViewById(R.id.tv_topic);
            joinButton = itemView.findViewById(R.id.tv_canyu);
            container=itemView.findViewById(R.id.ll_back);
        }
    }
}
