/*
 * Hosts the four home tabs and runs the one video upload the app allows at a time. Tapping the
 * video entry checks the app-wide initialized flag, asks for storage permission and opens the
 * picker; a result of acceptable length starts a resumable upload whose callbacks come back to
 * this activity. An UpLOAD_MP4 bus event starts the same upload directly. The callbacks reset
 * initialized, send state codes to the mine tab if it exists, and on success save a record through
 * the DAO session from onCreate. Start-up also checks for updates and syncs followed users and
 * videos.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.listener.PlayPauseListener;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoSingleBean;
import com.veltavel.chinlab_shortvideo.contribute.fragment.FindFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.MineFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.PickFragment;
import com.veltavel.chinlab_shortvideo.contribute.fragment.TaskFragment;
import com.veltavel.chinlab_shortvideo.library.event.TaggedValue;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.network.OssUploader;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.view.AutoUploadDialog;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Pairs this class with HomeActivityPermissions, which runs pickVideo only once the storage
 * permission is held.
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity implements OSSCompletedCallback, OSSProgressCallback {


    /**
     * Each tab has a label that is selected while it is active and an indicator view that is
     * visible only under the active tab; resetTabs clears all of them and selectTab then lights
     * one pair.
     */
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.view_pic)
    View viewPic;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.view_mine)
    View viewMine;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.view_task)
    View viewTask;
    @BindView(R.id.tv_find)
    TextView tvFind;
    @BindView(R.id.view_find)
    View viewFind;


    /**
     * A fragment is created the first time its tab is selected and is afterwards only hidden or
     * shown, so null here means that tab has never been opened; the upload callbacks skip the mine
     * tab while it is null.
     */
    private FindFragment discoverFragment;
    private MineFragment mineFragment;
    private Fragment pickFragment;
    private TaskFragment taskFragment;

    private FragmentManager fragmentManager;

    /**
     * Empty strings mean the upload belongs to no task; setTaskInfo and the UpLOAD_MP4 event
     * overwrite both values before each upload.
     */
    private String taskId = "";
    private String taskName = "";
    /**
     * The path and name of the video being uploaded; the callbacks and saveUploadRecord read these
     * fields later, so starting a new upload replaces what they see.
     */
    private String videoPath;
    private String videoName;

    /**
     * Index used by selectTab: 0 task, 1 pick, 2 find, 3 mine. onActivityResult reselects it after
     * the picker returns.
     */
    private int currentTab = 0;

    private DaoSession daoSession;

    /**
     * Milliseconds of the back press that last showed the exit hint; it is 0 until the first
     * press.
     */
    private long lastBackPressTime;

    // 标记：代表应该重新加载视频列表
    private boolean needLoadVideos = true;
    /**
     * Starts empty and loadVideoList replaces it as a whole, so a reference taken from
     * getVideoList before the load finishes keeps the old list.
     */
    private List<VideoDataBean> videoList = new ArrayList<>();

    public List<VideoDataBean> getVideoList() {
        return videoList;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before selectTab, which touches the tab labels and indicators.
        ButterKnife.bind(this);
        checkAppVersion();
        try {
            // The session runs on the app's open database; if that is missing, daoSession stays
            // null. The DAO calls below each sit in their own try/catch.
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            daoSession = new DaoMaster(db).newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // selectTab begins its transaction from fragmentManager, so the manager must be set first.
        fragmentManager = getSupportFragmentManager();
        selectTab(currentTab);
        loadAttentionList();
        checkActivityVideo();
    }

    private void checkActivityVideo() {
        ApiClient.getInstance(this).subscribeWithLifecycle(this, ApiClient.apiService.getExplainVideo(),
                new BaseObserver<VideoSingleBean>(this) {
                    @Override
                    protected void onResult(BaseResult<VideoSingleBean> t) {
                        // The video opens unless the saved activity name matches the server's and
                        // the play flag is set, and the new name is saved before launching. For
                        // example, with saved name A and the flag set, server name A shows
                        // nothing, while server name B stores B and opens the video.
                        if (t.getState() == Config.SUCCESS_CODE) {
                            if (!(PublicResource.getInstance().getExlpain().equals(t.getData().getActivity_name())
                                    && PublicResource.getInstance().getIsPlay())) {
                                PublicResource.getInstance().setExlpain(t.getData().getActivity_name());
                                startActivity(new Intent(HomeActivity.this, VideoActivity.class)
                                        .putExtra("video_name", t.getData().getVideo_name())
                                        .putExtra("video_img", t.getData().getVideo_img()));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult<VideoSingleBean> t) {

                    }
                });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the handler can call the mine fragment directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaggedValue value) {
        // UpLOAD_MP4 carries an UpTaskBean and starts a task upload without the picker. The
        // duration checks in onActivityResult do not apply, and initialized is only set by the
        // first progress callback.
        if (value.getCode() == Config.UpLOAD_MP4) {
            UpTaskBean taskBean = (UpTaskBean) value.getPayload();
            taskId = taskBean.getTask_id();
            taskName = taskBean.getTask_name();
            videoPath = taskBean.getPath();
            videoName = taskBean.getLocationVideoName();
            // The remote object name is the last four characters of the user id, then the current
            // time in milliseconds, then .mp4. For user id u1234567 at time 1000 the name is
            // 45671000.mp4. The id must have at least four characters, or substring throws.
            OssUploader.uploadResumable(this, videoPath,
                    PublicResource.getInstance().getUserId().substring(PublicResource.getInstance().getUserId().length() - 4,
                            PublicResource.getInstance().getUserId().length()) + System.currentTimeMillis() + ".mp4",
                    this,
                    this,
                    taskId,
                    taskName,
                    videoName);

            if (mineFragment != null) {
                // This class sends 1 when an upload starts, 2 on success and 3 on failure.
                mineFragment.handleUploadState(1, videoPath);
            }

        }
    }

    private void showUpdateDialog(final UpBean upBean) {
        String describe = upBean.getVersion_design();
        // The pattern matches a literal backslash followed by n, as the server sends it, and each
        // piece is then given a real newline. For example, the text Fix\nNew with a literal
        // backslash becomes Fix, a line break, New and a trailing line break.
        String[] split = describe.split("\\\\n");
        String str = "";
        for (int i = 0; i < split.length; i++) {
            str += (split[i] + "\n");
        }

        Bundle bundle = new Bundle();
        bundle.putString("flag", upBean.getApp_version_force());
        bundle.putString("content", str);
        bundle.putString("appUrl", upBean.getVersion_url());
        new AutoUploadDialog(HomeActivity.this, bundle, new PlayPauseListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayStop() {

            }
        }).show();
    }

    /**
     * 检测版本更新
     */
    private void checkAppVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Checks the installed versionCode against the server's version_name, which must be a
        // plain integer string or parseInt throws. With 12 installed, a server value of 13 shows
        // the dialog, and 12 or lower does nothing.
        final int versionCode = packageInfo.versionCode;
        ApiClient.getInstance(this)
                .subscribeWithLifecycle(this,
                        ApiClient.apiService.getAppVersion(versionCode + "", "android"),
                        new BaseObserver<UpBean>(this) {
                            @Override
                            protected void onResult(BaseResult<UpBean> t) {
                                if (t.getState() == Config.SUCCESS_CODE) {
                                    // 判断服务器上app版本是否大于当前安装app版本
                                    if (versionCode < Integer.parseInt(t.getData().getVersion_name())) {
                                        showUpdateDialog(t.getData());
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult t) {

                            }
                        });

    }


    @OnClick({R.id.ll_task, R.id.ll_pic, R.id.ll_mine, R.id.ll_find, R.id.rl_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Indices do not follow the order of the views: find is 2 and mine is 3.
            case R.id.ll_task:
                currentTab = 0;
                selectTab(currentTab);
                break;
            case R.id.ll_pic:
                currentTab = 1;
                selectTab(currentTab);
                break;
            case R.id.ll_mine:
                currentTab = 3;
                selectTab(currentTab);
                break;
            case R.id.ll_find:
                currentTab = 2;
                selectTab(currentTab);
                break;
            case R.id.rl_video:
                // initialized is true while an upload runs, so a second upload is refused with a
                // toast and the picker is not opened.
                if (BaseApplication.getInstance().initialized) {
                    ToastUtils.show(HomeActivity.this, getResources().getString(R.string.can_not_up_now));
                } else {
                    // An empty id and an empty name start an upload that belongs to no task.
                    setTaskInfo("", "");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置任务，如无任务id，name传""空字符串
     */
    public void setTaskInfo(String id, String name) {
        taskId = id;
        taskName = name;
        // If the storage permission is already granted this calls pickVideo at once; otherwise
        // pickVideo runs only after the user grants it.
        HomeActivityPermissions.requestStorage(this);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickVideo() {
        // Tab highlights are cleared while the picker is open, and onActivityResult restores them
        // through selectTab. onActivityResult checks for request code 555.
        resetTabs();
        startActivityForResult(new Intent(HomeActivity.this, VideoSelectActivity.class), 555);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the answer lets HomeActivityPermissions run pickVideo or the denial handlers.
        HomeActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both handlers are empty, so a refusal just leaves the picker closed and keeps the task
     * fields that setTaskInfo set.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionNeverAskAgain() {

    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {

    }


    public void selectTab(int i) {
        // Every tab is cleared and every existing fragment is hidden in the same transaction, so
        // only the chosen fragment ends up visible; the transaction is committed once, at the end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabs();
        hideFragments(transaction);
        switch (i) {
            case 0:
                tvTask.setSelected(true);
                viewTask.setVisibility(View.VISIBLE);
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    transaction.add(R.id.fl_container, taskFragment);
                } else {
                    transaction.show(taskFragment);
                }
                immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;

            case 1:
                tvPic.setSelected(true);
                viewPic.setVisibility(View.VISIBLE);
                if (pickFragment == null) {
                    pickFragment = new PickFragment();
                    transaction.add(R.id.fl_container, pickFragment);
                } else {
                    transaction.show(pickFragment);
                }
                immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;

            case 2:
                // 发现
                tvFind.setSelected(true);
                viewFind.setVisibility(View.VISIBLE);
                if (discoverFragment == null) {
                    discoverFragment = new FindFragment();
                    transaction.add(R.id.fl_container, discoverFragment);
                } else {
                    transaction.show(discoverFragment);
                }
                immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;

            case 3:
                // 我的
                tvMine.setSelected(true);
                viewMine.setVisibility(View.VISIBLE);
                if (mineFragment == null) {
                    // The mine tab takes the current user id when it is first created and is never
                    // rebuilt afterwards.
                    mineFragment = MineFragment.newInstance(PublicResource.getInstance().getUserId(), true);
                    transaction.add(R.id.fl_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
                break;
            default:
                break;
        }

        transaction.commit();


    }

    private void hideFragments(FragmentTransaction transaction) {
        if (pickFragment != null) {
            transaction.hide(pickFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (discoverFragment != null) {
            transaction.hide(discoverFragment);
        }

    }

    private void resetTabs() {
        tvMine.setSelected(false);
        tvPic.setSelected(false);
        tvTask.setSelected(false);
        tvFind.setSelected(false);
        viewPic.setVisibility(View.INVISIBLE);
        viewMine.setVisibility(View.INVISIBLE);
        viewTask.setVisibility(View.INVISIBLE);
        viewFind.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no intent the upload is skipped, but the forwarding to the task
        // fragment and the tab restore below still run.
        if (requestCode == 555 && data != null) {

            // ***************执行此处代码代表开始上传视频*********
            // 标记应用正在进行上传（整个应用自始至终至维护这个公共的状态，不能乱改！！！）
            BaseApplication.getInstance().initialized = true;
            videoPath = data.getStringExtra("videoPath");
            // A missing videoTime reads as 0. When the length is out of range, initialized goes
            // back to false right after being set true, so the video entry can be tapped again.
            if (data.getLongExtra("videoTime", 0) < Config.MIN_LONGTH) {
                ToastUtils.show(HomeActivity.this, "视频时长不能少于5s");
                BaseApplication.getInstance().initialized = false;
            } else if (data.getLongExtra("videoTime", 0) > Config.MAX_LONGTH) {
                ToastUtils.show(HomeActivity.this, "视频时长不能超过20s");
                BaseApplication.getInstance().initialized = false;
            } else {
            videoName = data.getStringExtra("videoName");
            // 加入上传队列
            OssUploader.uploadResumable(this, videoPath,
                    PublicResource.getInstance().getUserId().substring(PublicResource.getInstance().getUserId().length() - 4,
                            PublicResource.getInstance().getUserId().length()) + System.currentTimeMillis() + ".mp4",
                    this,
                    this,
                    taskId,
                    taskName,
                    videoName);


            // 通知我的tab界面更改文本
            if (mineFragment != null) {
                mineFragment.handleUploadState(1, videoPath);
            }

            }

        }
        // The task fragment receives every result, not only code 555.
        if (taskFragment != null) {
            taskFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Restores the tab highlight that pickVideo cleared before opening the picker.
        selectTab(currentTab);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // The casts assume a resumable upload, which is what both uploads started in this class
        // are.
        onUploadSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        onUploadFailure((ResumableUploadRequest) request, clientException, serviceException);
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        onUploadProgress((ResumableUploadRequest) request, currentSize, totalSize);
    }

    public void onUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
        LogUtils.e("OssUtils:onSuccess");
        // 修改当前状态(上传成功)
        BaseApplication.getInstance().initialized = false;
        // 通知我的tab界面更改文本
        if (mineFragment != null) {
            mineFragment.handleUploadState(2, "");
        }
        // 保存本地上传记录
        saveUploadRecord();
    }

    private void saveUploadRecord() {
        // Runs on a new thread so the database write and the list scan stay off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 保存记录
                for (int i = 0; i < BaseApplication.videoLocations.size(); i++) {
                    // Marks the local video with the uploaded name.
                    if (videoName.equals(BaseApplication.videoLocations.get(i).getVideo_name())) {
                        BaseApplication.videoLocations.get(i).setUpload(true);
                    }
                }
                UploadVideoDB db = new UploadVideoDB();
                // No id: the database gives the row a new one, so it replaces no synced record.
                db.setVideoName(videoName);
                try {
                    daoSession.getUploadVideoDBDao().insertOrReplace(db);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        }).start();
    }

    public void onUploadFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
        LogUtils.e("onFailure:ResumableUploadRequest");
        // 修改当前状态(上传失败)
        BaseApplication.getInstance().initialized = false;
        // 通知我的tab界面更改文本
        if (mineFragment != null) {
            mineFragment.handleUploadState(3, "");
        }
    }

    public void onUploadProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
        // 标记正在上传
        BaseApplication.getInstance().initialized = true;
        // 通知我的tab界面更改文本
        if (mineFragment != null) {
            // Passes the raw byte counts and the path, not a percentage.
            mineFragment.updateUploadProgress(currentSize, totalSize, videoPath);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // No code sets the flag back to true, so the list loads on the first resume of each
        // activity instance only.
        if (needLoadVideos) {
            needLoadVideos = false;
            loadVideoList();
        }
    }


    /**
     * 根据服务器信息加载用户作品列表
     */
    private void loadVideoList() {
        ApiClient.getInstance(HomeActivity.this).subscribeWithLifecycle(this,
                ApiClient.apiService.getRecommendedVideos(PublicResource.getInstance().getUserId()),
                new BaseObserver<VideoBean>(this) {
                    @Override
                    protected void onResult(BaseResult<VideoBean> t) {
                        // Unlike the other requests, this one does not check the state code; the
                        // result list replaces videoList as it is.
                        LogUtils.e("视频数量" + t.getData().getResult().size());
                        videoList = t.getData().getResult();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult t) {
                        LogUtils.e("进入onFailure");
                    }
                });
    }

    private void loadAttentionList() {
        ApiClient.getInstance(HomeActivity.this).subscribeWithLifecycle(this,
                ApiClient.apiService.getAllFollowing(PublicResource.getInstance().getUserId()),
                new BaseObserver<AllAttentionBean>(this) {
                    @Override
                    protected void onResult(BaseResult<AllAttentionBean> t) {
                        if (t.getState() == Config.SUCCESS_CODE) {
                            List<AllAttentionBean.ResultBean> attentionList = t.getData().getResult();
                            // 首先删除本地所有关注记录
                            try {
                                // Deleting first makes the table mirror the server, so a
                                // successful reply with a null or empty list leaves the table
                                // empty.
                                daoSession.getAllAttentionDBDao().deleteAll();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (attentionList != null && attentionList.size() > 0) {
                                LogUtils.e("从服务器获取到的关注关系条数：" + attentionList.size());
                                for (int i = 0; i < attentionList.size(); i++) {
                                    AllAttentionDB db = new AllAttentionDB();
                                    // Using the user id as the primary key makes insertOrReplace
                                    // collapse repeated ids into one row.
                                    db.setId(attentionList.get(i).getUser_id());
                                    db.setUser_id(attentionList.get(i).getUser_id());
                                    try {
                                        daoSession.getAllAttentionDBDao().insertOrReplace(db);
                                    } catch (Exception e) {
                                        LogUtils.e(e.toString());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult t) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press is treated as the second one only within 2000 ms of the last hint. For
            // example, a first press at 10000 shows the hint and stores 10000; a press at 11500 is
            // 1500 ms later, so it exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(this, "再按一次退出");
            } else {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        // Other keys return false without calling super, so this method does not run the default
        // handling for them.
        return false;
    }


}
