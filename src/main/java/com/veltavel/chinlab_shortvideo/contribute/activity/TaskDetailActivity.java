/*
 * Shows one task, named by the task_id extra, with a paged grid of its videos, and starts joining
 * it with a video. loadTaskDetail fetches page pageIndex; page 1 also fills the header, and each
 * page's size decides whether more pages exist. onLoadMore is called both by the list's load-more
 * callback and by the scroll view reaching its bottom, and the loading flag keeps the two from
 * requesting a page twice. The join button passes through a storage-permission request to a video
 * picker, whose checked result is posted as an UpTaskBean event.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.TaskViedoAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskDetailBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.HotListener;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.view.GridDividerItemDecoration;
import com.veltavel.chinlab_shortvideo.library.view.LoadMoreFooterView;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permissions library pairs this annotation with the TaskDetailActivityPermissions helper,
 * through which the annotated methods below are reached.
 */
@RuntimePermissions
public class TaskDetailActivity extends BaseActivity implements OnLoadMoreListener, HotListener {
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_auther)
    TextView tvAuther;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.recycler_view)
    IRecyclerView recyclerView;

    /**
     * Footer of the list, switched between the loading, end and hidden states as pages arrive.
     */
    private LoadMoreFooterView footerView;
    /**
     * Null until page 1 succeeds; read by bindTaskInfo, and by onActivityResult when joining.
     */
    private TaskBean.ResultBean taskInfo;
    private String taskId;
    /**
     * Page that loadTaskDetail asks for next. It starts at 1, is raised by onLoadMore, and is
     * lowered again when that page fails.
     */
    private int pageIndex = 1;
    /**
     * True only after a full page of 12 has arrived and false from the start, so onLoadMore never
     * reaches the adapter before the first page has created it.
     */
    private boolean hasMore;
    /**
     * Set while a later page is asked for, so that reaching the end again asks for no other.
     */
    private boolean loading;
    private TaskViedoAdapter videoAdapter;
    /**
     * Every video loaded so far across pages; the adapter and PickActivity are both given this
     * list.
     */
    private ArrayList<VideoDataBean> videoList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        setTopTitleBar("");
        viewTopLine.setVisibility(View.GONE);
        // Null when the extra is absent; it is sent as is with every page request.
        taskId = getIntent().getStringExtra("task_id");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, refreshing the adapter after each page does not animate every
        // cell.
        recyclerView.setItemAnimator(null);
        // Nested scrolling is off so the outer NestedScrollView scrolls the whole screen, header
        // and grid together.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, 0xff2a2b33));
        recyclerView.setOnLoadMoreListener(this);
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view is at its bottom when scrollY equals the content height minus
                // the viewport height. For example, content 2400 px tall in a 1600 px view reaches
                // the end at scrollY 800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    onLoadMore();
                }
            }
        });
        // During this first request hasMore is still false, so a scroll to the bottom meanwhile
        // only marks the footer as ended.
        loadTaskDetail();

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initialized is set true once a picked video passes the checks in
                // onActivityResult, and while it stays true another join is refused with a toast.
                // Otherwise the permission helper asks for storage access and calls selectVideo
                // once it is granted.
                if (!BaseApplication.getInstance().initialized) {
                    TaskDetailActivityPermissions.requestStorage(TaskDetailActivity.this);
                } else {
                    ToastUtils.show(TaskDetailActivity.this, getResources().getString(R.string.can_not_up_now));
                }
            }
        });
    }

    private void loadTaskDetail() {
        // The page number is sent as a string.
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getTaskDetail(taskId, "" + pageIndex),
                new BaseObserver<TaskDetailBean>(this) {
                    @Override
                    protected void onResult(BaseResult<TaskDetailBean> result) {
                        // Reset on every outcome so that the next end of scroll can fetch again.
                        loading = false;
                        if (result.getState() == Config.SUCCESS_CODE) {
                            // 第一页时清空列表并显示任务信息
                            if (pageIndex == 1) {
                                // Only page 1 clears the list and refreshes the header; later
                                // pages append.
                                videoList.clear();
                                taskInfo = result.getData().getTaskInfo();
                                bindTaskInfo();
                            }
                            videoList.addAll(result.getData().getResult());
                            // The adapter is created once with the shared list; later pages hand
                            // the same list back through setVideos.
                            if (videoAdapter == null) {
                                videoAdapter = new TaskViedoAdapter(videoList, TaskDetailActivity.this, TaskDetailActivity.this);
                                recyclerView.setIAdapter(videoAdapter);
                                //底下加载loadMoreView
                                recyclerView.setLoadMoreEnabled(true);
                            } else {
                                videoAdapter.setVideos(videoList);
                            }
                            // A page shorter than 12 is taken as the last. With 12 items,
                            // load-more stays on; with 7 items, the footer shows the end and
                            // load-more is disabled.
                            if (result.getData().getResult().size() < 12) {
                                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                                recyclerView.setLoadMoreEnabled(false);
                                hasMore = false;
                            } else {
                                hasMore = true;
                                recyclerView.setLoadMoreEnabled(true);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable tr, boolean netWorkError, BaseResult data) {
                        loading = false;
                        // A later page that failed is asked for again when the end is reached again.
                        if (pageIndex > 1) {
                            pageIndex--;
                            footerView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }
                });
    }

    private void bindTaskInfo() {
        // An empty author name hides the author line instead of showing a blank one.
        if (TextUtils.isEmpty(taskInfo.getAuthor_name())) {
            tvAuther.setVisibility(View.GONE);
        } else {
            tvAuther.setVisibility(View.VISIBLE);
            tvAuther.setText(taskInfo.getAuthor_name());
        }
        tvDetail.setText(taskInfo.getTask_des());
        tvQuestion.setText(taskInfo.getTask_name());
        // The type is matched against three fixed labels; any other value gets the last icon.
        if (taskInfo.getTask_type().equals("生活任务")) {
            iv_icon.setImageResource(R.mipmap.task_list_life);
        }else if (taskInfo.getTask_type().equals("话题任务")) {
            iv_icon.setImageResource(R.mipmap.task_list_topic);
        }else if (taskInfo.getTask_type().equals("创意任务")) {
            iv_icon.setImageResource(R.mipmap.task_list_originality);
        }else {
            iv_icon.setImageResource(R.mipmap.task_list_imagination);
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches only when the last page was full, at least one item is shown and no page is on
        // its way. The page number is raised before the request so that loadTaskDetail asks for
        // the next page.
        if (loading) {
            return;
        }
        // hasMore is checked first, which keeps getItemCount from being called on an adapter that
        // has not been created.
        if (hasMore && videoAdapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            loading = true;
            pageIndex++;
            loadTaskDetail();
        } else {
            // Reached when the last page was short, so the footer keeps showing the end.
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void selectVideo() {
        // Request code 666 is matched in onActivityResult.
        startActivityForResult(new Intent(this, VideoSelectActivity.class), 666);
    }

    /**
     * Both this handler and the never-ask-again handler below do nothing, so a refused permission
     * ends the join attempt with no message.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionNeverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        TaskDetailActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onItemClick(int index) {
        // The player screen gets the whole loaded list, the page count so far, the tapped index,
        // type 3 and the task id. NEW_PLAY is posted before the screen starts.
        Intent intent = new Intent(this, PickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("videoList", videoList);
        bundle.putString("userId", PublicResource.getInstance().getUserId());
        bundle.putInt("videoListPageCount", pageIndex);
        bundle.putInt("nowVideoIndex", index);
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        intent.putExtra("task_id", taskId);
        EventBus.getDefault().post(new TaggedValue(Config.NEW_PLAY, ""));
        startActivity(intent);
    }

    /**
     * This screen takes no action for these two callbacks.
     */
    @Override
    public void onVideoClick(int position, int videoIndex, ArrayList<VideoDataBean> list) {

    }

            @Override
            public void onJoinClick(int position, HotTaskBean.ResultBean resultBean) {
        
            }
    
                @Override
                protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Any result for request 666 that carries data is handled here, whatever its
                    // result code.
                    if (requestCode == 666 && data != null) {
                        // initialized is set before the checks and reset by each rejection below.
                        // Only an accepted video leaves it true, which then blocks further joins
                        // from btnJoin.
                        BaseApplication.getInstance().initialized = true;
                        String realPath = data.getStringExtra("videoPath");
                        // A missing duration reads as 0.
                        long time = data.getLongExtra("videoTime", 0);
                        if (time<Config.MIN_LONGTH){
                            ToastUtils.show(this,"视频时长不能少于5s");
                            BaseApplication.getInstance().initialized=false;
                            return;
                        }
                        if (time>Config.MAX_LONGTH){
                            ToastUtils.show(this,"视频时长不能超过20s");
                            BaseApplication.getInstance().initialized=false;
                            return;
                        }
                        // taskInfo comes from page 1 of the detail request; until it has come
                        // there is no task to join.
                        if (taskInfo == null) {
                            ToastUtils.show(this, "网络异常，请稍后重试");
                            BaseApplication.getInstance().initialized = false;
                            return;
                        }
                        // The upload bean carries the task's id and name from the header data,
                        // plus the picked file's path and name.
                        UpTaskBean upTaskBean = new UpTaskBean();
                        upTaskBean.setTask_id(taskInfo.getTask_id());
                        upTaskBean.setTask_name(taskInfo.getTask_name());
                        upTaskBean.setPath(realPath);
                        upTaskBean.setLocationVideoName(data.getStringExtra("videoName"));
                        // Hands the task id, the task name and the local file to UpLOAD_MP4
                        // subscribers; nothing is uploaded here.
                        EventBus.getDefault().post(new TaggedValue(Config.UpLOAD_MP4, upTaskBean));
                    }
                }
    
    }
