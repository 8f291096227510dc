/*
 * Shows local video files as square thumbnails a third of the screen wide, one per
 * VideoLocationInfo. Each thumbnail is marked with an overlay if its video is already uploaded,
 * and shows the video's duration otherwise. A tap reports the position to the ValueListener only
 * for a video that is not uploaded. setVideos swaps the whole list and redraws it.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.ValueListener;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VideoSelectAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<VideoLocationInfo> videos = new ArrayList<>();

    private ValueListener listener;

    class VideoSelectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        //视频时长
        TextView durationText;

        //已上传遮罩
        LinearLayout uploadedOverlay;

        public VideoSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_slt);

            // Each thumbnail is a square a third of the default display's width. On a
            // 1080-pixel-wide screen that is 360 by 360.
            int width = ((WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

            // The cast requires the thumbnail's parent in item_video_select to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumb.getLayoutParams();
            params.width = width / 3;
            params.height = width / 3;

            thumb.setLayoutParams(params);

            durationText = itemView.findViewById(R.id.video_time);
            uploadedOverlay = itemView.findViewById(R.id.ll_no);
            // The overlay reuses the same params object, so it covers exactly the thumbnail's
            // square.
            uploadedOverlay.setLayoutParams(params);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((VideoSelectViewHolder)viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    public VideoSelectAdapter(List<VideoLocationInfo> videos, Context context,
                              ValueListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    public VideoSelectViewHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_video_select, viewGroup, false);
        return new VideoSelectViewHolder(view);
    }

    public void bindHolder(@NonNull VideoSelectViewHolder holder, int position) {
        // Glide decodes the thumbnail straight from the local file path.
        Glide.with(context).load(Uri.fromFile(new File(videos.get(position).getFilePath()))).into(holder.thumb);

        // Both branches set both views, so a reused row never keeps the overlay or duration state
        // of the item it showed before.
        if (videos.get(position).isUpload()) {
            holder.uploadedOverlay.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.GONE);
        } else {
            holder.uploadedOverlay.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(formatDuration(videos.get(position).getVideo_time()));
        }

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload state is read again at tap time, so a tap on an uploaded item does
                // nothing.
                if (!videos.get(position).isUpload()) {
                    listener.onValue(position);
                }
            }
        });
    }

    /**
     * Formats a length in milliseconds as minutes and seconds by treating it as an instant, with
     * GMT keeping the local offset out. 75000 gives 01:15. Because mm is the minute within the
     * hour, 3675000, one hour longer, also gives 01:15.
     */
    private String formatDuration(long duration) {
        final SimpleDateFormat formatter = new SimpleDateFormat ("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(duration);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setVideos(List<VideoLocationInfo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
}
