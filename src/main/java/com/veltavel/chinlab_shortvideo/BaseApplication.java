/*
 * Sets up the application process on start: screen scaling, a greenDAO database session, crash
 * reporting and a stored device uuid, then it reconciles the local table of uploaded video names
 * with the server's list. syncUploadRecords fetches the server names. If the local table has rows
 * and the server has none, reportUploadedVideos sends the local names, and on success it clears
 * the table and syncs again. Otherwise mergeUploadRecords and saveUploadRecords rewrite the table,
 * and scanLocalVideos marks each video found on storage as uploaded or not. daoSession is shared
 * by these worker threads and network callbacks, so initDatabase must run before any of them.
 */
package com.veltavel.chinlab_shortvideo;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpLoadBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpLoadResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UploadVideoDB;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;
import com.veltavel.chinlab_shortvideo.library.db.DaoMaster;
import com.veltavel.chinlab_shortvideo.library.db.DaoSession;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;
import com.veltavel.chinlab_shortvideo.library.network.BaseObserver;
import com.veltavel.chinlab_shortvideo.library.utils.AppForegroundStateManager;
import com.veltavel.chinlab_shortvideo.library.utils.DeviceInfo;
import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.veltavel.chinlab_shortvideo.library.utils.ScreenAdapter;
import com.veltavel.chinlab_shortvideo.library.utils.VideoScanUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application implements AppForegroundStateManager.OnAppForegroundStateChangeListener {
    /**
     * Set once by initDatabase and left null if opening the database threw; read from background
     * threads and network callbacks as well as the main thread.
     */
    private DaoSession daoSession;
    /**
     * Assigned in onCreate before the init steps because initCrashReport reads it.
     */
    public static BaseApplication instance;
    /**
     * Shared list of videos found on storage, cleared and refilled by scanLocalVideos from a
     * worker thread, with each entry's upload flag set there.
     */
    public static List<VideoLocationInfo> videoLocations = new ArrayList<>();
    /**
     * In-memory only: filled through addMap and handed out by getMapList, never persisted.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();
    private static BaseApplication sharedInstance;
    public static boolean initialized = false;

    /**
     * Returns the application that onCreate stored; only a call before onCreate creates one with
     * new, and the class lock keeps two threads from both creating one.
     */
    public static BaseApplication getInstance() {
        if (sharedInstance == null) {
            synchronized (BaseApplication.class) {
                if (sharedInstance == null) {
                    sharedInstance = new BaseApplication();
                }
            }
        }
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are set before any init step so that code reached from those
        // steps can use them.
        instance = this;
        sharedInstance = this;
        initScreenAdapter();
        initUnused();
        // Must precede syncUploadRecords, whose callbacks and threads read daoSession.
        initDatabase();
        initCrashReport();
        // A uuid is created only when none is stored yet, so it stays the same across launches.
        if (TextUtils.isEmpty(PublicResource.getInstance().getDeviceUuid())) {
            PublicResource.getInstance().setDeviceUuid(DeviceInfo.createDeviceUuid());
        }
        AppForegroundStateManager.getInstance().addListener(this);
        syncUploadRecords();
    }

    /**
     * Does nothing without a stored user id; a failed request is ignored and the local table is
     * left as it was.
     */
    public void syncUploadRecords() {

        if (!TextUtils.isEmpty(PublicResource.getInstance().getUserId())) {
            ApiClient.getInstance(null).subscribeWithoutLifecycle(ApiClient.apiService.getUploadedVideoNames(PublicResource.getInstance().getUserId()), new BaseObserver<UpLoadResultBean>(null) {
                @Override
                protected void onResult(BaseResult<UpLoadResultBean> data) {
                    // Any state other than the success code leaves the table untouched.
                    if (data.getState() == Config.SUCCESS_CODE) {
                        List<UploadVideoDB> allUploadVideoDB = new ArrayList<>();
                        try {
                            // A failed read is logged and leaves the list empty, which sends
                            // control to the merge branch below.
                            allUploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                        // Example: three local names and an empty server list upload the local
                        // names; zero local names and an empty server list take the else branch,
                        // which saves an empty list, clears the table and still rescans.
                        if (allUploadVideoDB.size() > 0 && data.getData().getResult().size() == 0) {
                            reportUploadedVideos(allUploadVideoDB);
                        } else {
                            // The merged list is the server list with local-only names appended,
                            // and it replaces the whole table.
                            List<UpLoadBean> uploadBeanList = mergeUploadRecords(allUploadVideoDB, data.getData().getResult());
                            saveUploadRecords(uploadBeanList);
                        }
                    }
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult<UpLoadResultBean> data) {

                }
            });
        }
    }

    // Adds the locally stored video names that the server list does not contain yet.
    private List<UpLoadBean> mergeUploadRecords(List<UploadVideoDB> dbList, List<UpLoadBean> apiList) {
        List<String> dbNameList = new ArrayList<>();
        List<String> apiNameList = new ArrayList<>();
        for (int i = 0; i < dbList.size(); i++) {
            dbNameList.add(dbList.get(i).getVideoName());
        }
        for (int i = 0; i < apiList.size(); i++) {
            apiNameList.add(apiList.get(i).getBegin_video_name());
        }
        // Appends to apiList itself, so the caller gets the server's list object back; server [a,
        // b] and local [b, c] give [a, b, c]. apiNameList is not updated inside the loop, so a
        // name stored twice locally is appended twice.
        for (int i = 0; i < dbNameList.size(); i++) {
            if (!apiNameList.contains(dbNameList.get(i))) {
                UpLoadBean uploadBean = new UpLoadBean();
                uploadBean.setBegin_video_name(dbNameList.get(i));
                apiList.add(uploadBean);
            }
        }
        return apiList;
    }

    /**
     * Runs on a new thread so the database writes stay off the callback's thread, then starts the
     * scan once the table is rewritten.
     */
    private void saveUploadRecords(final List<UpLoadBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (daoSession != null) {
                        // Clearing first makes the table mirror exactly the merged list instead of
                        // piling rows on top of old ones.
                        daoSession.getUploadVideoDBDao().deleteAll();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < list.size(); i++) {
                    UploadVideoDB uploadVideoDB = new UploadVideoDB();
                    // Ids are seconds plus the index: with 5,000,250 ms, entries 0, 1 and 2 get
                    // ids 5000, 5001 and 5002, so the rows of one pass do not collide.
                    uploadVideoDB.setId((System.currentTimeMillis() + i * 1000) / 1000);
                    uploadVideoDB.setVideoName(list.get(i).getBegin_video_name());
                    try {
                        // A failed insert is logged and skipped; the remaining names are still
                        // written.
                        daoSession.getUploadVideoDBDao().insertOrReplace(uploadVideoDB);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                // Running the scan after the writes means the upload flags are compared against
                // the freshly saved names.
                scanLocalVideos();
            }
        }).start();
    }

    /**
     * Clears the shared list on the calling thread, then on a worker thread fills it from external
     * storage and flags each entry by whether its name is in the upload table.
     */
    private void scanLocalVideos() {
        videoLocations.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                try {
                    // A scan failure is logged, and the flagging below still runs over whatever
                    // the list holds by then.
                    VideoScanUtils.scanVideos(videoLocations, new File(Environment.getExternalStorageDirectory().getPath()));
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                List<UploadVideoDB> allUploadVideoDB = new ArrayList<>();
                try {
                    // If the read fails the name list stays empty, so every scanned video is
                    // flagged as not uploaded.
                    allUploadVideoDB.addAll(daoSession.getUploadVideoDBDao().queryBuilder().list());
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
                List<String> videoNames = new ArrayList<>();
                for (int i = 0; i < allUploadVideoDB.size(); i++) {
                    videoNames.add(allUploadVideoDB.get(i).getVideoName());
                }

                try {
                    for (int j = 0; j < videoLocations.size(); j++) {
                        // The match is an exact, case-sensitive name comparison against every
                        // stored name.
                        if (videoNames.contains(videoLocations.get(j).getVideo_name())) {
                            videoLocations.get(j).setUpload(true);
                        } else {
                            videoLocations.get(j).setUpload(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Joins all stored names into one comma-separated string, for example [a, b, c] into "a,b,c"
     * with no trailing comma, and sends it for the current user on a worker thread.
     */
    private void reportUploadedVideos(final List<UploadVideoDB> uploadVideoDBS) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (uploadVideoDBS.size() > 0) {
                    String begin_video_name = "";
                    for (int j = 0; j < uploadVideoDBS.size(); j++) {
                        if (j == uploadVideoDBS.size() - 1) {
                            begin_video_name = begin_video_name + uploadVideoDBS.get(j).getVideoName();
                        } else {
                            begin_video_name = begin_video_name + uploadVideoDBS.get(j).getVideoName() + ",";
                        }
                    }
                    ApiClient.getInstance(null).subscribeWithoutLifecycle(ApiClient.apiService.createVideoNameRange(PublicResource.getInstance().getUserId(), begin_video_name, ""), new BaseObserver(null) {
                        @Override
                        protected void onResult(BaseResult data) {
                            if (data.getState() == Config.SUCCESS_CODE) {
                                // On success the local table is emptied and a new sync runs, so
                                // the table is rebuilt from the server's answer; on failure the
                                // local rows are kept for the next launch.
                                daoSession.getUploadVideoDBDao().deleteAll();
                                syncUploadRecords();
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError, BaseResult data) {

                        }
                    });
                }


            }
        }).start();
    }

    /**
     * Crash reports are uploaded only from the main process, whose name equals the package name;
     * an unreadable process name counts as the main process.
     */
    private void initCrashReport() {
        String packageName = instance.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(instance);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState state) {
    }

    /**
     * Opens or creates the chinlab.db database and empties the comment result table on every
     * start; any failure is printed and leaves daoSession null.
     */
    private void initDatabase() {
        try {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "chinlab.db");
            org.greenrobot.greendao.database.Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
            daoSession.getCommentResultBeanDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Returns the live list itself, so changes made by callers show up for every other user of it.
     */
    public List<Map<String, String>> getMapList() {
        return mapList;
    }

    public void addMap(Map<String, String> map) {
        mapList.add(map);
    }

    private void initScreenAdapter() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The scaler is initialised before adapt is called with this application.
        ScreenAdapter.init(this);
        ScreenAdapter.adapt(this, 360, 0, 0);
    }

    // Reads the process name from /proc/<pid>/cmdline.
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The cmdline file holds the process arguments separated by NUL characters, and
            // readLine reads up to the first newline.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim drops the trailing NUL characters too, because trim removes every character
                // up to and including the space character.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; the caller then treats the process as the main one.
        return null;
    }

    private void initUnused() {
    }
}
