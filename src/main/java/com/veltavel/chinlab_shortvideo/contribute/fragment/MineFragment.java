/*
 * Shows a user profile header, follower and followed counts, and two video-list tabs, either for
 * the signed-in user (home mode) or for another user. When the view is ready, cached data from
 * PublicResource is shown first, then the user info is fetched, the blacklist state is worked out,
 * and only after that the counts are loaded and the tabs are built. Follow, blacklist and upload
 * actions change local state and the greenDAO attention table, then post EventBus events that this
 * fragment also receives, so the counts are fetched again. Upload progress reaches the views
 * through a Handler.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.StateListener;
import com.veltavel.chinlab_shortvideo.contribute.activity.AttentionOrFansActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.OtherAccountActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.PersonalInfoActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.ReportListActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.SettingActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.LoginOrReginBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.RelationBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UserBunBean;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

/**
 * Must be created through newInstance, because onActivityCreated reads both arguments without a
 * null check.
 */
public class MineFragment extends Fragment {


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_setting_word)
    TextView tvSettingWord;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back_word)
    TextView tvBackWord;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.rl_up)
    RelativeLayout rlUp;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    /**
     * Set in onCreateView and released in onDestroyView; after unbind the bound view fields are
     * null, which the network callbacks check before touching views.
     */
    Unbinder unbinder;
    /**
     * Created by the first updateCounts(false) call and reused afterwards; null until then, so
     * reload calls check for null.
     */
    private MineVideoListFragment worksFragment;
    private MineVideoListFragment pickFragment;
    /**
     * Backing list for MineTabAdapter; its order gives the tab positions: index 0 holds
     * worksFragment and index 1 holds pickFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String userId;
    private boolean fromHome;
    /**
     * Follow state from the server. 0 and 2 show the attention button and send follow action "1";
     * 1 and 3 show has_attention and send "2". A successful toggle moves 0↔1 and 2↔3.
     */
    private int userPer = 0;
    /**
     * Stays null if the database lookup in onActivityCreated throws, because that exception is
     * only printed.
     */
    private DaoSession daoSession;

    /**
     * The argument keys "user_id" and "from_home" must match the keys read in onActivityCreated;
     * arguments kept in the Bundle survive fragment recreation.
     */
    public static MineFragment newInstance(String user_id, boolean fromHome) {

        MineFragment fragment = new MineFragment();
        final Bundle args = new Bundle();
        args.putString("user_id", user_id);
        args.putBoolean("from_home", fromHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding here fills every @BindView field and the @OnClick handler before
        // onActivityCreated uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getDefault().register(this);
        userId = getArguments().getString("user_id");
        fromHome = getArguments().getBoolean("from_home");

        // Home mode shows the settings icon and no follow or back controls. Other profiles show
        // the more button, the follow button and back navigation.
        if (fromHome) {
            ivSetting.setImageResource(R.mipmap.my_setting);
            tvRelationship.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            tvBackWord.setVisibility(View.GONE);
        } else {
            ivSetting.setImageResource(R.mipmap.student_ic_more);
            tvSettingWord.setText("更多");
            tvRelationship.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            tvBackWord.setVisibility(View.VISIBLE);

            // Viewing your own profile outside home mode hides the follow button and the more
            // menu, so you cannot follow or block yourself.
            if (userId.equals(PublicResource.getInstance().getUserId())) {
                tvRelationship.setVisibility(View.GONE);
                ivSetting.setVisibility(View.GONE);
                tvSettingWord.setVisibility(View.GONE);
            }
        }

        // A separate DaoSession is opened on the application's database; it is used only for the
        // AllAttentionDB rows.
        try {
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            daoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached profile is drawn straight away; loadUserInfo then replaces it once the server
        // answers.
        refreshSelfInfo();
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue tagValue) {
        // MINE_REFRESH_NUM and ATTENTION_ADD do the same work: counts are fetched with renew=true,
        // so the tabs are relabelled and reloaded, not rebuilt.
        if (tagValue.getCode() == Config.MINE_REFRESH_NUM) {
            loadCounts(true);
            refreshSelfInfo();
        } else if (tagValue.getCode() == Config.MINE_REFRESH_AVATAR) {
            // Only the avatar is reloaded, from the image path now held in PublicResource.
            GlideLoader.loadCircleImage(getContext(), ivAvatar, Config.DOWNLOAD_BASE_URL + PublicResource.getInstance().getUserImage());
        } else if (tagValue.getCode() == Config.ATTENTION_ADD) {
            loadCounts(true);
            refreshSelfInfo();
        }
    }

    /**
     * Fetches the account counts for userId. With renew=false the first response builds the tabs;
     * with renew=true it only refreshes them.
     */
    private void loadCounts(final boolean renew) {
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.getAccountInfo(userId)
                        , new BaseObserver<UserBunBean>(getActivity()) {

                    @Override
                    protected void onResult(BaseResult<UserBunBean> bean) {
                        // An answer that comes after the view is destroyed has nothing to show.
                        if (bean.getState() == Config.SUCCESS_CODE && tvAttention != null) {
                            updateCounts(bean.getData(), renew);
                        }
                    }

                    // A failed count request is ignored; the counts on screen stay as they were.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult baseBean) {

                    }
                });
    }

    /**
     * The counts are joined with an empty string to get text; for example 12 becomes "12".
     */
    private void updateCounts(UserBunBean bean, boolean renew) {
        tvAttention.setText(bean.getUser_follow_num() + "");
        tvFans.setText(bean.getUser_Fans_num() + "");
        tvPic.setText(bean.getTo_pick_num() + "");

        // The first call builds the two list fragments. They receive the blacklistState worked out
        // by applyUserInfo, which is why loadUserInfo calls this only after applyUserInfo.
        if (!renew) {
            worksFragment = MineVideoListFragment.newInstance(1, userId, blacklistState);
            // The works list reports its own size through onVideoCount, which sets tab 0 to the
            // label, a space and the number, e.g. "<works label> 7". onRefresh asks for the counts
            // again.
            worksFragment.setListener(new StateListener() {
                @Override
                public void onVideoCount(int num) {
                    // The tab may already be unbound or not yet set up when the child list
                    // reports, so both are checked.
                    if (tab != null && tab.getTabAt(0) != null) {
                        tab.getTabAt(0).setText(getResources().getString(R.string.tv_works) + " " + num);
                    }
                }

                @Override
                public void onRefresh() {
                    loadCounts(true);
                }
            });
            // Same wiring as above for the pick list, which owns tab 1.
            pickFragment = MineVideoListFragment.newInstance(2, userId, blacklistState);
            pickFragment.setListener(new StateListener() {
                @Override
                public void onVideoCount(int num) {
                    if (tab != null && tab.getTabAt(1) != null) {
                        tab.getTabAt(1).setText(getResources().getString(R.string.pick) + " " + num);
                    }
                }

                @Override
                public void onRefresh() {
                    loadCounts(true);
                }
            });
            fragments.add(worksFragment);
            fragments.add(pickFragment);
            // The child fragment manager keeps the pages owned by this fragment, so they are
            // removed together with it.
            MineTabAdapter tabAdapter = new MineTabAdapter(getChildFragmentManager());
            vp.setAdapter(tabAdapter);
            // MineTabAdapter has no getPageTitle, so the tabs made here have no text until the
            // loop below sets it.
            tab.setupWithViewPager(vp);
            // Selecting a tab moves the pager to the same position, which keeps the two in step
            // both ways.
            tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    vp.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            tab.setTabsFromPagerAdapter(tabAdapter);

            // Sets the plain labels with no numbers; the numbers are added later by onVideoCount
            // or by a renew refresh.
            for (int i = 0; i < 2; i++) {
                TabLayout.Tab tabAt = tab.getTabAt(i);
                if (i == 0) {
                    tabAt.setText(getResources().getString(R.string.tv_works));
                } else {
                    tabAt.setText(getResources().getString(R.string.pick));
                }
            }

        } else {
            // A renew refresh relabels and reloads the lists only when there is no blacklist
            // relation and the tabs exist. For example, with user_works_num 3 and pick_num 5 the
            // tabs read "<works label> 3" and "<pick label> 5".
            if (blacklistState == 0 && worksFragment != null) {
                tab.getTabAt(0).setText(getResources().getString(R.string.tv_works) + " " + bean.getUser_works_num());
                tab.getTabAt(1).setText(getResources().getString(R.string.pick) + " " + bean.getPick_num());
                worksFragment.reload();
                pickFragment.reload();
            }

        }

    }

    /**
     * Pages are served from the shared fragments list. FragmentPagerAdapter calls getItem only for
     * a position it has not created yet in the child manager.
     */
    class MineTabAdapter extends FragmentPagerAdapter {

        public MineTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The position is taken from the ViewPager and is always below getCount.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * An empty or null userId skips the request, so neither the tabs nor the counts are ever
     * built.
     */
    private void loadUserInfo() {
        // The viewer's own id is sent as well, so the server can report the relation between the
        // two users (user_per and both blacklists).
        if (userId != null && !TextUtils.isEmpty(userId)) {
            ApiClient.getInstance(getActivity())
                    .subscribeWithLifecycle(getActivity(),
                            ApiClient.apiService.getUserInfo(userId, PublicResource.getInstance().getUserId())
                            , new BaseObserver<LoginOrReginBean>(getActivity()) {

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult baseBean) {
                            LogUtils.e("onFailure:user_GetUserInfo");
                        }

                        @Override
                        protected void onResult(BaseResult<LoginOrReginBean> bean) {
                            // A response that arrives after onDestroyView finds the bound views
                            // null and is dropped.
                            if (tvAttention == null) {
                                return;
                            }
                            // applyUserInfo must run first, because it sets blacklistState, and
                            // loadCounts(false) passes that value into the new list fragments.
                            applyUserInfo(bean.getData());
                            loadCounts(false);
                        }
                    });
        }
    }

    /**
     * Set only by applyUserInfo, for another user's profile whose userPer is 0. A successful
     * follow resets it to 0. It controls the list screens, the follow button, the more menu and
     * whether tabs refresh.
     */
    private int blacklistState = 0;

    /*
     * blacklistState : 其他用户黑名单状态
     *         0 0  正常
     *         1 1  我拉黑他
     *         2 2  在他黑名单中
     *         3 3  相互拉黑
     *         */
    private void applyUserInfo(LoginOrReginBean bean) {
        // In home mode each field is copied into PublicResource, with null turned into "", and
        // then drawn by refreshSelfInfo, so the cache and the screen stay the same.
        if (fromHome) {
            PublicResource.getInstance().setUserNickName(bean.getUser_nikename() == null ? "" : bean.getUser_nikename());
            PublicResource.getInstance().setUserName(bean.getUser_name() == null ? "" : bean.getUser_name());
            PublicResource.getInstance().setUserRealName(bean.getUser_realname() == null ? "" : bean.getUser_realname());
            PublicResource.getInstance().setUserSign(bean.getUser_autograph() == null ? "" : bean.getUser_autograph());
            PublicResource.getInstance().setUserAgent(bean.getUser_agent() == null ? "" : bean.getUser_agent());
            PublicResource.getInstance().setUserAge(bean.getUser_age() == null ? "" : bean.getUser_age());
            PublicResource.getInstance().setUserSchool(bean.getUser_school() == null ? "" : bean.getUser_school());
            PublicResource.getInstance().setUserLocation(bean.getUser_location() == null ? "" : bean.getUser_location());
            PublicResource.getInstance().setUserPeciality(bean.getUser_speciality() == null ? "" : bean.getUser_speciality());
            PublicResource.getInstance().setUserSchoolStartTime(bean.getUser_school_start_time() == null ? "" : bean.getUser_school_start_time());
            PublicResource.getInstance().setUserImage(bean.getUser_image() == null ? "" : bean.getUser_image());

            refreshSelfInfo();

        } else {
            // A null nickname keeps whatever name is already shown; the signature and avatar are
            // set even when null.
            if (bean.getUser_nikename() != null) {
                tvName.setText(bean.getUser_nikename());
            }
            tvSign.setText(bean.getUser_autograph());
            GlideLoader.loadCircleImage(getContext(), ivAvatar, Config.DOWNLOAD_BASE_URL + bean.getUser_image());

            // The blacklist is checked only when userPer is 0. For 1, 2 or 3 only the follow
            // button is styled, and blacklistState keeps its earlier value.
            userPer = bean.getUser_per();
            //判断黑名单状态

            if (userPer == 0) {
                //未关注
                if (!userId.equals(PublicResource.getInstance().getUserId())) {
                    // The blacklist is checked only when both lists are present. When both are
                    // empty the state is 0; a null list leaves the state unchanged.
                    if (bean.getSelf_user_blacklist() != null && bean.getUser_blacklist() != null) {
                        // Later checks overwrite earlier ones. Only in my list gives 1, only in
                        // theirs gives 2, in both gives 2 and then 3.
                        if (bean.getSelf_user_blacklist().size() == 0 && bean.getUser_blacklist().size() == 0) {
                            blacklistState = 0;
                        } else {
                            //查看userId是否在我的黑名单里 自己判断自己
                            boolean blockedByMe = false;
                            // The flags record both findings, so the combined case can be detected
                            // after blacklistState has been overwritten.
                            boolean blockedByThem = false;
                            // Each entry's user_id is collected, so a membership test can compare
                            // plain id strings.
                            List<String> myBlacklist = new ArrayList<>();
                            for (int i = 0; i < bean.getSelf_user_blacklist().size(); i++) {
                                myBlacklist.add(bean.getSelf_user_blacklist().get(i).getUser_id());
                            }
                            // This profile's user is on my blacklist.
                            if (myBlacklist.contains(userId)) {
                                blacklistState = 1;
                                blockedByMe = true;
                                try {
                                    // Any blacklist relation removes the local follow row for this
                                    // user, and other screens are told through ATTENTION_CHANGE. A
                                    // non-numeric userId skips this step.
                                    daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(userId));
                                    EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            //查看自己是否在其黑名单里 以其他userId本人为主
                            List<String> theirBlacklist = new ArrayList<>();
                            // Same collection for the other user's list, which is tested against
                            // the viewer's own id.
                            for (int i = 0; i < bean.getUser_blacklist().size(); i++) {
                                theirBlacklist.add(bean.getUser_blacklist().get(i).getUser_id());
                            }
                            if (theirBlacklist.contains(PublicResource.getInstance().getUserId())) {
                                blacklistState = 2;
                                blockedByThem = true;
                                try {
                                    daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(userId));
                                    EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            // When both lists hit, the row delete and event run a third time.
                            // deleteByKey on a row that is already gone does nothing.
                            if (blockedByMe && blockedByThem) {
                                blacklistState = 3;
                                try {
                                    daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(userId));
                                    EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

            } else if (userPer == 1 || userPer == 3) {
                // userPer 1 or 3 counts as already following, and 2 (or any other value) as not
                // following, which matches the follow action chosen in toggleAttention.
                tvRelationship.setText(R.string.has_attention);
                tvRelationship.setBackgroundResource(R.drawable.has_attention_back);
            } else {
                tvRelationship.setText(R.string.attention);
                tvRelationship.setBackgroundResource(R.drawable.attention_back);
            }
        }

    }


    /**
     * Acts only in home mode; for other profiles the header comes from applyUserInfo.
     */
    private void refreshSelfInfo() {
        if (fromHome) {
            // An empty nickname falls back to "user" followed by the user name; for example,
            // nickname "" and name "42" give "user42".
            tvName.setText(TextUtils.isEmpty(PublicResource.getInstance().getUserNickName()) ? "user" + PublicResource.getInstance().getUserName() : PublicResource.getInstance().getUserNickName());
            // An empty or null signature shows a fixed placeholder prompt.
            tvSign.setText(TextUtils.isEmpty(PublicResource.getInstance().getUserSign()) || PublicResource.getInstance().getUserSign() == null ? "一句话简单介绍下自己......" : PublicResource.getInstance().getUserSign());
            // The avatar is loaded only when an image path is cached, so the base URL is never
            // loaded alone.
            if (!TextUtils.isEmpty(PublicResource.getInstance().getUserImage())) {
                GlideLoader.loadCircleImage(getContext(), ivAvatar, Config.DOWNLOAD_BASE_URL + PublicResource.getInstance().getUserImage());
            }
        }
    }

    /**
     * One ButterKnife handler covers all clickable header views and switches on the view id.
     */
    @OnClick({R.id.ll_fans, R.id.ll_attention, R.id.iv_setting, R.id.iv_back, R.id.tv_relationship, R.id.rl_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The followers list opens only with blacklistState 0. State 2 shows a privacy
            // message, and states 1 and 3 say you blocked this user.
            case R.id.ll_fans:
                if (blacklistState == 0) {
                    startActivity(new Intent(getContext(), AttentionOrFansActivity.class).putExtra("source", "fans").putExtra("user_id", userId));
                } else if (blacklistState == 2) {
                    ToastUtils.show(getActivity(), "由于对方隐私设置，你暂时无法查看");
                } else {
                    ToastUtils.show(getActivity(), "你已将该用户拉黑，信息暂无法查看");
                }
                break;
            // Same blacklist rule as for the followers list, with source "attention".
            case R.id.ll_attention:
                if (blacklistState == 0) {
                    startActivity(new Intent(getContext(), AttentionOrFansActivity.class).putExtra("source", "attention").putExtra("user_id", userId));
                } else if (blacklistState == 2) {
                    ToastUtils.show(getActivity(), "由于对方隐私设置，你暂时无法查看");
                } else {
                    ToastUtils.show(getActivity(), "你已将该用户拉黑，信息暂无法查看");
                }
                break;
            // Back closes the whole host activity, not only this fragment.
            case R.id.iv_back:
                getActivity().finish();
                break;
            // The same icon opens settings in home mode and the report/block menu on other
            // profiles.
            case R.id.iv_setting:
                if (fromHome) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                } else {
                    showMoreDialog();
                }
                break;
            case R.id.tv_relationship:
                // States 2 and 3 refuse to follow. State 1 asks for confirmation first, because
                // following someone you blocked goes through toggleAttention. State 0 toggles
                // straight away.
                if (blacklistState == 3 || blacklistState == 2) {
                    ToastUtils.show(getActivity(), "由于对方隐私设置，你暂时无法关注");
                } else if (blacklistState == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("你已将该用户拉黑，确认再次关注？");
                    builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toggleAttention();
                        }
                    });
                    builder.setNegativeButton(R.string.btn_cancel, null);
                    builder.create().show();
                } else {
                    toggleAttention();
                }
                break;
            // The info area opens the profile editor only for the viewer's own id; on other
            // profiles the click does nothing.
            case R.id.rl_info:
                if (userId.equals(PublicResource.getInstance().getUserId())) {
                    startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                }
                break;
        }
    }

    /**
     * Builds a full-width bottom sheet with report, block and cancel choices for another user's
     * profile.
     */
    private void showMoreDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.report_bottom_view, null);
        TextView tvReport = contentView.findViewById(R.id.tv_report);
        TextView tvBlackList = contentView.findViewById(R.id.tv_black);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);

        // The block choice is hidden when the viewer has already blocked this user (state 1 or 3).
        if (blacklistState == 1 || blacklistState == 3) {
            tvBlackList.setVisibility(View.GONE);
        }

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 8888 is what onActivityResult checks to show the report toast. The
                // user id fills all three report extras.
                startActivityForResult(new Intent(getContext(), ReportListActivity.class)
                                .putExtra("impeach_id", userId)
                                .putExtra("im_video_name", userId)
                                .putExtra("im_video_id", userId)
                        , 8888);
                dialog.dismiss();
            }
        });
        tvBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the confirm dialog opens, so only one dialog shows at
                // a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("拉黑后，你们将自动解除关注关系，且不会再推荐对方的视频");
                // Only the positive button sends the pullBlack request; cancel just closes the
                // dialog.
                builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getInstance(getActivity())
                                .subscribeWithLifecycle(getActivity(),
                                        ApiClient.apiService.pullBlack(PublicResource.getInstance().getUserId(), userId)
                                        , new BaseObserver(getActivity()) {

                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult baseBean) {
                                    }

                                    @Override
                                    protected void onResult(BaseResult bean) {
                                        // All local effects wait for a success state; any other
                                        // response or a failure changes nothing.
                                        if (bean.getState() == Config.SUCCESS_CODE) {
                                            try {
                                                // The follow row is removed because blocking ends
                                                // the relation; a non-numeric userId skips only this
                                                // step.
                                                daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(userId));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            // These events refresh the attention views and the
                                            // counts. RELATIONSHIP_CHANGE carries relation value 4
                                            // together with the user id.
                                            EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                            EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                            EventBus.getDefault().post(new TaggedValue(Config.RELATIONSHIP_CHANGE, new RelationBean(4, userId)));
                                            ToastUtils.show(getActivity(), "拉黑成功");
                                            //延时关闭界面
                                            tvRelationship.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The 1500 ms delay lets the success toast show. The
                                                    // host is closed only when it is
                                                    // OtherAccountActivity, so a home host stays open.
                                                    if (getActivity() instanceof OtherAccountActivity) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                });
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, null);
                builder.create().show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Layout params exist only after setContentView has attached the view, so this order is
        // needed before the width is set.
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Bottom gravity, full-screen width and closing on an outside touch make the dialog act as
        // a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Sends follow ("1") when userPer is 0 or 2 and unfollow ("2") otherwise. The local state then
     * changes only when the server reports success.
     */
    private void toggleAttention() {
        ApiClient.getInstance(getActivity())
                .subscribeWithLifecycle(getActivity(),
                        ApiClient.apiService.followUser(PublicResource.getInstance().getUserId(), userId,
                                userPer == 0 || userPer == 2 ? "1" : "2")
                        , new BaseObserver(getActivity()) {

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult baseBean) {
                        LogUtils.e("onFailure:comment_FollowUser");
                    }

                    @Override
                    protected void onResult(BaseResult bean) {
                        if (bean.getState() == Config.SUCCESS_CODE) {
                            // The branch tests the userPer value from before the request, the same
                            // value that chose the action that was sent.
                            if (userPer == 0 || userPer == 2) {
                                //添加关注

                                tvRelationship.setText("已关注");
                                // Following clears blacklistState to 0, so lists and count
                                // refreshes work again even after a state-1 confirmation.
                                tvRelationship.setBackgroundResource(R.drawable.has_attention_back);
                                blacklistState = 0;
                                // 0 becomes 1 and 2 becomes 3; an unfollow reverses this.
                                if (userPer == 0) {
                                    userPer = 1;
                                } else {
                                    //之前为2
                                    userPer = 3;
                                }
                                // The local follow row uses the numeric user id as both key and
                                // user_id; for example "57" gives 57L for both.
                                AllAttentionDB attention = new AllAttentionDB();
                                attention.setId(Long.parseLong(userId));
                                attention.setUser_id(Long.parseLong(userId));
                                try {
                                    daoSession.getAllAttentionDBDao().insertOrReplace(attention);
                                } catch (Exception e) {
                                    LogUtils.e(e.toString());
                                }

                                // This fragment also receives MINE_REFRESH_NUM, so the counts are
                                // fetched once more through onMessageEvent.
                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                EventBus.getDefault().post(new TaggedValue(Config.RELATIONSHIP_CHANGE, new RelationBean(userPer, userId)));

                                //重载视频列表数据
                                if (worksFragment != null) {
                                    worksFragment.reload();
                                }
                                if (pickFragment != null) {
                                    pickFragment.reload();
                                }
                                loadCounts(true);
                                ToastUtils.show(getActivity(), "关注成功");
                            } else {
                                // Unfollow removes the row by the same numeric key that follow
                                // inserted.
                                daoSession.getAllAttentionDBDao().deleteByKey(Long.parseLong(userId));
                                tvRelationship.setText("关注");
                                tvRelationship.setBackgroundResource(R.drawable.attention_back);
                                // 1 becomes 0, and any other value (3) becomes 2.
                                if (userPer == 1) {
                                    userPer = 0;
                                } else {
                                    //之前为3
                                    userPer = 2;
                                }

                                EventBus.getDefault().post(new TaggedValue(Config.MINE_REFRESH_NUM, ""));
                                EventBus.getDefault().post(new TaggedValue(Config.ATTENTION_CHANGE, ""));
                                EventBus.getDefault().post(new TaggedValue(Config.RELATIONSHIP_CHANGE, new RelationBean(userPer, userId)));

                                ToastUtils.show(getActivity(), "已取消关注");
                            }
                        }
                        // Runs for every response, success or not, so the counts always match the
                        // server after a toggle.
                        loadCounts(true);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onActivityCreated; the unbind that follows
        // sets the bound views to null for later callbacks.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * All upload views are changed only inside this callback, on the thread of the Looper the
     * Handler was created on, so callers never touch the views directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 1111 carries a percent in arg1 and a thumbnail in obj; the bar scale is 0 to
                // 100.
                case 1111:
                    int progress = msg.arg1;
                    Bitmap image = (Bitmap) msg.obj;
                    rlUp.setVisibility(View.VISIBLE);
                    ivUp.setImageBitmap(image);
                    rlUp.setVisibility(View.VISIBLE);
                    pbProgress.setMax(100);
                    pbProgress.setProgress(progress);
                    break;
                // 1112 shows only the thumbnail, with no progress value.
                case 1112:
                    Bitmap frame = (Bitmap) msg.obj;
                    rlUp.setVisibility(View.VISIBLE);
                    ivUp.setImageBitmap(frame);
                    break;
                // 1113 hides the bar, resets it, and refreshes the counts and the works list so
                // the new upload appears.
                case 1113:
                    ToastUtils.show(getActivity(), "上传成功");
                    rlUp.setVisibility(View.GONE);
                    pbProgress.setProgress(0);

                    loadCounts(true);
                    if (worksFragment != null) {
                        worksFragment.reload();
                    }
                    break;
                // 1114 hides and resets the bar without refreshing anything.
                case 1114:
                    ToastUtils.show(getActivity(), "上传失败，请重试");
                    rlUp.setVisibility(View.GONE);
                    pbProgress.setProgress(0);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Reads a frame from the video on every progress call, then sends both the frame and the
     * percent to the handler.
     */
    public void updateUploadProgress(long progress, long total, String realVideoPath) {
        Message message = Message.obtain();

        Bitmap bitmap = firstFrame(realVideoPath);
        // Precondition: total > 0. The math uses long before the int cast; for example 30 of 120
        // gives 30*100/120 = 25.
        int percent = (int) (progress * 100 / total);
        message.what = 1111;
        message.arg1 = percent;
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    /**
     * The frame at the video's start that the upload bar shows; the retriever is released after.
     */
    private Bitmap firstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The time is in microseconds; OPTION_CLOSEST_SYNC returns the sync frame nearest 1 µs,
        // which is the frame at the video's start.
        Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // release() is wrapped because it can declare a checked IOException; the bitmap is still
        // returned when it fails.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs only while attached to an activity and with the upload views bound. State 1 shows the
     * thumbnail, state 2 reports success, and any other value reports failure.
     */
    public void handleUploadState(int state, String realVideoPath) {
        if (getActivity() != null) {
            if (state == 1) {
                if (rlUp != null) {
                    Message message = Message.obtain();

                    Bitmap bitmap = firstFrame(realVideoPath);
                    message.what = 1112;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            } else if (state == 2) {
                if (rlUp != null) {
                    // The result message is delayed by 1000 ms, so it arrives after any progress
                    // message already in the queue.
                    handler.sendEmptyMessageDelayed(1113, 1000);
                }
            } else {
                if (rlUp != null) {
                    handler.sendEmptyMessageDelayed(1114, 1000);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged");
    }

    /**
     * Only request code 8888 together with result code 3333 shows the report success toast; any
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888 && resultCode == 3333) {
            ToastUtils.show(getActivity(), "举报成功");
        }
    }
}
