/*
 * Drives a feed of videos, one row per VideoDataBean, where each row holds a video player, author
 * details, like and comment counts, and like and dislike buttons. Data enters through addVideos
 * followed by refresh. bindHolder sets up the player, fills the row and wires every tap to the
 * PlayerControlListener by position. attachHolder runs whenever a row comes on screen and chooses
 * between the pulsing like/dislike panel and the result panel, based on mode and the bean's
 * is_pass flag. A like or dislike tap sets is_pass to 1, so a row that scrolls back keeps its
 * result panel. Recycled rows release their player.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.PlayerControlListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.VideoPlayerListener;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.library.db.AllAttentionDBDao;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PickAdapter extends RecyclerView.Adapter {
    private Context context;

    private PlayerControlListener listener;

    /**
     * Grows only through addVideos. The positions passed to the listener index into this list.
     */
    private List<VideoDataBean> videoList = new ArrayList<>();

    private final String playTag = "pick_adapter";

    /**
     * When 1, every row shows the result panel and never the pulsing buttons. Any other value lets
     * each bean's is_pass decide.
     */
    private int mode;

    /**
     * Stays null if opening the session in the constructor failed; isAttended then answers false
     * through its catch.
     */
    private DaoSession daoSession;


    class PickViewHolder extends RecyclerView.ViewHolder {
        LinearLayout managerLayout;

        LinearLayout taskLayout;

        MyVideoPlay player;

        ImageView thumb;


        ImageView attentionIcon;
        TextView attentionWord;

        ImageView likeButton;
        ImageView noLikeButton;

        LinearLayout myCommentLayout;

        LinearLayout pickLayout;

        //作者头像
        ImageView userIcon;


        //我点赞的数量
        TextView pickCount;

        //我的评论的数量
        TextView commentCount;

        //暂停播放的按钮
        ImageView stopIcon;


        //作者昵称
        TextView authorName;

        //任务名称
        TextView taskName;


        //举报按钮
        ImageView reportIcon;
        TextView reportWord;

        TextView titleText;


        PickViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.detail_player);
            thumb = itemView.findViewById(R.id.iv_thumb);
            likeButton = itemView.findViewById(R.id.iv_like);
            noLikeButton = itemView.findViewById(R.id.iv_no_like);
            managerLayout = itemView.findViewById(R.id.ll_manager);
            pickLayout = itemView.findViewById(R.id.ll_pick);

            myCommentLayout = itemView.findViewById(R.id.ll_my_pl);
            userIcon = itemView.findViewById(R.id.iv_user_icon);

            pickCount = itemView.findViewById(R.id.tv_my_pick);

            commentCount = itemView.findViewById(R.id.tv_my_pl);

            attentionIcon = itemView.findViewById(R.id.iv_atten);
            attentionWord = itemView.findViewById(R.id.tv_atten_word);

            stopIcon = itemView.findViewById(R.id.iv_stop);

            taskLayout = itemView.findViewById(R.id.ll_task);

            authorName = itemView.findViewById(R.id.tv_auther_name);

            taskName = itemView.findViewById(R.id.tv_task);

            reportIcon = itemView.findViewById(R.id.iv_report);
            reportWord = itemView.findViewById(R.id.tv_report_word);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Called when a row goes back to the pool. It releases that row's player, and bindHolder
        // sets a player up again when the row is reused.
        releaseHolder((PickViewHolder) holder);
    }

    /**
     * Runs each time a row becomes visible, even without a rebind, so the panel state is decided
     * here rather than in bindHolder.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((PickViewHolder) holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((PickViewHolder) viewHolder, position);
    }


    public PickAdapter(Context context, PlayerControlListener listener, int mode) {
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        // A failure here is only printed, which leaves daoSession null.
        try {
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            daoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends without notifying, so call refresh afterwards for the new rows to appear.
     */
    public void addVideos(List<VideoDataBean> videos) {
        videoList.addAll(videos);
    }


    @NonNull
    public PickViewHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_pick_fragment, viewGroup, false);
        return new PickViewHolder(view);
    }

    public void bindHolder(PickViewHolder holder, int position) {
        // The thumbnail path is relative to the download base URL, and the placeholder shows until
        // the image loads.
        GlideLoader.loadImageWithPlaceholder(context, holder.thumb, Config.DOWNLOAD_BASE_URL + videoList.get(position).getVideo_img(), R.mipmap.my_video_stance);
        // Selects the ExoPlayer-based manager through the player library's global factory before
        // this row's player is set up.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        holder.player.setUpLazy(Config.DOWNLOAD_BASE_URL + videoList.get(position).getVideo_name(), true, null,
                null, null);

