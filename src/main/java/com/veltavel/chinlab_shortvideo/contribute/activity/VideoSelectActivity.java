/*
 * Shows the device's videos in a three-column grid and flags each as uploaded when its name is in
 * the local UploadVideoDB table. It returns the tapped video's path, time and name once the
 * preview screen answers with 200. videoList starts as the same object as
 * BaseApplication.videoLocations, so scans that edit it also edit the app-wide cache. Worker
 * threads scan storage, read or rewrite the table and call the server, then post message 0 or 1 to
 * the handler, which updates the adapter on the main thread. An empty cache goes to the server
 * first: fetchUploadRecords, then either submitUploadRecords or a merge saved by
 * saveUploadRecords, then a rescan.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.adapter.VideoSelectAdapter;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpLoadBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpLoadResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;
import com.veltavel.chinlab_shortvideo.contribute.listener.ValueListener;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.utils.VideoScanUtils;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseActivity implements ValueListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_submit)
    ImageView ivSubmit;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Every message 0 builds this anew, and message 1 only refreshes it, so message 1 needs an
     * earlier message 0.
     */
    private VideoSelectAdapter adapter;
    /**
     * reloadVideoList swaps in a fresh list; edits after that no longer reach the old cache object
     * until the new list is published.
     */
    private List<VideoLocationInfo> videoList;
    private DaoSession daoSession;
    /**
     * Position of the last tapped item, read back in onActivityResult and kept across a
     * recreation. The list must keep its order while the preview is open, or the wrong video is
     * returned.
     */
    private int selectedIndex;

    // 0: create the adapter and show the list, 1: refresh the adapter's data
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is created on the main thread while the activity is constructed, so this
            // callback runs there; the background threads reach the views only through these
            // messages.
            switch (msg.what) {
                case 0:
                    adapter = new VideoSelectAdapter(videoList, VideoSelectActivity.this, VideoSelectActivity.this);
                    recyclerview.setAdapter(adapter);
                    pb.setVisibility(View.GONE);
                    break;
                case 1:

                    // While the list is scrolling, the new data is applied only if no layout pass
                    // is running; otherwise this message is dropped and the adapter keeps its old
                    // data until another message arrives.
                    if (recyclerview.getScrollState() != RecyclerView.SCROLL_STATE_IDLE ) {
                        if (!recyclerview.isComputingLayout()){
                            adapter.setVideos(videoList);
                        }
                    }else{
                        adapter.setVideos(videoList);
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards, and for a plain Handler
            // that does nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        ButterKnife.bind(this);
        // Stays visible until message 0 builds the adapter, or until scanLocalVideos starts and
        // hides it.
        pb.setVisibility(View.VISIBLE);
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex");
        }
        try {
            // The session runs on the app's open database; if that is missing, daoSession stays
            // null. Most later DAO calls are wrapped in try and fall back to empty records.
            Database db = BaseApplication.instance.getDaoSession().getDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }


        videoList = BaseApplication.videoLocations;
        initViews();
        // Only an empty cache triggers the server sync and rescan. A null or non-empty cache is
        // shown at once by message 0, then rescanned against the local records, and message 1
        // shows the rescan where it differs.
        if (videoList != null && videoList.size() == 0) {
            fetchUploadRecords();
        }else{
            // Message 0 is queued before the scan thread starts, so the adapter exists by the time
            // any message 1 from that scan is handled.
            handler.sendEmptyMessage(0);
            scanLocalVideos();
        }
    }

    private void scanLocalVideos() {
        pb.setVisibility(View.GONE);
        // 显示本地视频
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Scans into a fresh list so the displayed one stays untouched until the
                // comparison below decides to replace it.
                final List<VideoLocationInfo> list = new ArrayList<>();
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                try {
                    // Walks the whole external storage root; a failure is only logged, and the
                    // scan result is used as it stands.
                    VideoScanUtils.scanVideos(list, new File(Environment.getExternalStorageDirectory().getPath()));
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<UploadVideoDB> uploadVideoDB = new ArrayList<>();
                try {
                    // With a null daoSession or a failed query this throws and is caught, so every
                    // video below is marked not uploaded.
                    uploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<String> dbVideos = new ArrayList<>();
                for (int i = 0; i < uploadVideoDB.size(); i++) {
                    dbVideos.add(uploadVideoDB.get(i).getVideoName());
                }
                for (int i = 0; i < list.size(); i++) {
                    // Matching is by exact name only, so two files with the same name in different
                    // folders get the same flag.
                    if (dbVideos.contains(list.get(i).getVideo_name())) {
                        list.get(i).setUpload(true);
                    } else {
                        list.get(i).setUpload(false);
                    }
                }
                try {
                    // Replaces the shown list only when the scan lacks some shown element or the
                    // sizes differ, using the element type's equals. Example: shown [a, b] and
                    // scanned [a] differ in size and are replaced; scanned [b, a] matches, so
                    // nothing is sent and the new order is not shown.
                    if (!list.containsAll(videoList) || (list.size() != videoList.size())) {
                        videoList.clear();
                        videoList.addAll(list);
                        BaseApplication.videoLocations = videoList;
                        handler.sendEmptyMessage(1);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onValue(int position) {
        // The adapter was given videoList, so the position it reports indexes videoList directly.
        selectedIndex = position;
        Intent intent = new Intent(this, PreviewVideoActivity.class).putExtra("videoPath", videoList.get(position).getFilePath());
        // Request code 100 is what onActivityResult matches to recognise this preview.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only result 200 from request 100 counts as a confirmed pick; any other outcome leaves
        // this screen open and passes on to super.
        if (resultCode == 200 && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("videoPath", videoList.get(selectedIndex).getFilePath());
            intent.putExtra("videoTime", videoList.get(selectedIndex).getVideo_time());
            intent.putExtra("videoName", videoList.get(selectedIndex).getVideo_name());
            // The caller receives the same custom code 200, not RESULT_OK, together with the three
            // extras.
            setResult(200, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the getInt in onCreate under the same key; a missing key reads back as 0.
        outState.putInt("selectedIndex", selectedIndex);
    }

    private void initViews() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // INVISIBLE hides the submit icon but keeps its layout space, and nothing here gives it a
        // click handler.
        ivSubmit.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back finishes without setResult, so the caller gets RESULT_CANCELED
                // and no extras.
                finish();
            }
        });
    }

    /**
     * Appends a bare bean for every local name missing from the server list, then returns the same
     * mutated list. Example: local [a, b] and server [b, c] give [b, c, a]. A name repeated
     * locally but absent on the server is appended once per copy, since serverNames is not
     * updated inside the loop.
     */
    private List<UpLoadBean> mergeUploadRecords(List<UploadVideoDB> uploadVideoDB, List<UpLoadBean> upLoadBeans) {
        List<String> localNames = new ArrayList<>();
        List<String> serverNames = new ArrayList<>();
        for (int i = 0; i < uploadVideoDB.size(); i++) {
            localNames.add(uploadVideoDB.get(i).getVideoName());
        }
        for (int i = 0; i < upLoadBeans.size(); i++) {
            serverNames.add(upLoadBeans.get(i).getBegin_video_name());
        }
        for (int i = 0; i < localNames.size(); i++) {
            if (!serverNames.contains(localNames.get(i))) {
                UpLoadBean upLoadBean = new UpLoadBean();
                upLoadBean.setBegin_video_name(localNames.get(i));
                upLoadBeans.add(upLoadBean);
            }
        }
        return upLoadBeans;
    }

    private void fetchUploadRecords() {
        // Needs a non-empty user id; without one no request is made, and no scan or message
        // follows.
        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserId())) {
            ApiClient.getInstance(VideoSelectActivity.this).subscribeWithoutLifecycle(ApiClient.apiService.getUploadedVideoNames(PublicResource.getInstance().getUserId()), new BaseObserver<UpLoadResultBean>(VideoSelectActivity.this) {
                @Override
                protected void onResult(BaseResult<UpLoadResultBean> baseResult) {
                    // State 0 is success. Other states rescan as a failure does.
                    if (baseResult.getState() == Config.SUCCESS_CODE) {
                        List<UploadVideoDB> uploadVideoDB = new ArrayList<>();
                        try {
                            uploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                        // Local names exist but the server has none, so the local names are pushed
                        // up first. Example: local [a] with server [] submits "a". In every other
                        // case, both empty included, the two lists are merged and saved.
                        if (uploadVideoDB.size() > 0 && baseResult.getData().getResult().size() == 0) {
                            submitUploadRecords(uploadVideoDB);
                        } else {
                            // The merge appends into the server's own result list rather than into
                            // a copy.
                            List<UpLoadBean> upLoadBeans = mergeUploadRecords(uploadVideoDB, baseResult.getData().getResult());
                            saveUploadRecords(upLoadBeans);
                        }
                    } else {
                        reloadVideoList();
                    }
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult<UpLoadResultBean> response) {
                    // A network or other failure falls back to a plain rescan, flagged from the
                    // local table as it stands.
                    reloadVideoList();
                }
            });
        }
    }

    private void saveUploadRecords(final List<UpLoadBean> upLoadBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The table is emptied first so that the saved rows are exactly the merged
                    // names; if the delete fails, the old rows remain and the inserts add to them.
                    daoSession.getUploadVideoDBDao().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < upLoadBeans.size(); i++) {
                    UploadVideoDB uploadVideoDB = new UploadVideoDB();
                    // Ids are whole seconds from now, one apart per row. Example: now 5,000,500 ms
                    // gives ids 5000, 5001 and 5002 for three rows; insertOrReplace overwrites any
                    // existing row that has the same id.
                    uploadVideoDB.setId((System.currentTimeMillis() + i * 1000) / 1000);
                    uploadVideoDB.setVideoName(upLoadBeans.get(i).getBegin_video_name());
                    try {
                        daoSession.getUploadVideoDBDao().insertOrReplace(uploadVideoDB);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                // Runs after every insert on this same thread, so the rescan reads the new table.
                refreshVideoList();
            }
        }).start();
    }

    private void refreshVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                try {
                    // Scans straight into the shared list. This chain starts from the empty-cache
                    // branch of onCreate, so the list is empty when the scan begins, and the
                    // results land in the app-wide cache at once.
                    VideoScanUtils.scanVideos(videoList, new File(Environment.getExternalStorageDirectory().getPath()));
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<UploadVideoDB> uploadVideoDB = new ArrayList<>();
                try {
                    uploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<String> dbVideos = new ArrayList<>();
                for (int i = 0; i < uploadVideoDB.size(); i++) {
                    dbVideos.add(uploadVideoDB.get(i).getVideoName());
                }
                // The cache update and message 0 are inside this try, so an exception while
                // flagging skips both.
                try {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (dbVideos.contains(videoList.get(i).getVideo_name())) {
                            videoList.get(i).setUpload(true);
                        } else {
                            videoList.get(i).setUpload(false);
                        }
                    }
                    BaseApplication.videoLocations = videoList;
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the local names to the server as one comma-joined string: [a, b, c] becomes "a,b,c"
     * with no trailing comma. An empty list sends nothing, and a failed request rescans with the
     * local table's flags.
     */
    private void submitUploadRecords(final List<UploadVideoDB> uploadVideoDB) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (uploadVideoDB.size() > 0) {
                    String names = "";
                    for (int i = 0; i < uploadVideoDB.size(); i++) {
                        if (i == uploadVideoDB.size() - 1) {
                            names = names + uploadVideoDB.get(i).getVideoName();
                        } else {
                            names = names + uploadVideoDB.get(i).getVideoName() + ",";
                        }
                    }
                    ApiClient.getInstance(VideoSelectActivity.this).subscribeWithoutLifecycle(ApiClient.apiService.createVideoNameRange(PublicResource.getInstance().getUserId(), names, ""), new BaseObserver(VideoSelectActivity.this) {
                        @Override
                        protected void onResult(BaseResult baseResult) {
                            if (baseResult.getState() == Config.SUCCESS_CODE) {
                                // Emptying the local table before fetching again means the repeat
                                // fetch sees no local rows, takes the merge branch and cannot
                                // submit again. Example: after local [a] is sent, the refetch gets
                                // server [a], merges it to [a] and saves it back locally.
                                daoSession.getUploadVideoDBDao().deleteAll();
                                fetchUploadRecords();
                            } else {
                                reloadVideoList();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult response) {
                            reloadVideoList();
                        }
                    });
                }
            }
        }).start();
    }

    private void reloadVideoList() {
        // A new list replaces videoList here, so the shared cache object is no longer edited; the
        // cache is pointed at the new list only after the scan.
        videoList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                try {
                    VideoScanUtils.scanVideos(videoList, new File(Environment.getExternalStorageDirectory().getPath()));
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<UploadVideoDB> uploadVideoDB = new ArrayList<>();
                try {
                    uploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                final List<String> dbVideos = new ArrayList<>();
                for (int i = 0; i < uploadVideoDB.size(); i++) {
                    dbVideos.add(uploadVideoDB.get(i).getVideoName());
                }
                try {
                    for (int i = 0; i < videoList.size(); i++) {
                        if (dbVideos.contains(videoList.get(i).getVideo_name())) {
                            videoList.get(i).setUpload(true);
                        } else {
                            videoList.get(i).setUpload(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is published and shown even if flagging failed, unlike in
                // refreshVideoList.
                BaseApplication.videoLocations = videoList;
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
