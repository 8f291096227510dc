/*
 * Shows two lists on one scrolling page: the newest tasks, fetched whole and shown four at a time,
 * and hot tasks, fetched page by page. Pull-to-refresh fetches the newest tasks again and restarts
 * their batches, while a tap on the refresh text steps to the next batch through pickTasks and
 * listOffset. Reaching the bottom of the NestedScrollView, or the hot list's own load-more, calls
 * onLoadMore. That method uses loadingHot and hasMore to allow one page request at a time and to
 * stop after a short page. Clicks open task details or the video player, or hand task info to the
 * host activity, and the player's result marks watched hot-task videos.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.HomeActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.PickActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.TaskDetailActivity;
import com.veltavel.chinlab_shortvideo.contribute.adapter.HotTaskAdapter;
import com.veltavel.chinlab_shortvideo.contribute.adapter.NewTaskAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseFragment;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoIsReadBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.HotListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.TaskListener;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.LoadMoreFooterView;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener
        , TaskListener, HotListener {

    /**
     * The bound views below are set in onCreateView and cleared in onDestroyView through unbinder,
     * so they are null outside that span.
     */
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.new_recylerview)
    RecyclerView newRecylerview;
    @BindView(R.id.hot_recylerview)
    IRecyclerView hot_recylerview;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.tv_focusable)
    TextView tv_focusable;
    Unbinder unbinder;

    /**
     * Taken from hot_recylerview in initHotRecycler, which must run before any hot-task reply
     * arrives, because both reply callbacks set its status.
     */
    private LoadMoreFooterView loadMoreFooter;
    /**
     * Becomes true only after a hot page returned 5 or more items; while it is false, onLoadMore
     * shows THE_END and never reads hotTaskAdapter.
     */
    private boolean hasMore;
    /**
     * Holds the full newest-task list from the last successful load; pickTasks cuts each shown
     * batch from it.
     */
    private List<TaskBean.ResultBean> taskList = new ArrayList<>();
    /**
     * Grows page by page and is handed to hotTaskAdapter; the click callbacks index into it by
     * adapter position.
     */
    private List<HotTaskBean.ResultBean> hotTaskList = new ArrayList<>();
    private NewTaskAdapter taskAdapter;
    private HotTaskAdapter hotTaskAdapter;
    /**
     * Starts at 1; a reply for page 1 replaces the list, and later pages are appended to it.
     */
    private int hotPage = 1;  //热门任务商家的页数
    /**
     * True while a later hot-task page is asked for; onLoadMore asks for no other meanwhile.
     */
    private boolean loadingHot;
    /**
     * Index of the last newest task shown; -1 makes the next batch start at index 0.
     */
    private int listOffset = -1;  //任务列表的offset

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // The returned Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both recyclers are set up before any request goes out, so loadMoreFooter already exists
        // when loadHotTasks gets its reply.
        initNewRecycler();
        initHotRecycler();
        nested_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True when the page is scrolled to the bottom: with content 2000 px tall in an
                // 800 px viewport, it fires at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    onLoadMore();
                }
            }
        });
        swipe.setColorSchemeColors(getResources().getColor(R.color.color_ffcc00));
        swipe.setOnRefreshListener(this);
        // Posting runs the spinner and the first newest-task load after the view is attached, not
        // during onActivityCreated.
        swipe.post(new Runnable() {

            @Override
            public void run() {
                swipe.setRefreshing(true);
                loadTasks();
            }
        });
        // Hot tasks are requested straight away, next to the posted newest-task load; neither
        // request waits for the other.
        loadHotTasks();

    }

    /**
     * 加载热门任务商家
     */
    private void loadHotTasks() {
        // Requests page hotPage, sent as a string, through subscribeWithLifecycle with the
        // activity.
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.getHotTasks(hotPage + ""),
                        new BaseObserver<HotTaskBean>(getActivity()) {

                            @Override
                            protected void onResult(BaseResult<HotTaskBean> result) {
                                // Cleared on any reply, successful or not, so the next onLoadMore
                                // may go ahead.
                                loadingHot = false;
                                if (result.getState() == Config.SUCCESS_CODE) {
                                    if (hotPage == 1) {
                                        hotTaskList.clear();
                                    }
                                    hotTaskList.addAll(result.getData().getResult());
                                    // The adapter is built once with hotTaskList itself; later
                                    // pages hand it that same list through setTasks.
                                    if (hotTaskAdapter == null) {
                                        hotTaskAdapter = new HotTaskAdapter(getActivity(), hotTaskList, TaskFragment.this);
                                        hot_recylerview.setIAdapter(hotTaskAdapter);
                                        hot_recylerview.setLoadMoreEnabled(true);
                                    } else {
                                        hotTaskAdapter.setTasks(hotTaskList);
                                    }
                                    // A page with fewer than 5 items counts as the last: 3 items
                                    // set THE_END, turn load-more off and set hasMore to false,
                                    // while 5 or more keep load-more on.
                                    if (result.getData().getResult().size() < 5) {
                                        loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                                        hot_recylerview.setLoadMoreEnabled(false);
                                        hasMore = false;
                                    } else {
                                        hasMore = true;
                                        hot_recylerview.setLoadMoreEnabled(true);
                                    }

                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult result) {
                                LogUtils.e("onFailure:" + "taskVideo_GetHotTask");
                                // A failed later page is asked for again on the next load-more.
                                if (loadingHot) {
                                    hotPage--;
                                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                                }
                                // Reset in both branches so that later load-more calls are not
                                // blocked.
                                loadingHot = false;
                            }
                        });

    }

    private void markVideosRead(String videoIds, int adapterPosition) {
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.getVideoReadStatus(PublicResource.getInstance().getUserId(), videoIds),
                        new BaseObserver<VideoIsReadBean>(getActivity()) {
                            @Override
                            protected void onResult(BaseResult<VideoIsReadBean> result) {
                                if (result.getState() == Config.SUCCESS_CODE) {
                                    List<VideoIsReadBean.ResultBean> readVideos = result.getData().getResult();
                                    if (readVideos != null && readVideos.size() > 0) {
                                        //遍历，将已读视频标记
                                        for (int i = 0; i < readVideos.size(); i++) {
                                            for (int j = 0; j < hotTaskList.get(adapterPosition).getVideo_data().size(); j++) {
                                                if (readVideos.get(i).getLike_object_id().equals(hotTaskList.get(adapterPosition).getVideo_data().get(j).getVideo_id())) {
                                                    hotTaskList.get(adapterPosition).getVideo_data().get(j).setIs_pass(1);
                                                }
                                            }
                                        }
                                    } else {
                                        //没有已读视频，全部标记为未读
                                        for (int j = 0; j < hotTaskList.get(adapterPosition).getVideo_data().size(); j++) {
                                            hotTaskList.get(adapterPosition).getVideo_data().get(j).setIs_pass(0);
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult result) {

                            }
                        });
    }

    /**
     * 加载最新任务
     */
    private void loadTasks() {
        // Fetches all newest tasks in one request; each successful reply rebuilds the list with a
        // batch.
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.getNewTask(),
                        new BaseObserver<TaskBean>(getActivity()) {

                            @Override
                            protected void onResult(BaseResult<TaskBean> result) {
                                // The spinner stops on any reply, whatever its state.
                                swipe.setRefreshing(false);
                                if (result.getState() == Config.SUCCESS_CODE) {
                                    // A null result leaves taskList empty, and an empty list is
                                    // then shown.
                                    taskList.clear();
                                    if (result.getData().getResult() != null) {
                                        taskList.addAll(result.getData().getResult());
                                    }
                                    List<TaskBean.ResultBean> list = new ArrayList<>();
                                    if (result.getData().getResult() != null) {
                                        // The batch starts after listOffset; the field begins at
                                        // -1 and onRefresh resets it to -1, so the first load and
                                        // each refresh start at index 0.
                                        list = pickTasks(result.getData().getResult());
                                    }
                                    // A new adapter is set on every successful load instead of
                                    // updating the old one.
                                    taskAdapter = new NewTaskAdapter(list, TaskFragment.this);
                                    newRecylerview.setAdapter(taskAdapter);
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError, BaseResult result) {
                                swipe.setRefreshing(false);
                            }
                        });

    }

    /**
     * 点击下一批按钮，依次滚动加载4个（循环）
     */
    private List<TaskBean.ResultBean> pickTasks(List<TaskBean.ResultBean> taskList) {
        // Returns up to 4 tasks after listOffset and moves listOffset to the last one returned.
        // Lists of 4 or fewer come back as the same instance, and the offset is left untouched.
        // With 10 tasks and offset -1, the batches are 0–3, 4–7, then 8–9, then it wraps to
        // 0–3.
        List<TaskBean.ResultBean> list = new ArrayList<>();
        if (taskList.size() <= 4) {
            return taskList;
        }
        // Also true when a reload returns a shorter list than listOffset assumes: offset 9 with 6
        // tasks gives 10 >= 6, so the batch restarts at 0.
        if (listOffset + 1 >= taskList.size()) {
            listOffset = 0;
            for (int i = 0; i < taskList.size(); i++) {
                list.add(taskList.get(i));
                listOffset = i;
                if (list.size() == 4) {
                    return list;
                }
            }
        } else {
            // Continues after the last shown task; a tail of fewer than 4 is returned short and is
            // not topped up from the start.
            for (int i = listOffset + 1; i < taskList.size(); i++) {
                list.add(taskList.get(i));
                listOffset = i;
                if (list.size() == 4) {
                    break;
                }
            }
        }
        return list;
    }

    private void initNewRecycler() {
        // Nested scrolling and focus are turned off for this list, so the outer NestedScrollView
        // does the scrolling.
        newRecylerview.setLayoutManager(new LinearLayoutManager(getContext()));
        newRecylerview.setNestedScrollingEnabled(false);
        newRecylerview.setFocusableInTouchMode(false);
        newRecylerview.setFocusable(false);
        tvRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // taskAdapter exists only after the first successful loadTasks; before it the tap
                // does nothing.
                if (taskAdapter == null) {
                    return;
                }
                // Each tap shows the next batch of 4 from the stored list without a new request.
                taskAdapter.setTasks(pickTasks(taskList));
                // Scrolls back to the top both smoothly and at once, then gives focus to
                // tv_focusable; the recyclers themselves were made non-focusable.
                nested_scroll_view.smoothScrollTo(0, 0);
                nested_scroll_view.scrollTo(0, 0);
                tv_focusable.setFocusable(true);
                tv_focusable.setFocusableInTouchMode(true);
                tv_focusable.requestFocus();
            }
        });
    }

    private void initHotRecycler() {
        hot_recylerview.setLayoutManager(new LinearLayoutManager(getContext()));
        hot_recylerview.setNestedScrollingEnabled(false);
        hot_recylerview.setFocusableInTouchMode(false);
        hot_recylerview.setFocusable(false);
        // The footer view is cast to LoadMoreFooterView, so the list must supply a footer of that
        // type.
        loadMoreFooter = (LoadMoreFooterView) hot_recylerview.getLoadMoreFooterView();
        // This list's own load-more trigger goes to the same onLoadMore as the scroll listener,
        // and loadingHot keeps the two from starting two requests.
        hot_recylerview.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // The hot list is not reloaded here; only the newest tasks are fetched again, from their
        // first task.
        listOffset = -1;
        loadTasks();
    }

    /**
     * 点击任务上传抖乐
     */
    @Override
    public void onJoinClick(int position, TaskBean.ResultBean task) {
        String taskId = "";
        String taskName = "";
        // Position 0 is the free-creation row: task is not read and an empty id and name are
        // passed on.
        if (position != 0) {
            taskId = task.getTask_id();
            taskName = task.getTask_name();
        }
        // When BaseApplication.initialized is false, the id and name go to the host activity,
        // which must be a HomeActivity for the cast; when it is true, only a toast is shown.
        if (!BaseApplication.initialized) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setTaskInfo(taskId, taskName);
            }
        } else {
            ToastUtils.show(getActivity(), getResources().getString(R.string.can_not_up_now));
        }
    }

    /**
     * 跳到任务详情页面
     */
    @Override
    public void onTaskClick(int position, TaskBean.ResultBean task) {
        // Nothing happens for position 0, the free-creation row.
        if (position != 0) {
            startActivity(new Intent(getContext(), TaskDetailActivity.class)
                    .putExtra("task_id", task.getTask_id()));
        }
    }

    @Override
    public void onLoadMore() {
        if (loadingHot) {
            return;
        }
        // The short-circuit keeps hotTaskAdapter from being read while hasMore is false; hasMore
        // turns true only after the adapter has been built.
        if (!hasMore || hotTaskAdapter.getItemCount() <= 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
            return;
        }
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        // The page is advanced before the request and is reverted if the request fails.
        loadingHot = true;
        hotPage++;
        loadHotTasks();
    }

    /**
     * hotList跳到任务详情页面
     *
     * @param index
     */
    @Override
    public void onItemClick(int index) {
        // index must be a valid position in hotTaskList.
        startActivity(new Intent(getContext(), TaskDetailActivity.class)
                .putExtra("task_id", hotTaskList.get(index).getTask_id()));
    }


    /**
     * hotList跳到PickActivity
     *
     * @param index
     * @param nowVideoIndex
     * @param videoDataBeanArrayList
     */
    @Override
    public void onVideoClick(int index, int nowVideoIndex, ArrayList<VideoDataBean> videoDataBeanArrayList) {
        // Opens PickActivity on the tapped hot task's videos, starting at nowVideoIndex, with
        // request code 1; onActivityResult reads the result.
        Intent intent = new Intent(getContext(), PickActivity.class);
        Bundle bundle = new Bundle();
        // The videos come from hotTaskList at index, and they must be an ArrayList at runtime for
        // this cast.
        bundle.putParcelableArrayList("videoList", (ArrayList<VideoDataBean>) hotTaskList.get(index).getVideo_data());
        bundle.putString("userId", PublicResource.getInstance().getUserId());
        bundle.putInt("videoListPageCount", 1);
        bundle.putInt("nowVideoIndex", nowVideoIndex);
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        intent.putExtra("task_id", hotTaskList.get(index).getTask_id());
        // onActivityResult reads hotListIndex back from the returned data to choose the hot task
        // to mark; it falls back to 0 if the extra is absent.
        intent.putExtra("hotListIndex", index);
        EventBus.getDefault().post(new TaggedValue(Config.NEW_PLAY, ""));
        startActivityForResult(intent, 1);
    }

    /**
     * hotList点击上传抖乐
     *
     * @param position
     * @param task
     */
    @Override
    public void onJoinClick(int position, HotTaskBean.ResultBean task) {
        // Unlike the newest-task version, every position reads the task; the same initialized
        // check decides between handing the info to HomeActivity and showing a toast.
        String taskId = task.getTask_id();
        String taskName = task.getTask_name();
        if (!BaseApplication.initialized) {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setTaskInfo(taskId, taskName);
            }
        } else {
            ToastUtils.show(getActivity(), getResources().getString(R.string.can_not_up_now));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1031 is acted on, whatever the request code; every other code is
        // ignored.
        switch (resultCode) {
            case 1031:
                List<VideoIsReadBean.ResultBean> videoIsReadBeanList = data.getParcelableArrayListExtra("videoIsRead");
                // A null or empty list leaves hotTaskList unchanged.
                if (videoIsReadBeanList != null && videoIsReadBeanList.size() > 0) {
                    int index = data.getIntExtra("hotListIndex", 0);
                    markPassedVideos(videoIsReadBeanList, index);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将hotTaskList中已看视频标记
     *
     * @param videoIsReadBeanList
     */
    private void markPassedVideos(List<VideoIsReadBean.ResultBean> videoIsReadBeanList, int index) {
        // Sets is_pass to 1 on each video whose id equals any returned like_object_id, and
        // unmatched videos keep their value; 3 returned ids against 10 videos make 30 comparisons.
        for (int i = 0; i < videoIsReadBeanList.size(); i++) {
            //遍历，将已读视频标记
            for (int j = 0; j < hotTaskList.get(index).getVideo_data().size(); j++) {
                if (videoIsReadBeanList.get(i).getLike_object_id().equals(hotTaskList.get(index).getVideo_data().get(j).getVideo_id())) {
                    hotTaskList.get(index).getVideo_data().get(j).setIs_pass(1);
                }
            }
        }
    }
}
