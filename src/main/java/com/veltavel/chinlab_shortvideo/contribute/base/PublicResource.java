/*
 * Stores the logged-in user's profile, session tokens and a few app flags in one private
 * SharedPreferences file, with a getter and a setter per key. getInstance lazily builds one shared
 * object. Each setter writes through a single editor and commits at once. Each getter falls back
 * to an empty string, false or 0 for a key never written. cleanSharedPreference wipes the file but
 * writes back the device UUID, the play flag and the explain text.
 */
package com.veltavel.chinlab_shortvideo.contribute.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltavel.chinlab_shortvideo.BaseApplication;

public class PublicResource {
    /**
     * Name of the preferences file; changing it leaves every value already stored under the old
     * name unread.
     */
    private final String USER_SP_NAME = "PublicResource";
    private final String USER_TOKEN_SP_KEY = "token";
    private final String USER_SESSION_KEY = "session_key";
    private final String USER_ID_SP_KEY = "userId";
    private final String USER_TELEPHONE_SP_KEY = "telephone";
    private final String NOW_COMMENT_BY_VIDEO = "now_comment_by_video";
    private final String NOW_VIDEO_BY_AUTHOR = "now_video_by_author";
    private final String IS_No_HAVE_COMMENT = "is_no_have_comment";
    /**
     * These strings are the stored key names; renaming one loses the value already saved under it.
     */
    private static final String DEVICE_UUID = "device_uuid";
    private static final String EXPLAIN_NAME="explain_name";
    private static final String IS_PLAY="is_play";
    private static final String IS_UPLOADING="is_uploading";
    //用户名（昵称）
    private static final String USER_NICK_NAME_SP_KEY = "user_nick_name";
    //用户是否完善信息
    private static final String USER_IS_QUESTION_SP_KEY = "user_is_question";
    //用户真实姓名
    private static final String USER_REAL_NAME_SP_KEY = "user_real_name";
    //用户真实年龄
    private static final String USER_AGE_SP_KEY = "user_age";
    //用户所在
    private static final String USER_LOCATION_SP_KEY = "user_location";
    //用户学校开始时间
    private static final String USER_SCHOOL_START_SP_KEY = "user_school_start";
    //用户学校
    private static final String USER_SCHOOL_SP_KEY = "user_school";
    //用户iamge
    private static final String USER_IMAGE_SP_KEY = "user_image";
    //用户名
    private static final String USER_NAME_SP_KEY = "user_name";
    //用户学习专业
    private static final String USER_PECIALITY_SP_KEY = "user_peciality";
    //用户 agent
    private static final String USER_AGENT_SP_KEY = "user_agent";
    //用户用户个人签名
    private static final String USER_SIGN_SP_KEY = "user_sign";
    private Context context;
    /**
     * Static, so all instances share whichever preferences and editor the latest constructor
     * assigned.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static volatile PublicResource instance = null;
    public PublicResource() {
        // BaseApplication.instance must already be set; a null context throws on
        // getSharedPreferences.
        context = BaseApplication.instance;
        preferences = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        // One editor is reused: each setter puts a single key and commits, so nothing stays
        // pending between calls.
        editor = preferences.edit();
    }

    //保存正在播放的用户
    public String getNowVideoByAuthor() {
        return preferences.getString(NOW_VIDEO_BY_AUTHOR, "");
    }
    public void setNowVideoByAuthor( String  s){
        // commit() writes synchronously, blocking the calling thread until the file is saved.
        editor.putString(NOW_VIDEO_BY_AUTHOR, s).commit();
    }
    //保存通过视频来差找评论页刷新的视频id
    public String getNowCommentByVideo() {
        return preferences.getString(NOW_COMMENT_BY_VIDEO, "");
    }
    public void setNowCommentByVideo( String  s){
        editor.putString(NOW_COMMENT_BY_VIDEO, s).commit();
    }
    //保存用户token
    public String getToken() {
        // Empty means no token was stored, or cleanSharedPreference removed it.
        return preferences.getString(USER_TOKEN_SP_KEY, "");
    }
    public String getSessionKey() {
        return preferences.getString(USER_SESSION_KEY, "");
    }

    public void setToken(String token) {
        editor.putString(USER_TOKEN_SP_KEY, token).commit();
    }
    public void setSessionKey(String session_key) {
        editor.putString(USER_SESSION_KEY, session_key).commit();
    }
    //userid
    public String getUserId() {
        return preferences.getString(USER_ID_SP_KEY, "");
    }
    public void setUserId( String user_id ) {
        editor.putString(USER_ID_SP_KEY, user_id).commit();
    }
    //说明
    public String getExlpain() {
        return preferences.getString(EXPLAIN_NAME, "");
    }
    public void setExlpain( String explain ) {
        editor.putString(EXPLAIN_NAME, explain).commit();
    }

    //uuid
    public String getDeviceUuid() {
        return preferences.getString(DEVICE_UUID, "");
    }
    public void setDeviceUuid( String uuid ) {
        editor.putString(DEVICE_UUID, uuid).commit();
    }
    /**
     * Written only by setIsUploading.
     */
    public Boolean getIsUploading() {
        // Defaults to false, and cleanSharedPreference does not restore it, so after a clear this
        // reads as not uploading.
        return preferences.getBoolean(IS_UPLOADING, false);
    }
    public Boolean getIsPlay() {
        // Boxed Boolean, but never null, because getBoolean returns a primitive with false as
        // fallback.
        return preferences.getBoolean(IS_PLAY, false);
    }
    public void setIsPlay( boolean isPlay ) {
        editor.putBoolean(IS_PLAY, isPlay).commit();
    }
    // 保存是否正在上传
    public void setIsUploading( boolean isUploading ) {
        editor.putBoolean(IS_UPLOADING, isUploading).commit();
    }


