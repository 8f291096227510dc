package com.veltavel.chinlab_shortvideo.contribute.base;

import android.os.Environment;

public class Config {
    /**
     * The one setting that points every server address below elsewhere: with the system property
     * chinlab.server (for example http://127.0.0.1:8089) each URL keeps its path on that host.
     */
    static String at(String url) {
        String server = System.getProperty("chinlab.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
    /**
     * Not final, so any code can reassign these base URLs at runtime. The static final strings
     * beside them are fixed: the literal ones are copied into callers at compile time, and
     * OSS_CALLBACK_URL and OSS_ENDPOINT are computed once when Config loads.
     */
    public static String BASE_WEB_URL= at("https://m.app.example/");
    /**
     * Read once when Config loads. It ends with a slash so callers can append bare file names.
     */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/short_chu/";
        public static String Base_URL = at("https://m.app.example/userApi/");
    /**
     * The 10000-range values sit apart from the small local codes below. Keep every new code
     * unique so a value never matches two names.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int USER_NO_EXIST = 10004;
    public static final int MINE_REFRESH_NUM = 10;//只刷新我的界面
    public static final int MINE_REFRESH_AVATAR = 12;//只刷新我的界面
    public static final int SMSCODE_VALIDATE_ERROR = 10006;
    public static final int INVITE_CODE_ERROR = 10007;
    public static final int USER_NO_DATA = 10014;
    public static final int TOKEN_ERROR_CODE = 10025;
    public static final int NEED_LOGIN_CODE = 10029;
    public static final int NEED_LOGIN_CODE_1 = 10032;
    public static final int TOKEN_ERROR_CODE_1 = 10031;
    public static final int FRAGMENT_VIDEO_STOP = 8;
    public static final int FRAGMENT_VIDEO_START = 9;
    public static final int COMMENT_VIDEO_EDIT_CONTEXT = 6;
    public static final int BEFORE_TEST_FINISH = 777;
    public static final int GER_USER_INFO = 201;
    public static final int RELATIONSHIP_CHANGE = 17;
    public static final int COMMENT_COMMENT_EDIT_CONTEXT = 7;
    public static final int COMMENT_ADD = 11;
    public static final int NEW_PLAY = 14;
    public static final int ATTENTION_ADD = 13;
    public static final int UpLOAD_MP4 = 16;
    public static final int ATTENTION_CHANGE = 15;
    public static final String BUCKET_NAME="chinlab-video";
    public static String Base_OSS = at("https://m.app.example/userApi/");
    /**
     * Written out in full rather than built from Base_OSS, so reassigning Base_OSS does not change
     * it.
     */
    public static final String OSS_CALLBACK_URL=at("https://m.app.example/userApi/comment_UserUploadCallback.php");
    public static final String OSS_ENDPOINT=at("https://oss-cn-shanghai.aliyuncs.com");
    public static String DOWNLOAD_BASE_URL= at("https://video.app.example/");
    public static final int SUCCESS_VIDEO_COMMENT = 10017;
    public static final String YAOQINGMA="d6h72k";
    public static final String TAG = "VideoApp";
    public static final int MAX_LONGTH = 21000;
    public static final int MIN_LONGTH = 5000;
    public static final long COMMENT_UPLOAD_TIME = 122000;
}
