/*
 * Shows a paged list of users: the accounts a user follows, that user's fans, or the viewer's
 * block list, picked from the intent's "source" extra. It also lets the viewer follow, unfollow,
 * block or unblock a row. onCreate reads the extras to set listType, userId and the title, builds
 * the recycler view and then loads page 1. Each later scroll to the end moves page on and calls
 * loadList again, which merges the new rows into the users list that the adapter shows. The
 * adapter gets this activity as its listener, so row taps come back to the click handlers; after a
 * success state these change the row's user_per, keep the local followed-users table in step and
 * post EventBus events. Between onStart and onDestroy the activity also takes RELATIONSHIP_CHANGE
 * events and applies them to matching rows.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.AttentionOrFansAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.FansListBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.RelationBean;
import com.veltavel.chinlab_shortvideo.contribute.listener.ProgressListener;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.LoadMoreFooterView;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

public class AttentionOrFansActivity extends BaseActivity implements OnLoadMoreListener, ProgressListener {

    private IRecyclerView recyclerView;
    private LoadMoreFooterView footerView;
    /**
     * Page numbers start at 1 and are sent to the follow, fans and block list requests. A result
     * for page 1 replaces the shown rows instead of appending to them.
     */
    private int page = 1;
    private AttentionOrFansAdapter adapter;
    /**
     * The same list object is given to the adapter and changed in place, and each change is
     * followed by setResultList so the rows redraw.
     */
    private List<FansListBean.ResultBean> users = new ArrayList<>();
    /**
     * Set to false once a page brings 10 or fewer rows or none; onLoadMore then makes no more
     * requests.
     */
    private boolean hasMore = true;
    private String userId;//所查看用户的ID
    private int listType;//列表类型（1：关注列表；2：粉丝列表；3：黑名单）
    /**
     * Expected to be "fans", "attention" or "black"; dispatchSource maps these to listType 2, 1 or
     * 3 and a title.
     */
    private String source;
    /**
     * Used to keep the local followed-users table in step with follow, unfollow and block results.
     */
    private DaoSession daoSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_fans);
        ButterKnife.bind(this);
        // The session runs on the app's open database; if that is missing, daoSession stays null.
        try {
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            daoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: dispatchSource sets listType and userId, and initRecyclerView sets
        // recyclerView and footerView, all of which loadList and its result handler read.
        dispatchSource();
        initRecyclerView();
        loadList(listType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, but unregistering happens only in onDestroy.
        // The check stops a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three checks are independent. A source that matches none leaves listType at 0 with no
     * title, and loadList's final else then requests the block list.
     */
    private void dispatchSource() {
        source = getIntent().getStringExtra("source");
        userId = getIntent().getStringExtra("user_id");
        if (source.equals("fans"))
            setupFansTitle();
        if (source.equals("attention"))
            setupAttentionTitle();
        if(source.equals("black"))
            setupBlackList();
    }

    private void setupBlackList() {
        listType = 3;
        setTopTitleBar(R.string.my_black_setting);
    }

    /**
     * The follow and fans requests send an empty target id for one's own list and the viewed id
     * otherwise.
     */
    private void loadList(final int type) {
        Observable<BaseResult<FansListBean>> baseResultObservable;
        // Types 1 and 2 pick the follow and fans calls; any other value, including 3, takes the
        // block list call, which sends no target id.
        if (type == 1)//关注列表
            baseResultObservable = ApiClient.apiService.getFollowingList(PublicResource.getInstance().getUserId(), page+"", userId.equals(PublicResource.getInstance().getUserId())?"":userId);
        else if(type == 2)  //粉丝
            baseResultObservable = ApiClient.apiService.getFansList(PublicResource.getInstance().getUserId(), page+"", userId.equals(PublicResource.getInstance().getUserId()) ? "" : userId);
        else//黑名单
            baseResultObservable = ApiClient.apiService.getBlacklist(PublicResource.getInstance().getUserId(), page+"");
        ApiClient.getInstance(this).subscribeWithLifecycle(this, baseResultObservable, new BaseObserver<FansListBean>(this) {
            @Override
            protected void onResult (BaseResult<FansListBean> data) {
                // Responses with any other state leave the list, the footer and hasMore as they
                // were.
                if (data.getState() == Config.SUCCESS_CODE) {
                    if (data.getData().getResult().size() > 0) {
                        // The list is cleared only here, so an empty first page keeps whatever
                        // rows were there before.
                        if (page == 1)
                            users.clear();
                        users.addAll(data.getData().getResult());
                        // The adapter is built on the first non-empty page and reused after that;
                        // it receives this activity as its listener, along with the list type.
                        if (adapter == null) {
                            adapter = new AttentionOrFansAdapter(AttentionOrFansActivity.this, users, AttentionOrFansActivity.this, type);
                            recyclerView.setIAdapter(adapter);
                        } else
                            adapter.setResultList(users);
                        // More than 10 rows means more may follow. A page of 20 keeps load-more
                        // on, while a page of exactly 10 is taken as the last one.
                        if (data.getData().getResult().size() > 10) {
                            hasMore = true;
                            recyclerView.setLoadMoreEnabled(true);
                        } else {
                            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                            recyclerView.setLoadMoreEnabled(false);
                            hasMore = false;
                        }
                    } else {
                        // An empty page ends paging the same way and shows the end footer.
                        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                        recyclerView.setLoadMoreEnabled(false);
                        hasMore = false;
                    }
                }
            }
            @Override
            protected void onFailure (Throwable t, boolean isNetWorkError, BaseResult data) {
                // A failed next page is asked for again on the next scroll to the end.
                if (page > 1) {
                    page--;
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // The footer comes from the recycler view itself and is cast to LoadMoreFooterView so that
        // setStatus can be called on it.
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnLoadMoreListener(this);
    }

    private void setupFansTitle() {
        listType = 2;
        // Comparing userId with the signed-in id picks the "my" or the "his" title.
        if (userId.equals(PublicResource.getInstance().getUserId()))
            setTopTitleBar(R.string.my_fans);
        else
            setTopTitleBar(R.string.his_fans);
    }

    private void setupAttentionTitle() {
        listType = 1;
        if (userId.equals(PublicResource.getInstance().getUserId()))
            setTopTitleBar(R.string.my_attention);
        else
            setTopTitleBar(R.string.his_attention);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page only while more remain and rows exist. The page number is
        // advanced before the request and set back if the request fails.
        if (hasMore && adapter.getItemCount() > 0) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            page++;
            loadList(listType);
        }
    }

    @Override
    public void onUserClick(String targetId, int position) {
        // Opens the profile screen for the tapped row's user, passing its id as user_id.
        startActivity(new Intent(AttentionOrFansActivity.this, OtherAccountActivity.class).putExtra("user_id", targetId));
    }

    /**
     * isFollowing is the current state. True sends "2" and unfollows on success; false sends "1"
     * and follows.
     */
    @Override
    public void onFollowClick(String targetId, final int position, final boolean isFollowing) {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.followUser(PublicResource.getInstance().getUserId(), targetId, isFollowing ? "2" : "1"), new BaseObserver(this) {
            @Override
            protected void onResult (BaseResult data) {
                if (data.getState() == Config.SUCCESS_CODE) {
                    // Following raises user_per by one for its two known values: 0 becomes 1 and 2
                    // becomes 3. Any other value stays unchanged.
                    if (!isFollowing) {
                        FansListBean.ResultBean bean = users.get(position);
                        if (bean.getUser_per() == 0)
                            bean.setUser_per(1);
                        else if (bean.getUser_per() == 2)
                            bean.setUser_per(3);
                        users.set(position, bean);
                        adapter.setResultList(users);
                        AllAttentionDB followRow = new AllAttentionDB();
                        // The followed user's id, parsed as a long, is used as both the key and
                        // user_id, so insertOrReplace keeps a single row per user even on a repeat
                        // follow.
                        followRow.setId(Long.parseLong(users.get(position).getUser_id()));
                        followRow.setUser_id(Long.parseLong(users.get(position).getUser_id()));
                        // Catching Exception also covers a null daoSession, so a failed local
                        // write is only logged and the toast and events still follow.
                        try {
                            daoSession.getAllAttentionDBDao().insertOrReplace(followRow);
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                        ToastUtils.show(AttentionOrFansActivity.this, "关注成功");
                        EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                        EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                    } else {
                        // The local row is removed before user_per changes. Unfollowing lowers
                        // user_per by one: 3 becomes 2 and 1 becomes 0.
                        daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(users.get(position).getUser_id()));
                        FansListBean.ResultBean bean = users.get(position);
                        if (bean.getUser_per() == 3)
                            bean.setUser_per(2);
                        else if (bean.getUser_per() == 1)
                            bean.setUser_per(0);
                        users.set(position, bean);
                        adapter.setResultList(users);
                        ToastUtils.show(AttentionOrFansActivity.this, "已取消关注");
                        EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                        EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                    }
                }
                // Posted for every response whatever its state, so a successful follow or unfollow
                // sends MINE_REFRESH_NUM twice.
                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
            }

            @Override
            protected void onFailure (Throwable t, boolean isNetWorkError, BaseResult data) {
                // A failed request is only logged, and the row's state stays as it was.
                LogUtils.e("onFailure:comment_FollowUser");
            }

        });
    }

    /**
     * isBlocked false blocks the user; true lifts the block. Either way, the row at position
     * changes only after a zero state.
     */
    @Override
    public void onBlockClick(String targetId, final int position, boolean isBlocked) {
        if (!isBlocked) {
            ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.pullBlack(PublicResource.getInstance().getUserId(), targetId), new BaseObserver(AttentionOrFansActivity.this) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                try {
                                    // Blocking also drops the user from the local followed-users
                                    // table. A target id that is not a number is only printed, and
                                    // the events still go out.
                                    daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(targetId));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                // A blocked row is set to user_per 0, whatever its value was
                                // before.
                                users.get(position).setUser_per(0);
                                adapter.setResultList(users);
                            }
                        }
                        // A failure is ignored, so the row keeps its previous state.
                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                        }
                    });
        } else {
            ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.cancelPullBlack(PublicResource.getInstance().getUserId(), targetId), new BaseObserver(AttentionOrFansActivity.this) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                // Lifting the block sets user_per to 1, not back to the value the
                                // row held before the block.
                                users.get(position).setUser_per(1);
                                adapter.setResultList(users);
                            }
                        }
                        @Override
                        protected void onFailure(Throwable t, boolean isNetWorkError, BaseResult data) {
                        }
                    });
        }
    }

    /**
     * Delivered on the main thread. RELATIONSHIP_CHANGE carries a RelationBean, and every row with
     * that user id takes its type as user_per.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue taggedValue) {
        if (taggedValue.getCode() == Config.RELATIONSHIP_CHANGE) {
            // The payload is cast without a check, so anything that posts RELATIONSHIP_CHANGE must
            // attach a RelationBean.
            RelationBean bean = (RelationBean) taggedValue.getPayload();
            int relation = bean.getType();
            String id = bean.getUser_id();
            for (int i = 0; i < users.size(); i++)
                if (users.get(i).getUser_id().equals(id))
                    users.get(i).setUser_per(relation);
            // An event can arrive before the first page has built the adapter; in that case only
            // the list is updated.
            if (adapter != null)
                adapter.setResultList(users);
        }
    }
}
