/*
 * Shows the user's own videos as thumbnails whose overlay depends on isPublish. The value 1 shows
 * the like count, 0 shows the ivState icon, and any other value shows llNotPass with the first
 * tag's name. Tapping a row passes its position to IndexListener.onIndexChanged. The list is held
 * by reference and is replaced through setVideoList.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.IndexListener;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MineVideoListAdapter extends RecyclerView.Adapter<MineVideoListAdapter.ViewHolder> {
    private Context context;
    private List<VideoDataBean> videoList;
    private IndexListener listener;

    public MineVideoListAdapter(List<VideoDataBean> videoList,Context context,IndexListener listener){
        this.context = context;
        this.videoList = videoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MineVideoListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.tv_result)
        TextView tv_result;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.ll_not_pass)
        LinearLayout llNotPass;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates item_mine_video_list without attaching it,
        // leaving that step to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_video_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineVideoListAdapter.ViewHolder holder, int position) {
       bindItem(holder,position);
    }

    public void bindItem(@NonNull MineVideoListAdapter.ViewHolder holder, final int position) {

        VideoDataBean bean = videoList.get(position);

        // The thumbnail URL is the base URL followed by video_img, with my_video_stance passed as
        // the placeholder image.
        GlideLoader.loadImageWithPlaceholder(context,holder.ivPic,
                Config.DOWNLOAD_BASE_URL+bean.getVideo_img(),
                R.mipmap.my_video_stance
        );

        if(bean.getIsPublish() == 1){//审核通过
            // Each state sets the visibility of all three overlays, because a recycled holder may
            // still show another state's views.
            holder.tvLike.setVisibility(View.VISIBLE);
            holder.ivState.setVisibility(View.GONE);
            holder.llNotPass.setVisibility(View.GONE);


            // Counts above 10000 are divided by 10000 and printed with one decimal and a W suffix.
            // For example, 15320 gives 1.532, shown as "1.5W", and 20000 gives "2.0W". Exactly
            // 10000 is not above the limit and prints "10000".
            int like = bean.getLike();

            if(like>10000){
                DecimalFormat df = new DecimalFormat("##0.0");
                String likedStr = df.format(like/10000f);
                holder.tvLike.setText(likedStr+"W");
            }else{
                // The empty string forces the int into text. TextView.setText(int) would treat a
                // bare number as a string resource id.
                holder.tvLike.setText(""+bean.getLike());
            }

        }else if(bean.getIsPublish() == 0){//审核中

            holder.tvLike.setVisibility(View.GONE);
            holder.llNotPass.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.VISIBLE);
        } else{//审核未通过
            holder.tvLike.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.GONE);
            holder.llNotPass.setVisibility(View.VISIBLE);
            if(bean.getIsPublish() == 0){
                holder.tv_result.setText(R.string.is_watching);
            }else if(bean.getTag()!=null && bean.getTag().size()>0){
                // The reason shown is the first tag's tag_name. With a null or empty tag list the
                // text is cleared, so a recycled holder does not keep an old reason.
                holder.tv_result.setText(bean.getTag().get(0).getTag_name());
            }else{
                holder.tv_result.setText("");
            }

        }

        // The captured position is the bound index, which is what onIndexChanged receives on tap.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIndexChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Replaces the list reference and rebinds every row, so the row count and the captured
     * positions follow the new list.
     */
    public void setVideoList(List<VideoDataBean> videoList){
        this.videoList = videoList;
        notifyDataSetChanged();
    }
}
