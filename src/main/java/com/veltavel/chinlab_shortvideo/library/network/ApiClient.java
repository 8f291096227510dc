/*
 * Builds the app's Retrofit service and the RxJava plumbing around it. Each constructor call and
 * each rebuild reads the app version, saved token and device details into a header map, wraps that
 * map in an OkHttp client with logging and a 5-second connect timeout, and replaces the static
 * apiService, so the most recent build serves every later call made through it. The static
 * activity and baseUrl are shared by getInstance, init and the lazy holder. Requests taken from
 * apiService go to one of the subscribe methods, which run them on an IO thread and deliver
 * results to a BaseObserver on the main thread.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.nekocode.rxlifecycle.LifecycleEvent;
import cn.nekocode.rxlifecycle.RxLifecycle;

import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.bean.TokenBean;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;
import com.veltavel.chinlab_shortvideo.library.utils.DeviceInfo;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 */

public class ApiClient<T> {
    /**
     * Shared by every instance and reassigned by each constructor and rebuild; a reference kept
     * from an earlier build still uses its old client and headers.
     */
    public static ApiService apiService;
    /**
     * A URL with a path must end with '/', or Retrofit's baseUrl() throws
     * IllegalArgumentException.
     */
    public static String baseUrl = Config.Base_URL;
    /**
     * Applied only as the connect timeout; read and write timeouts stay at OkHttp's defaults.
     */
    private static final int timeoutSeconds = 5;
    private static Activity activity;
    private Activity hostActivity;
    private Map<String, String> headers;
    private OkHttpClient client;
    private static ApiClient instance;

    /**
     * Returns the holder's singleton, not the instance made by init. A non-null argument updates
     * the static activity, but that only reaches the singleton if the holder has not been loaded
     * yet, so the first caller's activity becomes its hostActivity for good.
     */
    public static ApiClient getInstance(Activity hostActivity) {
        if (hostActivity != null) {
            ApiClient.activity = hostActivity;
        }
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Created on first access to this holder class, which the JVM makes lazy and thread-safe.
         */
        private static ApiClient instance = new ApiClient(activity);
    }

    private ApiClient(Activity hostActivity) {
        this(hostActivity, null);
    }

    /**
     * Builds a fresh instance on every call and keeps it in the static instance field, apart from
     * the holder's singleton; the new build also replaces apiService.
     */
    public static ApiClient init(Activity mHostActivity, String customBaseUrl) {
        if (mHostActivity != null) {
            ApiClient.activity = mHostActivity;
        }
        // Kept as the static baseUrl, so that every later build and rebuild uses it too.
        if (!TextUtils.isEmpty(customBaseUrl)) {
            ApiClient.baseUrl = customBaseUrl;
        }
        ApiClient.instance = new ApiClient(mHostActivity, customBaseUrl);
        return ApiClient.instance;
    }

