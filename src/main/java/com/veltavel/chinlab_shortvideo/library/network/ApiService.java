/*
 * Declares the server's endpoints for Retrofit, which ApiClient turns into the static apiService.
 * Each path is resolved against the base URL and every call is a POST; methods marked
 * FormUrlEncoded send their @Field arguments as a form body. Almost all return an Observable of
 * BaseResult, meant to run through ApiClient's subscribe methods into a BaseObserver; getUserToken
 * alone returns a Call for synchronous use. Every argument is a String, page numbers included.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.bean.AllAttentionBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.CommentAllBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.FansListBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.LoginOrReginBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.OssTokenBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.SchoolListBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TaskDetailBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.TokenBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UpLoadResultBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.UserBunBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoIsReadBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoSingleBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 网络请求统一接口
 */

public interface ApiService {

    /**
     * Sends only the user_name field; the reply's data is itself parsed as a BaseResult.
     */
    @FormUrlEncoded
    @POST("user_GetCode.php")
    Observable<BaseResult<BaseResult>> requestSmsCode(@Field("user_name") String userName);

    /**
     * verifyPhoneCode and verifyPhoneCodeWithInvite post to the same script; the second adds
     * invite_code, and both parse the reply as LoginOrReginBean.
     */
    @FormUrlEncoded
    @POST("user_CheckPhoneCode.php")
    Observable<BaseResult<LoginOrReginBean>> verifyPhoneCode(@Field("user_name") String userName, @Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST("user_CheckPhoneCode.php")
    Observable<BaseResult<LoginOrReginBean>> verifyPhoneCodeWithInvite(@Field("user_name") String userName, @Field("sms_code") String smsCode, @Field("invite_code") String inviteCode);

    @FormUrlEncoded
    @POST("user_VerifyRegister.php")
    Observable<BaseResult<BaseResult>> verifyRegister(@Field("user_name") String userName);

    /**
     * The versionCode argument is sent under the form name version_name.
     */
    @FormUrlEncoded
    @POST("user_GetAppVersion.php")
    Observable<BaseResult<UpBean>> getAppVersion(@Field("version_name") String versionCode, @Field("version_device") String versionDevice);

    @POST("taskVideo_GetNewTask.php")
    Observable<BaseResult<TaskBean>> getNewTask();

    @FormUrlEncoded
    @POST("user_InviteCodeCheck.php")
    Observable<BaseResult<BaseResult>> checkInviteCode(@Field("invite_code") String inviteCode);

    /**
     * Takes no arguments, like getNewTask, so it also skips form encoding.
     */
    @POST("user_ExplainVideo.php")
    Observable<BaseResult<VideoSingleBean>> getExplainVideo();

    /**
     * 同步请求token
     */
    @FormUrlEncoded
    @POST("user_GetToken.php")
    Call<BaseResult<TokenBean>> getUserToken(@Field("user_id") String uid, @Field("session_key") String session_key);

    /**
     * Sends both user_id and self_userid; the reply reuses the LoginOrReginBean shape returned by
     * phone verification.
     */
    @FormUrlEncoded
    @POST("user_GetUserInfo.php")
    Observable<BaseResult<LoginOrReginBean>> getUserInfo(@Field("user_id") String user_id, @Field("self_userid") String self_userid);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateNickname(@Field("user_id") String user_id, @Field("user_nikename") String nickname);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateSchool(@Field("user_id") String user_id, @Field("user_school") String schoolName, @Field("user_school_start_time") String date);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateUserAgent(@Field("user_id") String user_id, @Field("user_agent") String user_agent);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateIsQuestion(@Field("user_id") String user_id, @Field("is_question") String is_question);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateLocation(@Field("user_id") String user_id, @Field("user_location") String location);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateSpeciality(@Field("user_id") String user_id, @Field("user_speciality") String specialty);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateAutograph(@Field("user_id") String user_id, @Field("user_autograph") String autograph);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateAge(@Field("user_id") String user_id, @Field("user_age") String age);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateRealName(@Field("user_id") String user_id, @Field("user_realname") String realname);

    @FormUrlEncoded
    @POST("user_UpdateUserInfo.php")
    Observable<BaseResult> updateAvatar(@Field("user_id") String user_id, @Field("user_image") String user_image);

    /**
     * Sends user_id and video_id only; the reply carries no typed data.
     */
    @FormUrlEncoded
    @POST("comment_VideoUninterested.php")
    Observable<BaseResult> markVideoUninterested(@Field("user_id") String user_id, @Field("video_id") String video_id);

    /**
     * Follower, following and blacklist lists all parse into FansListBean; the first two send
     * follow_user_id besides user_id and page, the blacklist only user_id and page.
     */
    @FormUrlEncoded
    @POST("comment_GetFansUserList.php")
    Observable<BaseResult<FansListBean>> getFansList(@Field("user_id") String uid, @Field("page") String page, @Field("follow_user_id") String follow_user_id);

    /**
     * pullBlack and cancelPullBlack take the same two fields and differ only in the script they
     * call.
     */
    @FormUrlEncoded
    @POST("user_PullBlack.php")
    Observable<BaseResult> pullBlack(@Field("user_id") String user_id, @Field("black_user_id") String black_user_id);

    @FormUrlEncoded
    @POST("comment_GetFollowUserList.php")
    Observable<BaseResult<FansListBean>> getFollowingList(@Field("user_id") String uid, @Field("page") String page, @Field("follow_user_id") String follow_user_id);

    @FormUrlEncoded
    @POST("user_CancelPullBlack.php")
    Observable<BaseResult> cancelPullBlack(@Field("user_id") String user_id, @Field("black_user_id") String black_user_id);

    @FormUrlEncoded
    @POST("user_GetPullBlackList.php")
    Observable<BaseResult<FansListBean>> getBlacklist(@Field("user_id") String uid, @Field("page") String page);

    /**
     * Sends the search text as key; results come back as SchoolListBean.
     */
    @FormUrlEncoded
    @POST("user_GetSchoolName.php")
    Observable<BaseResult<SchoolListBean>> searchSchoolName(@Field("key") String key);

    /**
     * Works, liked videos and recommendations all return VideoBean; works adds a type field
     * besides user_id and page, while recommendations send only user_id.
     */
    @FormUrlEncoded
    @POST("Comment_GetUserVideoWorks.php")
    Observable<BaseResult<VideoBean>> getUserVideoWorks(@Field("user_id") String user_id, @Field("page") String page, @Field("type") String type);

    @FormUrlEncoded
    @POST("Comment_GetUserPickVideo.php")
    Observable<BaseResult<VideoBean>> getLikedVideos(@Field("user_id") String user_id, @Field("page") String page);

    /**
     * Hot tasks page with page alone; getTaskDetail below adds task_id to the page.
     */
    @FormUrlEncoded
    @POST("taskVideo_GetHotTask.php")
    Observable<BaseResult<HotTaskBean>> getHotTasks(@Field("page") String page);

    @FormUrlEncoded
    @POST("taskVideo_GetTaskVideoPro.php")
    Observable<BaseResult<TaskDetailBean>> getTaskDetail(@Field("task_id") String task_id, @Field("page") String page);

    @FormUrlEncoded
    @POST("Comment_GetUserVideoRecommend.php")
    Observable<BaseResult<VideoBean>> getRecommendedVideos(@Field("user_id") String user_id);

    /**
     * Sends a begin and an end video name for the user; getUploadedVideoNames reads names back as
     * UpLoadResultBean.
     */
    @FormUrlEncoded
    @POST("comment_CreateUserVideoName.php")
    Observable<BaseResult> createVideoNameRange(@Field("user_id") String user_id, @Field("begin_video_name") String start, @Field("end_video_name") String end);

    @FormUrlEncoded
    @POST("comment_GetUserUploadVideoName.php")
    Observable<BaseResult<UpLoadResultBean>> getUploadedVideoNames(@Field("user_id") String user_id);

    /**
     * Registers an upload with seven form fields, whose names match custom vars that
     * OssUploader.uploadResumable puts in its OSS callback body.
     */
    @FormUrlEncoded
    @POST("comment_UserUploadVideo.php")
    Observable<BaseResult> registerUploadedVideo(@Field("user_id") String user_id, @Field("filename") String filename, @Field("video_from") String video_from, @Field("user_image") String user_image, @Field("user_nikename") String user_nikename, @Field("task_id") String task_id, @Field("task_name") String task_name);

    /**
     * No fields, so no form encoding; the reply is parsed as OssTokenBean.
     */
    @POST("comment_GetAuthFileToken.php")
    Observable<BaseResult<OssTokenBean>> getOssToken();

    /**
     * likeVideo and commentOnVideo both reply with VideoBean; each names its target with an object
     * and object id pair plus user_id.
     */
    @FormUrlEncoded
    @POST("comment_PickStepOn.php")
    Observable<BaseResult<VideoBean>> likeVideo(@Field("like_object") String like_object, @Field("like_object_id") String like_object_id, @Field("user_id") String user_id, @Field("like_type") String like_type);

    @FormUrlEncoded
    @POST("comment_CommentVideo.php")
    Observable<BaseResult<VideoBean>> commentOnVideo(@Field("comment_object") String comment_object, @Field("comment_object_id") String comment_object_id, @Field("user_id") String user_id, @Field("user_type") String user_type, @Field("comment_content") String comment_content, @Field("video_id") String video_id);

    /**
     * Takes only video_id, with no page field.
     */
    @FormUrlEncoded
    @POST("comment_GetVideoComment.php")
    Observable<BaseResult<CommentAllBean>> getVideoComments(@Field("video_id") String video_id);

    /**
     * A report carries both the video id and the video name next to the report content.
     */
    @FormUrlEncoded
    @POST("comment_CreateImpeach.php")
    Observable<BaseResult> reportVideo(@Field("user_id") String user_id, @Field("impeach_id") String impeach_id, @Field("im_video_id") String im_video_id, @Field("im_video_name") String im_video_name, @Field("impeach_content") String impeach_content);

    /**
     * Follow sends a type field next to both user ids; getAllFollowing returns the whole list in
     * one AllAttentionBean with no page field.
     */
    @FormUrlEncoded
    @POST("comment_FollowUser.php")
    Observable<BaseResult> followUser(@Field("user_id") String user_id, @Field("follow_user_id") String follow_user_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("comment_GetAllFollowUserList.php")
    Observable<BaseResult<AllAttentionBean>> getAllFollowing(@Field("user_id") String user_id);

    /**
     * All video ids travel in the single videoids field, so the caller packs them into one string.
     */
    @FormUrlEncoded
    @POST("taskVideo_GetVideoIsRead.php")
    Observable<BaseResult<VideoIsReadBean>> getVideoReadStatus(@Field("user_id") String user_id, @Field("videoids") String videoids);

    /**
     * Only user_id is sent; the reply is parsed as UserBunBean.
     */
    @FormUrlEncoded
    @POST("user_GetAccountInfo.php")
    Observable<BaseResult<UserBunBean>> getAccountInfo(@Field("user_id") String user_id);
}