//      添加播放tag防止错位
        holder.player.setPlayTag(playTag);
        holder.player.setPlayPosition(position);
        holder.player.setIfCurrentIsFullscreen(true);
//      是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        holder.player.setAutoFullWithSize(true);
//      音频焦点冲突时是否释放
        holder.player.setReleaseWhenLossAudio(false);
//      全屏动画
        holder.player.setShowFullAnimation(true);
//      小屏时不触摸滑动
        holder.player.setIsTouchWiget(false);
        holder.player.setLooping(true);
//       重要代码，播放视频的状态回调
        holder.player.setVideoAllCallBack(new VideoPlayerListener(listener));
        holder.player.onAutoCompletion();
        videoList.get(position).setVideo_time(holder.player.getDuration());

        //加载头像
        GlideLoader.loadCircleImage(context, holder.userIcon, Config.DOWNLOAD_BASE_URL + videoList.get(position).getUser_image());
        //点赞数量
        holder.pickCount.setText(String.valueOf(videoList.get(position).getLike()));
        //评论数量，加上本地保存的该视频的评论
        int localCommentCount = 0;
        // Comments saved locally sit in an application-wide list of maps, and each entry whose
        // videoId matches this video adds one. For example, a server count of 5 with two matching
        // entries shows 7.
        if (BaseApplication.getInstance().getMapList().size() > 0) {
            for (int i = 0; i < BaseApplication.getInstance().getMapList().size(); i++) {
                if (BaseApplication.getInstance().getMapList().get(i).get("videoId").equals(videoList.get(position).getVideo_id())) {
                    localCommentCount++;
                }
            }
        }
        holder.commentCount.setText(String.valueOf(videoList.get(position).getComment() + localCommentCount));
        // Own videos can't be reported, so both report views are hidden when the author id equals
        // the signed-in user's id.
        if (PublicResource.getInstance().getUserId().equals(videoList.get(position).getUser_id())) {
            holder.reportIcon.setVisibility(View.GONE);
            holder.reportWord.setVisibility(View.GONE);
        } else {
            holder.reportIcon.setVisibility(View.VISIBLE);
            holder.reportWord.setVisibility(View.VISIBLE);
        }

        holder.reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReportClick(position);
            }
        });

        // The follow control uses INVISIBLE rather than GONE, so the row keeps its layout. It
        // shows only for another user's video whose author is not in the local follow table.
        if (!PublicResource.getInstance().getUserId().equals(videoList.get(position).getUser_id())) {
            if (isAttended(Long.valueOf(videoList.get(position).getUser_id()))) {
                holder.attentionIcon.setVisibility(View.INVISIBLE);
                holder.attentionWord.setVisibility(View.INVISIBLE);
            } else {
                holder.attentionIcon.setVisibility(View.VISIBLE);
                holder.attentionWord.setVisibility(View.VISIBLE);
            }
        } else {
            holder.attentionIcon.setVisibility(View.INVISIBLE);
            holder.attentionWord.setVisibility(View.INVISIBLE);
        }

        // Null or empty task names show no task label.
        holder.taskName.setText("");
        // The label was cleared just above, so a reused row never keeps the task name of the video
        // it showed before.
        if (videoList.get(position).getTask_name() != null) {
            if (!TextUtils.isEmpty(videoList.get(position).getTask_name()))
                holder.taskName.setText(videoList.get(position).getTask_name());
        }


        holder.authorName.setText("@" + videoList.get(position).getUser_nikename());

        // A like is reported by position, and then the row switches to the result panel at once.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLikeClick(position);

                holder.pickLayout.setVisibility(View.GONE);
                holder.managerLayout.setVisibility(View.VISIBLE);
                holder.taskLayout.setVisibility(View.VISIBLE);
                // The label shows the bean's like count plus one. Only the text changes, and the
                // bean keeps its stored value.
                holder.pickCount.setText(String.valueOf(videoList.get(position).getLike() + 1));
                // Marking is_pass lets attachHolder show the result panel again when this row
                // scrolls back into view.
                videoList.get(position).setIs_pass(1);
            }
        });

        // Same panel switch as a like, but the like count is left as it was.
        holder.noLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDislikeClick(position);

                holder.pickLayout.setVisibility(View.GONE);
                holder.managerLayout.setVisibility(View.VISIBLE);
                holder.taskLayout.setVisibility(View.VISIBLE);
                videoList.get(position).setIs_pass(1);
            }
        });

        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Along with the position, the listener gets whether the author is already
                // followed according to the local table.
                listener.onAuthorClick(position, isAttended(Long.valueOf(videoList.get(position).getUser_id())));
            }
        });

        holder.myCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCommentClick(position);
            }
        });

        holder.attentionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFollowClick(position);
            }
        });

        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 将不可见的holder释放
     */
    public void releaseHolder(@NonNull PickViewHolder holder) {
        super.onViewRecycled(holder);
        holder.player.release();
    }

    public void attachHolder(@NonNull PickViewHolder holder) {
        super.onViewAttachedToWindow(holder);


        try {

            // mode 1 forces the result panel for every row and shrinks the like and dislike
            // buttons away.
            if (mode == 1) {
                holder.pickLayout.setVisibility(View.GONE);
                holder.managerLayout.setVisibility(View.VISIBLE);
                holder.taskLayout.setVisibility(View.VISIBLE);
                stopPulse(holder.likeButton);
                stopPulse(holder.noLikeButton);
            } else {
                // getAdapterPosition is NO_POSITION (-1) when the row is not bound to current
                // data. The index exception that follows is caught and logged below, and the
                // panels keep their previous visibility.
                if (videoList.get(holder.getAdapterPosition()).getIs_pass() == 1) {
                    holder.pickLayout.setVisibility(View.GONE);
                    holder.managerLayout.setVisibility(View.VISIBLE);
                    holder.taskLayout.setVisibility(View.VISIBLE);
                    stopPulse(holder.likeButton);
                    stopPulse(holder.noLikeButton);
                } else {
                    holder.pickLayout.setVisibility(View.VISIBLE);
                    holder.managerLayout.setVisibility(View.GONE);
                    holder.taskLayout.setVisibility(View.GONE);
                    // Videos not yet judged show the judging panel, with both buttons growing in
                    // and then pulsing.
                    startPulse(holder.likeButton);
                    startPulse(holder.noLikeButton);
                }
            }
        } catch (Exception e) {
            LogUtils.e("onViewAttachedToWindow:" + e.toString());
        }

    }

    /**
     * Looks up the author in the local AllAttentionDB table, and any matching row means followed.
     * Any exception, including a null daoSession, yields false.
     */
    private boolean isAttended(long id) {
        try {
            List attentionDBList = new ArrayList<>();
            attentionDBList.addAll(daoSession.getAllAttentionDBDao().queryBuilder().
                    where(AllAttentionDBDao.Properties.User_id.eq(id)).list());

            if (attentionDBList != null && attentionDBList.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rebinds every row. It is needed after addVideos, which does not notify.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void startPulse(final ImageView icon) {

        // Pressing or dragging shrinks the icon to 90% and cancels its pulse. Any other action,
        // such as release or cancel, restores full size and restarts the current animation.
        // Returning false leaves the event unconsumed, so the click listener set in bindHolder
        // still fires.
        icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                    icon.setScaleX(0.9f);
                    icon.setScaleY(0.9f);

                    if (icon.getAnimation() != null) {
                        icon.getAnimation().cancel();
                    }
                } else {
                    icon.setScaleX(1f);
                    icon.setScaleY(1f);

                    if (icon.getAnimation() != null) {
                        icon.getAnimation().start();
                    }
                }

                return false;
            }
        });

        // First stage grows the icon from nothing to 110% around its centre over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Second stage, installed when the first ends, swings between 100% and 110% every
                // 750 ms. It reverses on each repeat and never stops by itself, so the button
                // keeps pulsing until the animation is cancelled.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(750);
                scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                icon.setAnimation(scaleAnimation);
                icon.startAnimation(icon.getAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        icon.startAnimation(scaleAnimation);
    }

    private void stopPulse(final ImageView icon) {
       // Shrinks the icon from 110% to nothing around its centre over 300 ms. startAnimation
       // replaces whatever pulse was running on the view.
       ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0f, 1.1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != icon.getAnimation()) {
                    icon.getAnimation().cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        icon.startAnimation(scaleAnimation);
    }

}
