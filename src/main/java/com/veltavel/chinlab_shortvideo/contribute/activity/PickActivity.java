/*
 * Shows a vertically paged, full-screen list of short videos and plays the one on screen. The
 * caller supplies the first videos, the page reached and the start index through the Intent;
 * further pages come from one of three server lists chosen by type and are appended to videoList
 * and the PickAdapter together. A ViewPagerLayoutManager listener starts the player in child 0,
 * releases the page left behind and reports the previous page as watched. Adapter callbacks
 * through PlayerControlListener handle likes, follows, comments and reports by indexing videoList
 * by position, so videoList and the adapter must keep the same order. On back, the videos recorded
 * as watched go back to the caller with result code 1031.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.PickAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskDetailBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoIsReadBean;
import com.veltavel.chinlab_shortvideo.contribute.fragment.CommentBottomSheetFragment;
import com.veltavel.chinlab_shortvideo.contribute.listener.PlayerControlListener;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.AttentionViewAnimator;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

public class PickActivity extends BaseActivity implements PlayerControlListener {
    /**
     * Pages one item per screen; its listener, set in initPagerListener, drives play and release.
     */
    private ViewPagerLayoutManager layoutManager;
    /**
     * Holds the request built by loadVideos for type 1 or 2; it is replaced on each load.
     */
    private Observable<BaseResult<VideoBean>> request;
    private String userId;
    /**
     * Picks the list source: 1 uses getUserVideoWorks, 2 getLikedVideos, any other value
     * getTaskDetail with the Intent's task_id. Only 3 also fills videoIsRead.
     */
    private int type;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private DaoSession daoSession;
    private AlertDialog reportDialog;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private PickAdapter adapter;
    /**
     * Holds the same items as the adapter in the same order; every callback looks a video up here
     * by adapter position. onCreate replaces this list with the Intent's.
     */
    private List<VideoDataBean> videoList = new ArrayList<>();
    /**
     * Position shown first, taken from the Intent.
     */
    private int nowVideoIndex = 0;
    /**
     * Last page already loaded. The scroll listener raises it before each further request, and a
     * failed request lowers it again.
     */
    private int videoListPageCount = 1;
    /**
     * Videos first watched here while type is 3; returned to the caller as videoIsRead on back.
     */
    private List<VideoIsReadBean.ResultBean> videoIsRead = new ArrayList<>();
    /**
     * Set false in onStop; onResume checks it to restart the current video after the activity was
     * stopped.
     */
    private boolean isActive=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_pick);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; events are delivered on the main thread.
        EventBus.getDefault().register(this);
        immersionBar
                .fitsSystemWindows(false).transparentStatusBar()
                .init();
        setImmersiveMode();
        // The caller must supply videoList; an empty list makes initView fetch the page given in
        // videoListPageCount.
        videoList = getIntent().getParcelableArrayListExtra("videoList");
        userId = getIntent().getStringExtra("userId");
        videoListPageCount = getIntent().getIntExtra("videoListPageCount", 1);
        nowVideoIndex = getIntent().getIntExtra("nowVideoIndex", 0);
        type = getIntent().getIntExtra("type", 0);
        // The session runs on the app's open database; if that is missing, daoSession stays null.
        // followUser's insert then fails inside its own try, and the follow still succeeds on the
        // server.
        try {
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first, because initPagerListener sets its listener on the layout
        // manager created there.
        initView();
        initPagerListener();
    }

    private void initView() {
        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        adapter = new PickAdapter(this, this, 1);
        // Videos passed in are shown at once; with none, the current page is requested from the
        // server.
        if (videoList.size() > 0) {
            adapter.addVideos(videoList);
        } else {
            loadVideos();
        }
        recyclerView.setLayoutManager(layoutManager);
        // Example: with 10 items loaded, stopping with item 8 or 9 as the last visible raises the
        // page, say from 1 to 2, and requests it; stopping at 7 does nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //最后一个可见位置
                int nowpos= layoutManager.findLastVisibleItemPosition();

                int  videolength=layoutManager.getItemCount();
                //停止滑动且到达倒数第二个时请求下一页
                if ((newState== RecyclerView.SCROLL_STATE_IDLE)&&(nowpos>=videolength-2)){
                    videoListPageCount++;
                    loadVideos();
                }}
        });
        recyclerView.scrollToPosition(nowVideoIndex);
        recyclerView.setAdapter(adapter);
        // The back icon returns the watched records and the caller's hotListIndex with result code
        // 1031 and closes the screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("videoIsRead", (ArrayList) videoIsRead);
                intent.putExtras(bundle);
                intent.putExtra("hotListIndex", getIntent().getIntExtra("hotListIndex", 0));
                setResult(1031, intent);
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue event) {
        // COMMENT_ADD adds one to the comment count on the current page. That text must parse as
        // an integer, or Integer.parseInt throws.
        if (event.getCode() == Config.COMMENT_ADD) {
            // Child 0 of the RecyclerView is taken as the page on screen, as in the other page
            // handlers.
            TextView textView = recyclerView.getChildAt(0).findViewById(R.id.tv_my_pl);
            int comment = Integer.parseInt(textView.getText().toString());
            comment += 1;
            textView.setText(String.valueOf(comment));
        }
        // ATTENTION_CHANGE only redraws, for changes made elsewhere.
        if (event.getCode() == Config.ATTENTION_CHANGE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按 type 加载下一页视频：type=1、type=2 按用户加载，其他按 task_id 加载
     */
    private void loadVideos() {
        if (type == 1) {
            // The third argument is empty when the list belongs to the signed-in user and "1"
            // otherwise.
            request = ApiClient.apiService.getUserVideoWorks(userId, videoListPageCount + "", PublicResource.getInstance().getUserId().equals(userId) ? "" : "1");
        } else if (type == 2) {
            request = ApiClient.apiService.getLikedVideos(userId, videoListPageCount + "");
        } else {
            // Task lists go through loadTaskVideos, which also fetches read status; the return
            // skips the shared subscribe below.
            loadTaskVideos(getIntent().getStringExtra("task_id"));
            return;
        }
        ApiClient.getInstance(this).subscribeWithLifecycle(this, request, new BaseObserver<VideoBean>(this) {
            @Override
            protected void onResult(BaseResult<VideoBean> result) {
                // A null result leaves both lists unchanged. New videos go into videoList and the
                // adapter together, so positions stay aligned.
                if (result.getData().getResult() != null) {
                    videoList.addAll(result.getData().getResult());
                    adapter.addVideos(result.getData().getResult());
                    adapter.refresh();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                LogUtils.e("进入onFailure");
                // The failed page is asked for again at the next scroll to the end.
                videoListPageCount--;
            }
        });
    }

    private void loadTaskVideos(String taskId) {
        // Fetches page videoListPageCount of the task given by the Intent's task_id.
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getTaskDetail(taskId, videoListPageCount + ""), new BaseObserver<TaskDetailBean>(this) {
            @Override
            protected void onResult(BaseResult<TaskDetailBean> result) {
                // Only a success state with a non-empty list is used; any other state leaves the
                // raised page count as it is.
                if (result.getState() == Config.SUCCESS_CODE) {
                    if (result.getData().getResult() != null && result.getData().getResult().size() > 0) {
                        videoList.addAll(result.getData().getResult());
                        // Joins the new ids with commas, e.g. ids a, b and c give "a,b,c"; the
                        // first id replaces the empty builder.
                        StringBuilder videoIds = new StringBuilder();
                        for (int i = 0; i < result.getData().getResult().size(); i++) {
                            if (videoIds.length() == 0) {
                                videoIds = new StringBuilder(result.getData().getResult().get(i).getVideo_id());
                            } else {
                                videoIds.append(",");
                                videoIds.append(result.getData().getResult().get(i).getVideo_id());
                            }
                        }
                        // Read status is requested after videoList already holds the new items, so
                        // its reply can mark them.
                        loadReadStatus(videoIds.toString());
                        adapter.addVideos(result.getData().getResult());
                        adapter.refresh();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {
                videoListPageCount--;
            }
        });
    }

    /**
     * Sets is_pass to 1 on every video in videoList whose id appears in the reply, so
     * markVideoPassed will not report it again. Each reply entry is compared with the whole list,
     * so the work is reply size times list size. Failures are ignored and leave the flags
     * unchanged.
     */
    private void loadReadStatus(String videoIds) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getVideoReadStatus(PublicResource.getInstance().getUserId(), videoIds), new BaseObserver<VideoIsReadBean>(this) {
            @Override
            protected void onResult(BaseResult<VideoIsReadBean> result) {
                if (result.getState() == Config.SUCCESS_CODE) {
                    List<VideoIsReadBean.ResultBean> resultBeanList = result.getData().getResult();
                    if (resultBeanList != null && resultBeanList.size() > 0) {
                        for (int i = 0; i < resultBeanList.size(); i++) {
                            for (int j = 0; j < videoList.size(); j++) {
                                if (resultBeanList.get(i).getLike_object_id().equals(videoList.get(j).getVideo_id())) {
                                    videoList.get(j).setIs_pass(1);
                                }
                            }
                        }

                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {

            }
        });
    }

    /**
     * Sends one action for a video with a fixed first argument "1". The last argument is "1" from
     * onLikeClick, "0" from onDislikeClick and "2" from markVideoPassed. The reply is not used,
     * and failures are only logged.
     */
    private void reportAction(String likeObject, String videoId, String currentUserId, String likeType) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.likeVideo(likeObject, videoId, currentUserId, likeType),
                new BaseObserver<VideoBean>(this) {
            @Override
            protected void onResult(BaseResult<VideoBean> result) {
                result.getState();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {

                LogUtils.e("进入onFailure");
            }
        });
    }

    @Override
    public void onLikeClick(int position) {
        // Same as onDislikeClick except for the last argument, "1" here and "0" there.
        reportAction("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "1");
        // The video is also flagged as passed, so moving off it later sends no second report.
        VideoDataBean videoDataBean = videoList.get(position);
        videoDataBean.setIs_pass(1);
        videoList.set(position, videoDataBean);
    }

    @Override
    public void onDislikeClick(int position) {
        reportAction("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "0");
        VideoDataBean videoDataBean = videoList.get(position);
        videoDataBean.setIs_pass(1);
        videoList.set(position, videoDataBean);
    }

    /**
     * Reports a video as watched once: only while is_pass is 0, after which it is set to 1. For
     * type 3 the id is also recorded with like_type 0 in videoIsRead. onPageSelected passes
     * position - 1, which is -1 on the first page; get then throws and the catch logs it, so
     * nothing is sent.
     */
    private void markVideoPassed(int position) {
        try {
            if (videoList.get(position).getIs_pass() == 0) {
                reportAction("1", videoList.get(position).getVideo_id(), PublicResource.getInstance().getUserId(), "2");
                VideoDataBean videoDataBean = videoList.get(position);
                videoDataBean.setIs_pass(1);
                videoList.set(position, videoDataBean);
                if (type == 3) {
                    VideoIsReadBean.ResultBean bean = new VideoIsReadBean.ResultBean();
                    bean.setLike_object_id(videoList.get(position).getVideo_id());
                    bean.setLike_type(0);
                    videoIsRead.add(bean);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }

    @Override
    public void onAuthorClick(int position, boolean followed) {
        String user_id = videoList.get(position).getUser_id();
        // Tapping a video of the list's owner or one's own does nothing. Otherwise the follow
        // state is passed on as type 1 or 0.
        if (user_id.equals(userId) || user_id.equals(PublicResource.getInstance().getUserId())) return;
        startActivity(new Intent(this, OtherAccountActivity.class).putExtra("user_id", user_id).putExtra("type", followed ? 1 : 0));
    }

    @Override
    public void onCommentClick(int position) {
        // The video and author ids are stored in the shared PublicResource before the sheet is
        // shown.
        PublicResource.getInstance().setNowCommentByVideo(videoList.get(position).getVideo_id());
        PublicResource.getInstance().setNowVideoByAuthor(videoList.get(position).getUser_id());
        assert getFragmentManager() != null;
        new CommentBottomSheetFragment().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onFollowClick(int position) {
        followUser(videoList.get(position).getUser_id());
    }

    /**
     * Follows user_id as the signed-in user. On success it hides the follow label and animates the
     * icon on child 0, which is taken to be the tapped page. It then posts ATTENTION_ADD and
     * stores the id locally.
     */
    private void followUser(final String user_id) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.followUser(PublicResource.getInstance().getUserId(),
                user_id, "1"), new BaseObserver(this) {
            @Override
            protected void onResult(BaseResult result) {
                if (result.getState() == Config.SUCCESS_CODE) {
                    ImageView imageView = recyclerView.getChildAt(0).findViewById(R.id.iv_atten);
                    recyclerView.getChildAt(0).findViewById(R.id.tv_atten_word).setVisibility(View.INVISIBLE);
                    AttentionViewAnimator animator = new AttentionViewAnimator(imageView);
                    animator.animator();
                    EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_ADD, ""));
                    AllAttentionDB allAttentionDB = new AllAttentionDB();
                    // Long.valueOf runs outside the try below, so a non-numeric id throws here;
                    // the id serves as both key and user_id.
                    allAttentionDB.setId(Long.valueOf(user_id));
                    allAttentionDB.setUser_id(Long.valueOf(user_id));
                    // Only the local insert is guarded, which also covers a daoSession left null
                    // by onCreate.
                    try {
                        daoSession.getAllAttentionDBDao().insertOrReplace(allAttentionDB);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {

            }
        });
    }

    private void initPagerListener() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {

                // Starts child 0 once the first layout is done.
                startPlayer(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Going forward the page left behind is child 0, going back it is child 1;
                // releasePlayer switches index if that child is missing.
                releasePlayer(isNext ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                startPlayer(0);
                // The page at position - 1 is reported as watched.
                markVideoPassed(position - 1);
            }
        });
    }

    /**
     * Shows the thumbnail over the given child and releases its player. If that child is absent,
     * findViewById on null throws and the catch retries with the other index, 1 for 0 and 0 for 1;
     * a failure there is not caught.
     */
    private void releasePlayer(int position) {
        try {
            MyVideoPlay videoPlay;
            View itemView = recyclerView.getChildAt(position);
            ImageView imageView = itemView.findViewById(R.id.iv_thumb);
            imageView.setVisibility(View.VISIBLE);
            videoPlay = itemView.findViewById(R.id.detail_player);
            videoPlay.release();
        } catch (Exception e) {
            position = position == 1 ? 0 : 1;
            View itemView = recyclerView.getChildAt(position);
            ImageView imageView = itemView.findViewById(R.id.iv_thumb);
            imageView.setVisibility(View.VISIBLE);
            MyVideoPlay videoPlay = itemView.findViewById(R.id.detail_player);
            videoPlay.release();
        }
    }

    @Override
    public void onVideoPrepared(int position) {
        final ImageView imageView = recyclerView.getChildAt(0).findViewById(R.id.iv_thumb);
        // The thumbnail is hidden 100 ms after preparation rather than at once. The view is
        // captured now, so a page swapped in during the delay keeps its thumbnail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public void onVideoPaused() {
        // Shows the stop icon and its label on the page on screen; onVideoResumed hides both.
        ImageView imageView = recyclerView.getChildAt(0).findViewById(R.id.iv_stop);
        imageView.setVisibility(View.VISIBLE);
        recyclerView.getChildAt(0).findViewById(R.id.tv_stop_word).setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoResumed() {
        ImageView imageView = recyclerView.getChildAt(0).findViewById(R.id.iv_stop);
        imageView.setVisibility(View.GONE);
        recyclerView.getChildAt(0).findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
    }

    @Override
    public void onReportClick(final int position) {
        // The dialog is kept in reportDialog so both option listeners can dismiss it; the field is
        // set before any click can reach them.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.report_dialog_layout, null);
        view.findViewById(R.id.tv_no_interest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not interested sends the video id to the server and closes the dialog.
                submitNotInterested(videoList.get(position).getVideo_id());
                reportDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
                String im_video_name = videoList.get(position).getVideo_name();
                String impeach_id = videoList.get(position).getUser_id();
                String im_video_id = videoList.get(position).getVideo_id();
                // Request code 4444 is matched in onActivityResult.
                startActivityForResult(new Intent(PickActivity.this, ReportListActivity.class)
                        .putExtra("impeach_id", impeach_id)
                        .putExtra("im_video_name", im_video_name)
                        .putExtra("im_video_id", im_video_id), 4444);
            }
        });
        builder.setView(view);
        reportDialog = builder.create();
        reportDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a 3333 result from the report screen started with 4444 shows the success toast;
        // other results are ignored.
        if (requestCode == 4444 && resultCode == 3333) {
            ToastUtils.show(this, "举报成功");
        }

    }

    /**
     * Shows a toast only on a success state; failures are silent.
     */
    private void submitNotInterested(String videoId) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.markVideoUninterested(PublicResource.getInstance().getUserId(), videoId), new BaseObserver(this) {
            @Override
            protected void onResult(BaseResult result) {
                if (result.getState() == Config.SUCCESS_CODE) {
                    ToastUtils.show(PickActivity.this, "操作成功");
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult result) {

            }
        });
    }

    /**
     * position is an index among the laid-out child views, not an adapter position; callers pass 0
     * for the page on screen. A missing child makes findViewById throw.
     */
    private void startPlayer(int position) {
        MyVideoPlay videoPlay;
        View itemView = recyclerView.getChildAt(position);
        videoPlay = itemView.findViewById(R.id.detail_player);
        videoPlay.startPlayLogic();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Marks that the activity left the screen, so onResume restarts playback.
        isActive=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player; onResume resumes it.
        GSYVideoManager.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        try {
            // After a stop, the current page's stop icon and label are hidden and playback starts
            // again through startPlayer; errors here are logged, not raised.
            if (!isActive&&adapter!=null&&adapter .getItemCount()>0) {
                View itemView = recyclerView.getChildAt(0);
                MyVideoPlay videoPlay = itemView.findViewById(R.id.detail_player);
                ImageView mStop = itemView.findViewById(R.id.iv_stop);
                mStop.setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_stop_word).setVisibility(View.GONE);
                startPlayer(0);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate and frees every player.
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    // 设置沉浸式
    protected void setImmersiveMode() {
        // Between Honeycomb and KitKat only the navigation bar is hidden. From KitKat on, the
        // layout also extends under the system bars, the immersive flag keeps the navigation bar
        // hidden until the user swipes, and the navigation bar is made translucent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