    private ApiClient(Activity hostActivity, String customBaseUrl) {
        this.hostActivity = hostActivity;
        headers = new HashMap<>();
        // A package lookup failure is caught here. Headers put before the failure are
        // kept and the client is still built.
        try {
            PackageManager manager = BaseApplication.instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApplication.instance.getPackageName(), 0);
            headers.put("AppVersion", info.versionName);
            headers.put("ver", "1.0");
            // The token is read once here, so a later login changes the Authorization header only
            // after rebuild or a new instance; a null token is sent as an empty value.
            headers.put("Authorization", PublicResource.getInstance().getToken() == null ? "" : PublicResource.getInstance().getToken());
            // 类型
            headers.put("AppType", "android");
            // 应用名称
            headers.put("AppName", "taotiesupport");
            // 操作系统版本
            headers.put("AppOsVersion", DeviceInfo.getOsVersion());
            // 操作系统名称
            headers.put("AppOsName", DeviceInfo.getOsName());
            // 客户端IP
            headers.put("AppIp", DeviceInfo.getIpAddress(hostActivity));
            // 设备标识
            headers.put("AppDeviceId", PublicResource.getInstance().getDeviceUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(true)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .request("Request")
                .response("Response")
                .build();
        // Shadows the static field: a non-empty customBaseUrl wins, otherwise the static value is
        // used, e.g. init(a, null) builds against Config.Base_URL unless it was changed earlier.
        String baseUrl = TextUtils.isEmpty(customBaseUrl) ? ApiClient.baseUrl : customBaseUrl;
        // Application interceptors run in the order added, so HeaderInterceptor attaches headers
        // before AppInterceptor and the logger see the request; the network interceptor logs the
        // headers actually sent.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .addInterceptor(new HeaderInterceptor(headers))
                .addInterceptor(new AppInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        // The RxJava2 adapter lets ApiService methods return Observable, while Call methods such
        // as getUserToken need no adapter; Gson parses each body into the declared BaseResult
        // type.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Repeats the constructor's build with this instance's hostActivity and the current token,
     * replacing headers, client and the shared apiService; forceLogout and BaseObserver call it
     * right after clearing saved preferences.
     */
    public void rebuild() {
        headers = new HashMap<>();
        try {
            PackageManager manager = BaseApplication.instance.getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApplication.instance.getPackageName(), 0);
            headers.put("AppVersion", info.versionName);
            headers.put("ver", "1.0");
            headers.put("Authorization", PublicResource.getInstance().getToken() == null ? "" : PublicResource.getInstance().getToken());
            // 类型
            headers.put("AppType", "android");
            // 应用名称
            headers.put("AppName", "taotiesupport");
            // 操作系统版本
            headers.put("AppOsVersion", DeviceInfo.getOsVersion());
            // 操作系统名称
            headers.put("AppOsName", DeviceInfo.getOsName());
            // 客户端IP
            headers.put("AppIp", DeviceInfo.getIpAddress(hostActivity));
            // 设备标识
            headers.put("AppDeviceId", PublicResource.getInstance().getDeviceUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor.Builder()
                .loggable(true)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .request("Request")
                .response("Response")
                .build();

        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .addInterceptor(new HeaderInterceptor(headers))
                .addInterceptor(new AppInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        // Uses the static baseUrl, which init sets to a custom URL passed to it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 同步请求用户Token
     */
    public Call<BaseResult<TokenBean>> fetchSessionToken() {
        // Returns an unexecuted Call, so the caller picks execute() for a blocking result or
        // enqueue(); it goes through the static apiService and so carries the latest build's
        // headers.
        String session_key = PublicResource.getInstance().getSessionKey();
        return apiService.getUserToken(PublicResource.getInstance().getUserId(), session_key);
    }

    /**
     * 与生命周期绑定的
     */
    public void subscribeWithLifecycle(final Activity activity, Observable<BaseResult<T>> observable, BaseObserver observer) {
        // The activity binding disposes the request once the activity reaches DESTROY_VIEW, after
        // which the observer gets no more callbacks.
        observable
                .compose(applyLifecycleSchedulers(activity))
                .subscribe(observer);
    }

    /**
     * 与生命周期无关的
     */
    public void subscribeWithoutLifecycle(Observable<BaseResult<T>> observable, BaseObserver observer) {
        observable
                .compose(applySchedulers())
                .subscribe(observer);
    }

    /**
     * 放在子线程处理数据操作
     */
    public ObservableTransformer applySchedulers() {
        // subscribeOn runs the network call on an IO thread, observeOn delivers onNext and onError
        // on the Android main thread so observers can touch views, and unsubscribeOn keeps
        // disposal work off the main thread.
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 带有生命周期的
     * 放在子线程处理数据操作
     */
    public ObservableTransformer applyLifecycleSchedulers(Activity activity) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .compose(RxLifecycle.bind(activity).disposeObservableWhen(LifecycleEvent.DESTROY_VIEW))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 强制退出登录
     */
    public void forceLogout() {
        // With a null hostActivity the whole logout is skipped. Otherwise it opens the login
        // screen, clears saved preferences, rebuilds so new headers read the cleared token, then
        // finishes every other activity.
        if (hostActivity != null) {
            hostActivity.startActivity(new Intent(hostActivity, IphoneSpeedyLoginActivity.class));
            PublicResource.getInstance().cleanSharedPreference();
            // Rebuilds the holder's singleton, which may not be this instance; because apiService
            // is static, the new client still serves all later calls.
            ApiClient.getInstance(hostActivity).rebuild();
            ActivityStack.getInstance().finishAllExcept(IphoneSpeedyLoginActivity.class);
        }
    }
}
