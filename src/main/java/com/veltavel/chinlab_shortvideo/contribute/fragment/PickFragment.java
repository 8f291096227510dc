/*
 * Shows a vertically paged feed of recommended videos, seeded from the list HomeActivity returns
 * and extended by network loads when the user nears the end. The pager listener starts playback on
 * child 0, releases the page left behind, and reports the page scrolled past as skipped. Adapter
 * callbacks pass a position, which is used as an index into videoList to drive like, dislike,
 * follow, comment and report calls. previousVideos keeps the last batch so a nearly empty pool can
 * be filtered for repeats. onAttach must run before setupViews reads videoList, and EventBus
 * registration in onCreateView is paired with unregistering in onDestroyView.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.PlayerControlListener;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.OtherAccountActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.ReportListActivity;
import com.veltavel.chinlab_shortvideo.contribute.adapter.PickAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.AttentionViewAnimator;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;
import com.veltavel.chinlab_shortvideo.library.view.MyViewPagerLayoutManager;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PlayerControlListener so the adapter, built with this fragment as its listener, can
 * call back with the position of the page a control was used on.
 */
public class PickFragment extends Fragment implements PlayerControlListener {
    Unbinder unbinder;
    @BindView(R.id.iv_luodi)
    ImageView ivLuodi;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_back_word)
    TextView tv_back_word;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private PickAdapter adapter;
    private MyViewPagerLayoutManager layoutManager;
    private AlertDialog reportDialog;
    private List<VideoDataBean> videoList = new ArrayList<>();
    /**
     * Set by a NEW_PLAY event; onHiddenChanged reads it on the next unhide and clears it there.
     */
    private boolean pendingPlay = false;
    private boolean loaded = false;
    /**
     * Recomputed by every successful load: true when the server reports at least 6 videos
     * remaining.
     */
    private boolean hasMoreData = true;
    /**
     * The last batch handed to the feed; filterNewVideos drops any new item whose video_id appears
     * here.
     */
    private List<VideoDataBean> previousVideos = new ArrayList<>();
    private boolean isUserVisible = false;
    /**
     * One single-entry map per page position, holding the time in milliseconds of the first
     * selection of that position.
     */
    private List<HashMap<Integer, Long>> pageTimestamps = new ArrayList<>();
    /**
     * Adapter position of the page the pager selected most recently.
     */
    private int currentPosition = 0;
    /**
     * Mirrors the last onHiddenChanged value; onResume starts and resumes playback only while it
     * is false.
     */
    private boolean isHidden = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pick, container, false);
        // The Unbinder is kept so onDestroyView can null the bound views.
        this.unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run first, because it creates layoutManager, which
        // setupViewPagerListener attaches its listener to.
        setupViews();
        setupViewPagerListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to HomeActivity, so attaching to any other activity throws
        // ClassCastException. setupViews shows this list without a network load when it is
        // non-empty.
        videoList = ((HomeActivity) context).getVideoList();
    }

    /**
     * Builds the pager and adapter and wires paging by scroll; cached videos are shown directly,
     * and only an empty cache triggers a first load.
     */
    private void setupViews() {
        this.iv_back.setVisibility(View.GONE);
        this.tv_back_word.setVisibility(View.GONE);
        this.layoutManager = new MyViewPagerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        this.adapter = new PickAdapter(getActivity(), this, 0);
        if (videoList != null && videoList.size() > 0) {
            this.adapter.addVideos(videoList);
            // A cached batch of fewer than 6 becomes previousVideos, so the next load filters
            // duplicates against it. It is a copy, so clearing it leaves videoList alone.
            if (videoList.size() < 6)
                this.previousVideos = new ArrayList<>(videoList);
        } else {
            loadVideos();
        }

        // Returning false leaves a long press unconsumed.
        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.getItemAnimator().setChangeDuration(0);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layout.findLastVisibleItemPosition();
                int totalItemCount = layout.getItemCount();
                if (PickFragment.this.hasMoreData) {
                    // Loads only once scrolling is idle and the last visible page is one of the
                    // last two. Example: with 10 items, a last visible index of 8 or 9 triggers a
                    // load.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 2) {
                        PickFragment.this.loadVideos();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount) {
                    PickFragment.this.loadVideos();
                }
            }

        });
        // The empty-state image is shown only when nothing is cached; loadVideos hides it once
        // results are added.
        if (videoList.size() == 0 || videoList == null) {
            ivLuodi.setVisibility(View.VISIBLE);
        }
        this.recyclerView.setAdapter(this.adapter);
    }


    /**
     * Fetches recommendations for the current user and appends each batch to both videoList and
     * the adapter, in the same order. That keeps adapter positions equal to videoList indexes,
     * which every click callback relies on.
     */
    private void loadVideos() {
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(), ApiClient.apiService.getRecommendedVideos(PublicResource.getInstance().getUserId()), new BaseObserver<VideoBean>(getActivity()) {
            @Override
            protected void onResult(BaseResult<VideoBean> t) {
                // Example: a surplus of 5 turns hasMoreData off; a surplus of 6 leaves it on.
                if (t.getData().getSurplusCount() < 6) {
                    PickFragment.this.hasMoreData = false;
                } else {
                    PickFragment.this.hasMoreData = true;
                }
                LogUtils.e("剩余数量：" + t.getData().getSurplusCount());
                // A surplus of 1 to 6 sends the batch through filterNewVideos first. A surplus of
                // 0 or above 6 takes a non-empty result unfiltered. Example: surplus 6 is filtered
                // while hasMoreData stays true; surplus 0 is unfiltered and hasMoreData turns
                // false.
                if (t.getData().getSurplusCount() <= 6 && t.getData().getSurplusCount() > 0) {
                    List<VideoDataBean> newVideos = PickFragment.this.filterNewVideos(t.getData().getResult());
                    if (PickFragment.this.previousVideos != null && PickFragment.this.previousVideos.size() > 0) {
                        PickFragment.this.previousVideos.clear();
                    }
                    // The filtered batch becomes the reference for the next load's filtering.
                    PickFragment.this.previousVideos = newVideos;
                    PickFragment.this.videoList.addAll(newVideos);
                    if (PickFragment.this.videoList.size() > 0)
                        PickFragment.this.ivLuodi.setVisibility(View.GONE);
                    PickFragment.this.adapter.addVideos(newVideos);
                    PickFragment.this.adapter.refresh();
                } else if (t.getData().getResult() != null && t.getData().getResult().size() != 0) {
                    if (PickFragment.this.previousVideos != null && PickFragment.this.previousVideos.size() > 0) {
                        PickFragment.this.previousVideos.clear();
                    }
                    // On the unfiltered path, the result list itself becomes previousVideos.
                    PickFragment.this.previousVideos = t.getData().getResult();
                    PickFragment.this.videoList.addAll(t.getData().getResult());
                    if (PickFragment.this.videoList.size() > 0)
                        PickFragment.this.ivLuodi.setVisibility(View.GONE);
                    PickFragment.this.adapter.addVideos(t.getData().getResult());
                    PickFragment.this.adapter.refresh();
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult baseResult) {
                // Only logs, leaving hasMoreData and both lists as they were.
                LogUtils.e("进入onFailure");
            }


        });
    }

    // Drops videos already delivered in the previous batch
    private List<VideoDataBean> filterNewVideos(List<VideoDataBean> newVideos) {
        // Compares each new item's video_id with every previous item. A match is removed from the
        // passed list in place, and i steps back so the item that shifted into slot i is checked
        // next. Example: new [a,b,c] with previous [b] removes b at i=1, then c is checked at i=1,
        // giving [a,c]. An empty previousVideos returns the list untouched.
        if (previousVideos != null && previousVideos.size() > 0) {
            for (int i = 0; i < newVideos.size(); i++) {
                for (int j = 0; j < previousVideos.size(); j++) {
                    if (newVideos.get(i).getVideo_id().equals(previousVideos.get(j).getVideo_id())) {
                        newVideos.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }
        return newVideos;
    }

    /**
     * Sends one feedback call and ignores the response, so callers change is_pass locally whatever
     * the outcome. The fourth argument is "1" from onLikeClick, "0" from onDislikeClick and "2"
     * from skipVideo.
     */
    private void sendVideoFeedback(String type, String videoId, String userId, String operType) {
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(), ApiClient.apiService.likeVideo(type, videoId, userId, operType), new BaseObserver<VideoBean>(getActivity()) {
            @Override
            protected void onResult(BaseResult<VideoBean> t) {
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult baseResult) {
                LogUtils.e("进入onFailure");
            }
        });
    }

    /**
     * On a success state, animates the follow icon, stores the followed user locally and posts
     * ATTENTION_ADD; a failure only shows a toast.
     */
    private void followUser(String followUserId) {
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(), ApiClient.apiService.followUser(PublicResource.getInstance().getUserId(), followUserId, "1"), new BaseObserver(getActivity()) {
            @Override
            protected void onResult(BaseResult t) {
                if (t.getState() == Config.SUCCESS_CODE) {
                    // Child 0 is the page on screen when the response arrives.
                    ImageView iv_atten = recyclerView.getChildAt(0).findViewById(R.id.iv_atten);
                    recyclerView.getChildAt(0).findViewById(R.id.tv_atten_word).setVisibility(View.INVISIBLE);
                    new AttentionViewAnimator(iv_atten).animator();
                    DaoSession daoSession = null;
                    try {
                        // If building the session throws, daoSession stays null and the insert
                        // below fails inside its own catch, so only the log shows it.
                        daoSession = new DaoMaster(BaseApplication.instance.getDaoSession().getDatabase()).newSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted before the row is written, and posted even when the insert fails.
                    EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_ADD, ""));
                    AllAttentionDB attention = new AllAttentionDB();
                    // The followed user's id is also the primary key, so insertOrReplace keeps one
                    // row per user.
                    attention.setId(Long.valueOf(followUserId));
                    attention.setUser_id(Long.valueOf(followUserId));
                    try {
                        daoSession.getAllAttentionDBDao().insertOrReplace(attention);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult baseResult) {
                ToastUtils.show(PickFragment.this.getActivity(), "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Setting is_pass to 1 stops skipVideo from later reporting this video as skipped.
     */
    @Override
    public void onLikeClick(int position) {
        // Unlike onDislikeClick, there is no try here, so position must be a valid videoList index.
        sendVideoFeedback("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "1");
        VideoDataBean videoDataBean = videoList.get(position);
        videoDataBean.setIs_pass(1);
        videoList.set(position, videoDataBean);

    }

    @Override
    public void onDislikeClick(int position) {
        try {
            sendVideoFeedback("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "0");
            VideoDataBean videoDataBean = videoList.get(position);
            videoDataBean.setIs_pass(1);
            videoList.set(position, videoDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with position - 1 on each page selection, so it reports the page just above the new
     * one; scrolling back up reports that page too. Only items whose is_pass is still 0 are sent,
     * and each is then set to 1, so a video gets at most one feedback call from these three paths.
     * Selecting page 0 passes -1, whose exception is caught and logged.
     */
    private void skipVideo(int position) {
        try {
            if (videoList.get(position).getIs_pass() == 0) {
                sendVideoFeedback("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "2");
                VideoDataBean videoDataBean = videoList.get(position);
                videoDataBean.setIs_pass(1);
                videoList.set(position, videoDataBean);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onAuthorClick(int position, boolean followed) {
        String user_id = videoList.get(position).getUser_id();
        // OtherAccountActivity receives type 1 when the author is already followed and 0
        // otherwise.
        startActivity(new Intent(getContext(), OtherAccountActivity.class).putExtra("user_id", user_id).putExtra("type", followed ? 1 : 0));
    }

    @Override
    public void onCommentClick(int position) {
        // The video and author ids travel through the PublicResource singleton, because the sheet
        // is shown without arguments.
        PublicResource.getInstance().setNowCommentByVideo(videoList.get(position).getVideo_id());
        PublicResource.getInstance().setNowVideoByAuthor(this.videoList.get(position).getUser_id());
        assert getFragmentManager() != null;
        new CommentBottomSheetFragment().show(getFragmentManager(), null);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onFollowClick(final int position) {
        followUser(videoList.get(position).getUser_id());
    }

    @Override
    public void onVideoPaused() {
        // Acts on child 0, the first attached page, not on a position.
        this.recyclerView.getChildAt(0).findViewById(R.id.iv_stop).setVisibility(View.VISIBLE);
        this.recyclerView.getChildAt(0).findViewById(R.id.tv_stop_word).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoResumed() {
        this.recyclerView.getChildAt(0).findViewById(R.id.iv_stop).setVisibility(View.GONE);
        this.recyclerView.getChildAt(0).findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
    }

    @Override
    public void onReportClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.report_dialog_layout, null);
        view.findViewById(R.id.tv_no_interest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickFragment.this.markNotInterested(PickFragment.this.videoList.get(position).getVideo_id());
                PickFragment.this.reportDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoName = PickFragment.this.videoList.get(position).getVideo_name();
                String user_id = PickFragment.this.videoList.get(position).getUser_id();
                String video_id = PickFragment.this.videoList.get(position).getVideo_id();
                PickFragment.this.startActivityForResult(new Intent(PickFragment.this.getContext(), ReportListActivity.class).putExtra("impeach_id", user_id).putExtra("im_video_name", videoName).putExtra("im_video_id", video_id), 5555);
                PickFragment.this.reportDialog.dismiss();
            }
        });
        builder.setView(view);
        this.reportDialog = builder.create();
        this.reportDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A toast shows only for request 5555, the code onReportClick's report uses, and only
        // with result 3333.
        if (requestCode == 5555 && resultCode == 3333) {
            ToastUtils.show(getActivity(), "举报成功");
        }
    }

    private void markNotInterested(String videoId) {
        // Only a success state shows a toast; failures are silent, and the video stays in
        // videoList and the adapter either way.
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(), ApiClient.apiService.markVideoUninterested(PublicResource.getInstance().getUserId(), videoId), new BaseObserver(getActivity()) {
            @Override
            protected void onResult(BaseResult t) {
                if (t.getState() == Config.SUCCESS_CODE) {
                    ToastUtils.show(PickFragment.this.getActivity(), "操作成功");
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult baseResult) {
            }
        });
    }


    private void setupViewPagerListener() {
        this.layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Starts child 0 once the first page is laid out.
                PickFragment.this.startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Moving forward (isNext true) releases child 0 and moving back releases child 1;
                // releasePlayer falls back to the other child if that step throws.
                PickFragment.this.releasePlayer(!isNext ? 1 : 0);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition = position;
                // startPlay(0) expects the selected page to be child 0 by now.
                PickFragment.this.startPlay(0);
                PickFragment.this.skipVideo(position - 1);
                // recordPageVisit keeps only the first selection time for each position.
                PickFragment.this.recordPageVisit(position, System.currentTimeMillis());
            }
        });
    }

    @SuppressLint({"UseSparseArrays"})
    private void recordPageVisit(int position, long time) {
        boolean recorded = false;
        for (int i = 0; i < this.pageTimestamps.size(); i++) {
            if (this.pageTimestamps.get(i).containsKey(position)) {
                recorded = true;
            }
        }
        if (!recorded) {
            HashMap<Integer, Long> pageTime = new HashMap<>();
            pageTime.put(position, time);
            this.pageTimestamps.add(pageTime);
        }
    }

    /**
     * Restores the thumbnail, hides the pause marker and its text, and releases the player of one
     * attached child. If any step throws, for example because that child is absent, the same steps
     * run on the other of children 0 and 1. An exception there is not caught.
     */
    private void releasePlayer(int position) {
        try {
            ImageView imageIV;
            MyVideoPlay player;
            View itemView = recyclerView.getChildAt(position);
            imageIV = itemView.findViewById(R.id.iv_thumb);
            imageIV.setVisibility(View.VISIBLE);
            ImageView stopIV = itemView.findViewById(R.id.iv_stop);
            player = itemView.findViewById(R.id.detail_player);
            stopIV.setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
            player.release();
        } catch (Exception e) {
            int otherPosition;
            // Example: position 1 falls back to child 0, and any other position falls back to
            // child 1.
            if (position == 1) {
                otherPosition = 0;
            } else {
                otherPosition = 1;
            }
            View itemView = recyclerView.getChildAt(otherPosition);
            ImageView imageIV = itemView.findViewById(R.id.iv_thumb);
            imageIV.setVisibility(View.VISIBLE);
            ImageView stopIV = itemView.findViewById(R.id.iv_stop);
            MyVideoPlay player = itemView.findViewById(R.id.detail_player);
            stopIV.setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
            player.release();
        }
    }

    @Override
    public void onVideoPrepared(int position) {
        // The thumbnail of child 0 is looked up now and hidden 150 ms later, through a Handler on
        // the calling thread's Looper.
        ImageView imageIV = recyclerView.getChildAt(0).findViewById(R.id.iv_thumb);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageIV.setVisibility(View.GONE);
            }
        }, 150);
    }

    private void startPlay(int position) {
        // Any failure, such as no child at that index, is only logged, and playback does not
        // start.
        try {
            ((MyVideoPlay) recyclerView.getChildAt(position).findViewById(R.id.detail_player)).startPlayLogic();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue taggedValue) {
        // Child 0 is the page on screen; it is null while the feed shows no page.
        View view = recyclerView.getChildAt(0);
        MyVideoPlay player = view == null ? null : view.findViewById(R.id.detail_player);
        // COMMENT_ADD applies only when the payload equals the id of the video on child 0. That id
        // is found through the child's adapter position, used as an index into videoList.
        if (taggedValue.getCode() == Config.COMMENT_ADD && view != null && videoList.get(recyclerView.getChildAdapterPosition(view)).getVideo_id().equals(taggedValue.getPayload())) {
            TextView comment_tv = view.findViewById(R.id.tv_my_pl);
            // COMMENT_ADD parses the shown comment count as an integer and adds 1. Non-numeric text
            // throws NumberFormatException.
            comment_tv.setText(String.valueOf(Integer.parseInt(comment_tv.getText().toString()) + 1));
        } else if (taggedValue.getCode() == Config.NEW_PLAY) {
            // NEW_PLAY makes the next unhide restart playback through startPlay instead of
            // resuming.
            pendingPlay = true;
        } else if (taggedValue.getCode() == Config.ATTENTION_CHANGE && adapter != null) {
            // Rebinds every item from the adapter's data.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared GSY player whenever the fragment pauses, hidden or not.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarts child 0 through startPlay only when items exist and the fragment is not
            // hidden; a missing child throws into the catch and is logged.
            if (this.adapter != null && this.adapter.getItemCount() > 0 && !this.isHidden) {
                this.recyclerView.getChildAt(0).findViewById(R.id.iv_stop).setVisibility(View.GONE);
                this.recyclerView.getChildAt(0).findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
                startPlay(0);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        // Runs even when the adapter is empty, as long as the fragment is not hidden.
        if (!this.isHidden) {
            GSYVideoManager.onResume();
        }
    }

    /**
     * Picks flags by API level. KitKat and later hide navigation in an immersive full-screen
     * layout with a translucent navigation bar, levels above Honeycomb but below KitKat set a
     * single older value, and Honeycomb and below change nothing.
     */
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is global to GSYVideoManager, not limited to this fragment's players.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no event arrives after recyclerView and the other
        // bound fields are nulled.
        EventBus.getDefault().unregister(this);
        this.unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        try {
            View view = this.recyclerView.getChildAt(0);
            MyVideoPlay player = view.findViewById(R.id.detail_player);
            ImageView iv_stop = view.findViewById(R.id.iv_stop);
            if (hidden) {
                player.onVideoPause();
            } else {
                if (this.pendingPlay) {
                    startPlay(0);
                } else {
                    player.onVideoResume(true);
                }
                this.pendingPlay = false;
                iv_stop.setVisibility(View.GONE);
                view.findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }
}
