/*
 * Fills the horizontal cover strip inside a hot-task row. Each cover is loaded through GlideLoader
 * from the download base URL joined with the video's image path, with a placeholder image. A tap
 * reports the cover index through PositionListener, and the outer adapter adds its own row
 * position before passing it on.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.PositionListener;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;

import java.util.List;

public class HotTaskVideoAdapter extends RecyclerView.Adapter<HotTaskVideoAdapter.VideoPageViewHolder> {

    private Context context;
    private PositionListener listener;
    private List<VideoDataBean> videos;

    public HotTaskVideoAdapter(Context context, List<VideoDataBean> videos, PositionListener listener) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_task_item, parent, false);
        return new VideoPageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPageViewHolder holder, int position) {
        // The image URL is a plain string join of Config.DOWNLOAD_BASE_URL and the relative path
        // from the bean.
        GlideLoader.loadImageWithPlaceholder(context, holder.cover, Config.DOWNLOAD_BASE_URL + videos.get(position).getVideo_img(), R.mipmap.my_video_stance);
        // The captured position is the index within this strip, which HotTaskAdapter pairs with
        // its own row position.
        holder.cover.setOnClickListener(v -> listener.onSelected(position));
    }

    // At most 8 video covers are shown per task
    @Override
    public int getItemCount() {
        // With 12 videos the strip shows 8 cells, and with 3 it shows 3. Positions above 7 are
        // never bound, so the list is never read past its eighth entry.
        return videos.size() <= 8 ? videos.size() : 8;
    }

    class VideoPageViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;

        public VideoPageViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video_page);
        }
    }
}
