/*
 * Fills user rows in a RecyclerView. Each bind reads the ResultBean at the row's position for
 * nickname, autograph, avatar path and user_per. listType and user_per then pick the button's
 * label, background and which ProgressListener callback it fires. The list is held by reference
 * and can be swapped through setResultList, which refreshes every row. The Context is held only
 * weakly and is read again at each bind for avatar loading.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.FansListBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.ProgressListener;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lists users; listType 3 shows a toggle button wired to onBlockClick, and any other listType
 * shows a follow button wired to onFollowClick. Tapping a row always calls onUserClick with the
 * row's user id and position.
 */
public class AttentionOrFansAdapter extends RecyclerView.Adapter<AttentionOrFansAdapter.ViewHolder> {
    /**
     * A weak reference does not keep the Context reachable. After it is collected, get() returns
     * null, and that null is what bindItem passes to GlideLoader.
     */
    private WeakReference<Context> contextRef ;
    /**
     * Kept by reference and not copied, so getItemCount and every click read the caller's current
     * list. Changes made outside setResultList need their own notify call.
     */
    private List<FansListBean.ResultBean> resultList;
    private ProgressListener listener;
    /**
     * Only the value 3 selects block mode in bindItem; every other value selects follow mode.
     */
    private int listType;

    public AttentionOrFansAdapter(Context context,List<FansListBean.ResultBean> resultList,ProgressListener listener,int listType){
        this.contextRef = new WeakReference<Context>(context);
        this.resultList = resultList;
        this.listener = listener;
        this.listType = listType;
    }

    @Override
    public AttentionOrFansAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_intro)
        TextView tvIntro;
        @BindView(R.id.tv_btn)
        TextView tvBtn;
        @BindView(R.id.rl_back)
        RelativeLayout rlBack;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * viewType is ignored, so every row uses item_attention_fans. attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_fans,parent,false);
        return new AttentionOrFansAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttentionOrFansAdapter.ViewHolder holder, int position) {
        bindItem(holder,position);
    }

    /**
     * position is final so the click listeners can capture it. They call resultList.get(position)
     * when tapped, not when bound, so they report whichever user sits at that index at click time.
     */
    public void bindItem(@NonNull AttentionOrFansAdapter.ViewHolder holder, final int position) {
        String user_image = resultList.get(position).getUser_image();

        holder.tvName.setText(resultList.get(position).getUser_nikename());
        // Both visibility states are set explicitly because holders are recycled. A row without an
        // autograph may reuse a holder whose intro was shown, and the reverse.
        if(TextUtils.isEmpty(resultList.get(position).getUser_autograph())){
            holder.tvIntro.setVisibility(View.GONE);
        }else{
            holder.tvIntro.setVisibility(View.VISIBLE);
            holder.tvIntro.setText(resultList.get(position).getUser_autograph());
        }


        // The avatar URL is the base URL with user_image appended. A null user_image is
        // concatenated as the text "null".
        GlideLoader.loadCircleImage(contextRef.get(),holder.ivIcon,
                Config.DOWNLOAD_BASE_URL+user_image);


        // In listType 3 the button is always visible. user_per 0 or 4 passes true to
        // onBlockClick, and every other value passes false.
        if(listType == 3){
            // Forced visible because a recycled holder may come from follow mode, where the button
            // is hidden on the signed-in user's own row.
            holder.tvBtn.setVisibility(View.VISIBLE);
            if(resultList.get(position).getUser_per()==0 || resultList.get(position).getUser_per() == 4){//用户已拉黑
                holder.tvBtn.setText("解除拉黑");
                holder.tvBtn.setBackgroundResource(R.drawable.black_back);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBlockClick(resultList.get(position).getUser_id(),position,true);
                    }
                });
            }else{
                holder.tvBtn.setText("拉黑");
                holder.tvBtn.setBackgroundResource(R.drawable.has_attention_back);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBlockClick(resultList.get(position).getUser_id(),position,false);
                    }
                });
            }

            // In block mode, tapping the row reports the user; the button itself only toggles
            // blocking.
            holder.rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onUserClick(resultList.get(position).getUser_id(),position);
                }
            });



        }else{
            // The button is hidden on the signed-in user's own row. A null user id from the bean
            // throws NullPointerException here.
            if(resultList.get(position).getUser_id().equals(PublicResource.getInstance().getUserId())){
                holder.tvBtn.setVisibility(View.GONE);
            }else{
                holder.tvBtn.setVisibility(View.VISIBLE);
            }

            // user_per 0, 2 and 4 show the attention label and pass false to onFollowClick. 1 and
            // 3 pass true, and 3 is labelled attention_each.
            if(resultList.get(position).getUser_per() == 0){

                // Button state depends on a chain of four user_per branches. A value that matches
                // none of them, such as 5, leaves the label, background and both click listeners
                // from the holder's previous binding.
                holder.tvBtn.setBackgroundResource(R.drawable.attention_back);
                holder.tvBtn.setText(R.string.attention);

                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onFollowClick(resultList.get(position).getUser_id(),position,false);
                    }
                });

                // Every branch sets the same row listener. A new branch must set it as well, or a
                // recycled holder keeps its old one.
                holder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onUserClick(resultList.get(position).getUser_id(),position);
                    }
                });

            }else if(resultList.get(position).getUser_per() == 1){
                holder.tvBtn.setBackgroundResource(R.drawable.has_attention_back);
                holder.tvBtn.setText(R.string.has_attention);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onFollowClick(resultList.get(position).getUser_id(),position,true);
                    }
                });

                holder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onUserClick(resultList.get(position).getUser_id(),position);
                    }
                });

            }else if(resultList.get(position).getUser_per() == 2 ||
                    resultList.get(position).getUser_per() == 4){
                holder.tvBtn.setBackgroundResource(R.drawable.attention_back);
                holder.tvBtn.setText(R.string.attention);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onFollowClick(resultList.get(position).getUser_id(),position,false);
                    }
                });

                holder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onUserClick(resultList.get(position).getUser_id(),position);
                    }
                });

            }else if(resultList.get(position).getUser_per() == 3){
                holder.tvBtn.setBackgroundResource(R.drawable.has_attention_back);
                holder.tvBtn.setText(R.string.attention_each);
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onFollowClick(resultList.get(position).getUser_id(),position,true);
                    }
                });

                holder.rlBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        listener.onUserClick(resultList.get(position).getUser_id(),position);
                    }
                });

            }
        }






    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it changes as soon as setResultList swaps the
        // reference.
        return resultList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which also gives the click listeners
     * positions taken against the new list.
     */
    public void setResultList(List<FansListBean.ResultBean> resultList){
        this.resultList = resultList;
        notifyDataSetChanged();
    }
}
