/*
 * Shows one user's videos in a three-column grid, either their works (type 1) or their liked
 * videos, loading them page by page and opening PickActivity when an item is chosen.
 * onActivityCreated reads the arguments that newInstance stores. A non-zero relation type shows a
 * notice in place of the grid and sends no request. loadVideos builds its request from page and
 * listType. A refresh or reload resets page to 1 and onLoadMore raises it. The result callback
 * then replaces or extends videoList, sets the footer and hasMore, and reports counts to the
 * optional StateListener. Bound views exist between onCreateView and onDestroyView.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.activity.PickActivity;
import com.veltavel.chinlab_shortvideo.contribute.adapter.MineVideoListAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseFragment;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.IndexListener;
import com.veltavel.chinlab_shortvideo.contribute.listener.StateListener;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.GridDividerItemDecoration;
import com.veltavel.chinlab_shortvideo.library.view.LoadMoreFooterView;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MineVideoListFragment extends BaseFragment implements OnLoadMoreListener, IndexListener {
    @BindView(R.id.recycler_view)
    IRecyclerView recyclerView;
    @BindView(R.id.rl_no_video)
    RelativeLayout rl_no_video;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * 1-based page of the latest request. onFailure steps it back after a failed later page.
     */
    private int page = 1;
    private MineVideoListAdapter adapter;
    private LoadMoreFooterView footerView;
    private int listType;
    /**
     * True only after a full page of 12 was received. onLoadMore asks for more only while it is
     * true.
     */
    private boolean hasMore;
    private String userId;
    /**
     * Backing list shared with the adapter and passed to PickActivity. Page 1 results replace it
     * and later pages append to it.
     */
    private ArrayList<VideoDataBean> videoList = new ArrayList<>();
    Unbinder unbinder;

    private StateListener listener;
    private int relationType;//非0时为拉黑状态
    /**
     * Reassigned on each loadVideos call to the request for the current page and list type.
     */
    Observable<BaseResult<VideoBean>> request;

    /**
     * The three keys stored here are read back in onActivityCreated. relationType 0 lets the list
     * load.
     */
    public static MineVideoListFragment newInstance(int type, String userId, int relationType) {
        MineVideoListFragment fragment = new MineVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("user_id", userId);
        args.putInt("type_relation", relationType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the arguments bundle that newInstance sets.
        listType = getArguments().getInt("type");
        relationType = getArguments().getInt("type_relation");
        userId = getArguments().getString("user_id");
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gm);
        recyclerView.setItemAnimator(null);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(), 0xFF28282F));//间隔的颜色
        recyclerView.setOnLoadMoreListener(this);
        swipe.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Posted to the view's message queue, so it runs on the UI thread after this setup
        // returns.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                // relationType 2 shows the privacy notice and any other non-zero value shows the
                // blocked notice. Either way no request is sent and the count is reported as 0.
                if (relationType != 0) {
                    recyclerView.setVisibility(View.GONE);
                    rl_no_video.setVisibility(View.VISIBLE);
                    tv_desc.setText(relationType == 2 ? "由于对方隐私设置，你暂时无法查看" : "你已将该用户拉黑，信息暂无法查看");
                    iv_icon.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onVideoCount(0);
                    }
                } else {
                    swipe.setRefreshing(true);
                    loadVideos();
                }
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (relationType != 0) {
                    recyclerView.setVisibility(View.GONE);
                    rl_no_video.setVisibility(View.VISIBLE);
                    tv_desc.setText(relationType == 2 ? "由于对方隐私设置，你暂时无法查看" : "你已将该用户拉黑，信息暂无法查看");
                    iv_icon.setVisibility(View.GONE);
                    if (swipe != null) {
                        swipe.setRefreshing(false);
                    }
                    if (listener != null) {
                        listener.onVideoCount(0);
                    }
                } else {
                    // Resetting to page 1 makes the result replace videoList instead of being
                    // appended to it.
                    page = 1;
                    loadVideos();
                    if (listener != null) {
                        // onRefresh is called as soon as the request is sent, before any result
                        // arrives.
                        listener.onRefresh();
                    }
                }
            }
        });

    }

    /**
     * 按列表类型加载视频列表
     */
    private void loadVideos() {
        if (listType == 1) {
            // For the signed-in user's own works the third argument is empty; for another user it
            // is "1". page is sent as text, so page 2 becomes "2".
            request = ApiClient.apiService.getUserVideoWorks(userId, page + "", PublicResource.getInstance().getUserId().equals(userId) ? "" : "1");
        } else {
            request = ApiClient.apiService.getLikedVideos(userId, page + "");
        }
        ApiClient.getInstance(getActivity()).subscribeWithLifecycle(getActivity(),
                request, new BaseObserver<VideoBean>(getActivity()) {
                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError, BaseResult body) {
                        if (listType == 1) {
                            LogUtils.e("onFailure:Comment_GetUserVideoWorks");
                        } else {
                            LogUtils.e("onFailure:Comment_GetUserPickVideo");
                        }
                        if (swipe != null) {
                            swipe.setRefreshing(false);
                        }
                        // A failed later page is asked for again on the next load-more.
                        if (page > 1) {
                            page--;
                            // Hiding the footer clears the LOADING status that onLoadMore set.
                            footerView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }

                    @Override
                    protected void onResult(BaseResult<VideoBean> result) {
                        // Once the view is destroyed there is nothing to show; a new view loads
                        // page 1 again.
                        if (swipe == null) {
                            return;
                        }
                        // Every state stops the refresh indicator. State 0 fills or ends the list
                        // and 10014 shows the empty notice. Any other state leaves the rest
                        // unchanged.
                        swipe.setRefreshing(false);
                        if (result.getState() == Config.SUCCESS_CODE) {
                            // A null or empty result list goes to the else branch below.
                            if ((result.getData().getResult() != null) && (result.getData().getResult().size() > 0)) {
                                if (page == 1) {
                                    // Only page 1 clears the list. After a page 1 of 12 items and
                                    // a page 2 of 5, videoList holds 17.
                                    videoList.clear();
                                }
                                if (listener != null) {
                                    // Reports the server's total count, not videoList's size.
                                    listener.onVideoCount(result.getData().getTotalCount());
                                }
                                videoList.addAll(result.getData().getResult());
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                if (rl_no_video != null) {
                                    rl_no_video.setVisibility(View.GONE);
                                }

                                // The adapter is created on the first non-empty result and then
                                // reused with the same videoList.
                                if (adapter == null) {
                                    adapter = new MineVideoListAdapter(videoList, getContext(), MineVideoListFragment.this);
                                    recyclerView.setIAdapter(adapter);
                                } else {
                                    adapter.setVideoList(videoList);
                                }
                                // A page shorter than 12 is treated as the last one: 12 items
                                // keeps paging on and 7 ends it. A total that is an exact multiple
                                // of 12, such as 24, ends only after one more request comes back
                                // empty.
                                if (result.getData().getResult().size() < 12) {//加载完最后一条
                                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    recyclerView.setLoadMoreEnabled(false);
                                    hasMore = false;
                                } else {//可以加载更多
                                    hasMore = true;
                                    recyclerView.setLoadMoreEnabled(true);
                                }

                            } else {//暂无视频，为空的时候
                                // Zero is reported only for page 1. An empty later page leaves the
                                // reported count as it was.
                                if ((page == 1) && (listener != null)) {
                                    listener.onVideoCount(0);
                                }
                                // An empty page 1 drops the videos shown before. With items
                                // still shown, an empty page just ends paging. With none shown,
                                // the empty notice replaces the grid.
                                if ((page == 1) && (adapter != null)) {
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (videoList.size() > 0) {//加载完最后一条
                                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                                    recyclerView.setLoadMoreEnabled(false);
                                    hasMore = false;
                                } else {
                                    tv_desc.setText("空空如也~");
                                    iv_icon.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    rl_no_video.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (result.getState() == Config.USER_NO_DATA) {
                            tv_desc.setText("空空如也~");
                            iv_icon.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            rl_no_video.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_video_list, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is what the swipe null checks in the
        // callbacks test for.
        unbinder.unbind();
    }

    @Override
    public void onIndexChanged(int current) {
        // Hands PickActivity the loaded list, the last requested page, the chosen index, the user
        // id and the list type. The NEW_PLAY event is posted before the activity starts.
        Intent intent = new Intent(getContext(), PickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("videoList", videoList);
        bundle.putString("userId", userId);
        bundle.putInt("videoListPageCount", page);
        bundle.putInt("nowVideoIndex", current);
        bundle.putInt("type", listType);
        intent.putExtras(bundle);
        EventBus.getDefault().post(new TaggedValue(Config.NEW_PLAY, ""));
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // adapter cannot be null here when hasMore is true, because hasMore is set true only after
        // the adapter exists. When hasMore is false, the check stops before adapter is touched.
        if (hasMore && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // page is raised before the request is sent and lowered again by onFailure if the
            // request fails.
            page++;
            loadVideos();
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Clears the blocked state and fetches page 1, which replaces videoList. Unlike a refresh,
        // it neither shows the indicator nor calls onRefresh. A notice already shown stays until a
        // non-empty result brings the grid back.
        relationType = 0;
        page = 1;
        loadVideos();
    }

    /**
     * Optional. Every use checks for null, so events that happen before it is set are not
     * reported.
     */
    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
