/*
 * Turns each BaseResult reply and each stream error into one of two abstract callbacks or into
 * app-wide handling. Replies go through dispatchResult, which sends success states to onResult,
 * sends the user to login on need-login states and handles two more states itself; onError sorts
 * throwables into network failures and others. The activity given at construction is used for
 * toasts and navigation and may be null, in which case those UI steps are skipped.
 */
package com.veltavel.chinlab_shortvideo.library.network;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;

import com.veltavel.chinlab_shortvideo.contribute.activity.IphoneSpeedyLoginActivity;
import com.veltavel.chinlab_shortvideo.contribute.activity.ServiceErrorActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseResult;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.utils.ActivityStack;
import com.veltavel.chinlab_shortvideo.library.view.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 请求回调基类
 */

public abstract class BaseObserver<T> implements Observer {
    private final Activity activity;

    public BaseObserver(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is dropped, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable cd) {
    }


    @Override
    public void onNext(Object t) {
        BaseResult<T> result = (BaseResult<T>) t;
        dispatchResult(result);
    }

    public void dispatchResult(BaseResult<T> result) {
        // Three states count as success; need-login, 10037 and 9001 are handled here without
        // calling onResult or onFailure, so subclasses get no callback for them.
        if (result.getState() == Config.SUCCESS_CODE || result.getState() == Config.USER_NO_EXIST || result.getState() == Config.SUCCESS_VIDEO_COMMENT) {
            onResult(result);
        } else if (result.getState() == Config.NEED_LOGIN_CODE || result.getState() == Config.NEED_LOGIN_CODE_1) {
            redirectToLogin();
        } else if (result.getState() == 10037) {
            if (activity != null) {
                ToastUtils.show(activity, "由于对方隐私设置，你暂时无法关注");
            }
        } else if (result.getState() == 9001) {
            if (activity != null) {
                activity.startActivity(new Intent(activity, ServiceErrorActivity.class));
            }
        } else {
            // Any other state reaches onFailure with isNetWorkError false and the result itself,
            // so the subclass can read its state.
            onFailure(new UnknownHostException(), false, result);
        }
    }

    private void redirectToLogin() {
        if (activity != null) {
            activity.startActivity(new Intent(activity, IphoneSpeedyLoginActivity.class));
            PublicResource.getInstance().cleanSharedPreference();
            ApiClient.getInstance(activity).rebuild();
            ActivityStack.getInstance().finishAllExcept(IphoneSpeedyLoginActivity.class);
        }
    }


    @Override
    public void onError(final Throwable e) {
        try {
            // Connection, timeout, network and unknown-host errors set isNetWorkError true. Both
            // failure paths call onFailure before the toast, so a throw from onFailure skips the
            // toast and is only printed by the catch below.
            if (e instanceof ConnectException || e instanceof TimeoutException ||
                    e instanceof NetworkErrorException || e instanceof UnknownHostException) {
                onFailure(e, true, null);
                if (activity != null) {
                    ToastUtils.show(activity, "网络错误");
                }
            } else if (e instanceof NullPointerException && e.getMessage() != null
                    && e.getMessage().contains("Authorization")) {
                // A NullPointerException whose message mentions Authorization sends the user to
                // login instead of calling onFailure.
                redirectToLogin();
            } else {
                onFailure(e, false, null);
                if (activity != null) {
                    ToastUtils.show(activity, "网络错误");
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onComplete() {

    }

    protected abstract void onResult(BaseResult<T> result);

    protected abstract void onFailure(Throwable ex, boolean isNetWorkError, BaseResult<T> result);

}
