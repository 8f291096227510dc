/*
 * Shows a list of comments in a RecyclerView, one row per CommentAllBean.ResultBean, with avatar,
 * author name, badges, text, relative time and like count. The RecyclerView callbacks hand off to
 * createHolder, which inflates item_pick_comment, and to bindHolder, which fills the row from the
 * list entry at that position. Like taps are not applied here. They go to the ToggleListener with
 * the row position and the state the like should change to, so a row changes only after the caller
 * updates its bean and the row is bound again.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentAllBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.ToggleListener;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;
import com.veltavel.chinlab_shortvideo.library.utils.DateUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;

    private ToggleListener listener;

    /**
     * Backing list, read at every bind. It may be null, and then getItemCount reports zero rows.
     */
    private List<CommentAllBean.ResultBean> comments;

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;

        ImageView vipIcon;

        TextView authorName;

        TextView contentText;

        TextView zanCount;

        TextView timeText;

        LinearLayout replyLayout;

        ImageView selfIcon;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_icon);
            vipIcon = itemView.findViewById(R.id.iv_auther_icon_father);
            authorName = itemView.findViewById(R.id.tv_auther_father);
            contentText = itemView.findViewById(R.id.tv_context_father);
            zanCount = itemView.findViewById(R.id.tv_zan_father);
            timeText = itemView.findViewById(R.id.tv_time_father);
            replyLayout = itemView.findViewById(R.id.ll_son);
            selfIcon = itemView.findViewById(R.id.iv_benren_icon_father);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((CommentViewHolder)viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    public CommentAdapter(Context context, List<CommentAllBean.ResultBean> comments, ToggleListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must follow it
     * with notifyDataSetChanged or a similar call before the rows change on screen.
     */
    public void setComments(List<CommentAllBean.ResultBean> comments) {
        this.comments = comments;
    }

    @NonNull
    public CommentViewHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_pick_comment, viewGroup, false);
        return new CommentViewHolder(view);

    }

    public void bindHolder(@NonNull final CommentViewHolder holder, final int position) {
        //子评论区域不显示
        holder.replyLayout.setVisibility(View.GONE);


        holder.contentText.setText(comments.get(position).getComment_content());

        // The avatar path in the bean is relative and is joined to the download base URL. The
        // image is loaded resized to 35 by 35.
        GlideLoader.loadImageResized(context, holder.avatar, Config.DOWNLOAD_BASE_URL + comments.get(position).getUser_image(), 35, 35);

        holder.authorName.setText(comments.get(position).getUser_nikename());

        // Only user_type 1 shows the badge. Every other value hides it, which also clears a badge
        // left on a reused row.
        if (comments.get(position).getUser_type() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        //自己的用户id
        String own_id = PublicResource.getInstance().getUserId();
        // The self marker shows only when the comment's author id equals the signed-in user's id
        // held by PublicResource.
        if (comments.get(position).getUser_id().equals(own_id)) {
            holder.selfIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selfIcon.setVisibility(View.GONE);
        }



        // Timestamps may arrive in seconds or milliseconds, and the digit count picks the unit. A
        // 13-digit value is longer than 10 characters and passes unchanged as milliseconds. A
        // 10-digit value is taken as seconds and multiplied by 1000 first.
        if (String.valueOf(comments.get(position).getCreate_time()).length() > 10) {
            holder.timeText.setText(DateUtils.formatRelativeTime(context,
                    comments.get(position).getCreate_time()));
        } else {
            holder.timeText.setText(DateUtils.formatRelativeTime(context,
                    comments.get(position).getCreate_time() * 1000L));
        }

        holder.zanCount.setText(String.valueOf(comments.get(position).getLike()));

        //如果没有点赞，显示未点赞的icom
        if (!comments.get(position).isZan()) {
            holder.zanCount.setTextColor(context.getResources().getColor(R.color._666666));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.evaluate_zan_normal);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without them the icon above the count would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zanCount.setCompoundDrawables(null, drawable, null, null);
        } else {
            holder.zanCount.setTextColor(context.getResources().getColor(R.color.white));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.evaluate_zan_click);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zanCount.setCompoundDrawables(null, drawable, null, null);
        }

        // The tap changes neither the bean nor the view. It reports the position and the opposite
        // of the current isZan value, and the listener decides whether to like or unlike.
        holder.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemToggled(position, !comments.get(position).isZan());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size();
        } else {
            return 0;
        }
    }
}
