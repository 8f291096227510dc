/*
 * Supplies one cell per video and loads each cover from the download base URL plus the video's
 * image path, with a placeholder image. Only position 0 can show the head marker, and only when
 * that video's at_head value is 1. setVideos swaps the list by reference and redraws all cells.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.HotListener;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;

import java.util.List;

/**
 * Shows the cover images of a task's videos. Tapping a cover reports the row position through
 * HotListener.onItemClick.
 */
public class TaskViedoAdapter extends RecyclerView.Adapter<TaskViedoAdapter.MyViewHolder> {

    /**
     * Only its onItemClick is used here, with the cover's position.
     */
    private final HotListener listener;
    private List<VideoDataBean> videos;
    private final Context context;

    public TaskViedoAdapter(List<VideoDataBean> videos, Context context, HotListener listener) {
        this.videos = videos;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_task_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The URL is built the same way as in HotTaskVideoAdapter: base URL joined with the bean's
        // relative image path.
        GlideLoader.loadImageWithPlaceholder(context, holder.ivPic, Config.DOWNLOAD_BASE_URL + videos.get(position).getVideo_img() ,
                R.mipmap.my_video_stance);
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        // The head marker is only shown on the first video
        if (position == 0 && videos.get(position).getAt_head() == 1) {
            holder.iv_icon.setVisibility(View.VISIBLE);
        } else {
            // The marker is hidden explicitly in every other case because a recycled holder may
            // still show it from position 0.
            holder.iv_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // No cap on the count, unlike the hot-task strip; every video gets a cell, and an empty
        // list shows none.
        return videos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes the caller's list by reference, not a copy, and redraws every cell.
     */
    public void setVideos(List<VideoDataBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
}
