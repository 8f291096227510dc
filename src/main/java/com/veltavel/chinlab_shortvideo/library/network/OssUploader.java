/*
 * Starts asynchronous uploads of a local file to the Config.BUCKET_NAME bucket through the shared
 * OSS client from OssClientProvider. uploadResumable stores the file under video/ with an mp4
 * content type, CRC64 checking and a server callback carrying the current user and task details;
 * uploadObject does a plain put under the given name with none of those extras. Both return at
 * once and report progress and completion only through the callbacks passed in.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.library.utils.OssClientProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * oss工具类
 */

public class OssUploader {

    /**
     * name becomes the object key after the video/ prefix, e.g. clip.mp4 is stored as
     * video/clip.mp4; path is the local file that is read.
     */
    public static void uploadResumable(Context context, String path, String name,
                                       OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> completedCallback,
                                       OSSProgressCallback<ResumableUploadRequest> progressCallback, String task_id, String task_name, String begin_video_name) {
        OSS oss = OssClientProvider.getInstance(context).getOss();
        /* 断点上传 */
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(Config.BUCKET_NAME, "video/" + name, path);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("video/mp4");
        resumableUploadRequest.setMetadata(objectMetadata);
        final Map<String, String> callbackParam = new HashMap<String, String>() {
            {
                put("callbackUrl", Config.OSS_CALLBACK_URL);
                // OSS fills ${object} and ${size} itself and each ${x:...} from the custom vars
                // below, so every key added there must match a name used here.
                put("callbackBody","filename=${object}&size=${size}&user_id=${x:user_id}&video_from=${x:video_from}&user_nikename=${x:user_nikename}&user_image=${x:user_image}&task_id=${x:task_id}&task_name=${x:task_name}&begin_video_name=${x:begin_video_name}");
            }
        };
        // User id, nickname and image are read from PublicResource when the upload starts, not
        // when it finishes.
        final Map<String, String> callMap = new HashMap<String, String>() {
            {
                put("x:user_id", PublicResource.getInstance().getUserId());
                put("x:video_from", "2");
                put("x:user_nikename", PublicResource.getInstance().getUserNickName());
                put("x:user_image", PublicResource.getInstance().getUserImage());
                put("x:task_id", task_id);
                put("x:task_name", task_name);
                put("x:begin_video_name", begin_video_name);
            }
        };
        resumableUploadRequest.setCallbackParam(callbackParam);
        resumableUploadRequest.setCallbackVars(callMap);
        // Makes the SDK check the uploaded data's CRC64 against the local file.
        resumableUploadRequest.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传期间的进度回调。
        resumableUploadRequest.setProgressCallback(progressCallback);

        // Returns immediately; the task handle from asyncResumableUpload is not kept, so this
        // method offers no way to cancel the upload.
        oss.asyncResumableUpload(resumableUploadRequest, completedCallback);
    }

    /**
     * 视频oss上传
     */
    public static void uploadObject(Context context, String path, String name,
                                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback,
                                    OSSProgressCallback<PutObjectRequest> progressCallback) {
        // Unlike uploadResumable, the key is name exactly as passed, and no content type, callback
        // or CRC setting is applied.
        OSS oss = OssClientProvider.getInstance(context).getOss();
        /* 普通上传 */
        PutObjectRequest put = new PutObjectRequest(Config.BUCKET_NAME, name, path);

        // 进度callback设置。
        put.setProgressCallback(progressCallback);

        oss.asyncPutObject(put, completedCallback);
    }
}
