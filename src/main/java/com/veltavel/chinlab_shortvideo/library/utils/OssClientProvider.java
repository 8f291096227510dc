/*
 * Creates the app's single OSS client the first time it is asked for and then hands out that same
 * client. The client's credential provider calls the server's token API and waits for the answer
 * whenever the SDK needs credentials. getInstance is synchronized so that two first callers cannot
 * build two clients. The client gets only the application context, so the first caller's activity
 * is not kept.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.bean.OssTokenBean;
import com.veltavel.chinlab_shortvideo.library.network.ApiClient;

/**
 * One OSS client for the app, on Config.OSS_ENDPOINT. Its temporary credentials come from the
 * server (comment_GetAuthFileToken.php); the SDK asks for them on its own worker thread and again
 * when they expire.
 */
public class OssClientProvider {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OssClientProvider instance;
    private final OSS oss;

    private OssClientProvider(Context context) {
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    // blockingFirst waits on the SDK's thread for the first emitted result; an
                    // error, or a null data field, ends in the catch below.
                    BaseResult<OssTokenBean> result = ApiClient.apiService.getOssToken().blockingFirst();
                    OssTokenBean token = result.getData();
                    return new OSSFederationToken(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken(), token.getExpiration());
                } catch (Exception e) {
                    LogUtils.e("getOssToken: " + e);
                    // The SDK fails the upload with "Can't get a federation token".
                    return null;
                }
            }
        };
        // Default settings, so the SDK's own timeouts and retry counts apply.
        ClientConfiguration conf = new ClientConfiguration();
        oss = new OSSClient(context.getApplicationContext(), Config.OSS_ENDPOINT, credentialProvider, conf);
    }

    public static synchronized OssClientProvider getInstance(Context context) {
        // Contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new OssClientProvider(context);
        }
        return instance;
    }

    public OSS getOss() {
        return oss;
    }
}