    //昵称
    public String getUserNickName() {
        return preferences.getString(USER_NICK_NAME_SP_KEY, "");
    }
    public void setUserNickName( String nickName ) {
        editor.putString(USER_NICK_NAME_SP_KEY, nickName).commit();
    }
    //是否已完善信息
    public void setUserIsQuestion( int isQuestion ) {
        // getUserIsQuestion returns 0 when this was never set, so a stored 0 looks the same as
        // unset.
        editor.putInt(USER_IS_QUESTION_SP_KEY, isQuestion).commit();
    }
    public int getUserIsQuestion() {
        return preferences.getInt(USER_IS_QUESTION_SP_KEY, 0);
    }
    //用户名
    public String getUserName() {
        return preferences.getString(USER_NAME_SP_KEY, "");
    }
    public void setUserName( String userName ) {
        editor.putString(USER_NAME_SP_KEY, userName).commit();
    }
    //用户真实姓名
    public String getUserRealName() {
        return preferences.getString(USER_REAL_NAME_SP_KEY, "");
    }
    public void setUserRealName( String realName ) {
        editor.putString(USER_REAL_NAME_SP_KEY, realName).commit();
    }
    //用户用户个人签名
    public String getUserSign() {
        // Uses the same key as setUserSign further down.
        return preferences.getString(USER_SIGN_SP_KEY, "");
    }
    //用户学校
    public void setUserSchool( String school ){
        editor.putString(USER_SCHOOL_SP_KEY, school).commit();
    }
    public String getUserSchool() {
        return preferences.getString(USER_SCHOOL_SP_KEY, "");
    }
    //用户Location
    public void setUserLocation( String location ){
        editor.putString(USER_LOCATION_SP_KEY, location).commit();
    }
    public String getUserLocation() {
        return preferences.getString(USER_LOCATION_SP_KEY, "");
    }
    //用户peciality
    public void setUserPeciality( String peciality ){
        editor.putString(USER_PECIALITY_SP_KEY, peciality).commit();
    }
    public String getUserPeciality() {
        return preferences.getString(USER_PECIALITY_SP_KEY, "");
    }
    //用户 agent
    public void setUserAgent( String agent ){
        editor.putString(USER_AGENT_SP_KEY, agent).commit();
    }
    public String getUserAgent() {
        return preferences.getString(USER_AGENT_SP_KEY, "");
    }
    //用户 age
    public void setUserAge( String age ){
        // Age is kept as text, so callers parse it themselves.
        editor.putString(USER_AGE_SP_KEY, age).commit();
    }
    public String getUserAge() {
        return preferences.getString(USER_AGE_SP_KEY, "");
    }
    //用户 入学时间
    public void setUserSchoolStartTime( String startTime ){
        editor.putString(USER_SCHOOL_START_SP_KEY, startTime).commit();
    }
    public String getUserSchoolStartTime() {
        return preferences.getString(USER_SCHOOL_START_SP_KEY, "");
    }
    //用户 image
    public void setUserImage( String image ){
        editor.putString(USER_IMAGE_SP_KEY, image).commit();
    }
    public String getUserImage() {
        return preferences.getString(USER_IMAGE_SP_KEY, "");
    }
    //用户个人签名
    public void setUserSign( String sign ){
        editor.putString(USER_SIGN_SP_KEY, sign).commit();
    }


    public String getTelephone() {
        return preferences.getString(USER_TELEPHONE_SP_KEY, "");
    }
    public void setTelephone( String telephone ) {
        editor.putString(USER_TELEPHONE_SP_KEY, telephone).commit();
    }

    /**
     * 单例模式实例化一次
     */
    public static PublicResource getInstance() {
        // Double-checked locking: the volatile instance is fully built before other threads see
        // it, and the second null test stops two threads that passed the first from each
        // constructing one.
        if (instance == null) {
            synchronized (PublicResource.class) {
                if (instance == null) {
                    instance = new PublicResource();
                }
            }
        }
        return instance;
    }

    /**
     * 清除本地存储记录，保留设备uuid、播放设置和说明
     */
    public void cleanSharedPreference() {
        // The three kept values are read before the clear, since afterwards their getters would
        // return the defaults.
        String uuid=getDeviceUuid();
        Boolean isplay=getIsPlay();
        String explain=getExlpain();
        // editor is assigned by the constructor, so it is set once any instance exists.
        if (editor != null)
            editor.clear().commit();
        // Each restore is its own commit, so three more writes follow the clear. For example, uuid
        // "x1", play true and explain "help" come back unchanged, while token and userId read as
        // empty.
        setDeviceUuid(uuid);
        setIsPlay(isplay);
        setExlpain(explain);
    }
}
