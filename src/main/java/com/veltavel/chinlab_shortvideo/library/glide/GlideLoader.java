package com.veltavel.chinlab_shortvideo.library.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.e.g;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.w;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;

/**
 * Holds one lazily created instance. Every loading method is static, so the instance carries no
 * state.
 */
public class GlideLoader {
    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully built object; the
     * double-checked locking below depends on it.
     */
    private static volatile GlideLoader instance = null;

    public static GlideLoader getInstance() {
        if(instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (GlideLoader.class){
                if(instance == null) {
                    instance = new GlideLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 清除Glide缓存
     */
    public static void clearDiskCache() {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread. clearDiskCache returns before this finishes
                // and gives no signal when it is done.
                f_2.b(BaseApplication.instance).h();
                return null;
            }
        }).execute();
    }

    /**
     * 加载网络图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // The three white ColorDrawable arguments stand where loadImageWithPlaceholder passes its
        // resource id.
        GlideApp.with(context)
                .c(url)
                .i()
                .a(i.e) // 对缓存做出的控制，
                .c(new ColorDrawable((Color.WHITE)))
                .e(new ColorDrawable(Color.WHITE))
                .d(new ColorDrawable(Color.WHITE))
                .d(true)
                .a(imageView);
    }

    /**
     * 加载网络图片+占位图
     * @param context
     * @param imageView
     * @param url
     * @param placeholder 默认占位图
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        // The same placeholder id goes to three calls, so it must be a valid resource id.
        GlideApp.with(context)
                .c(url)
                .i()
                .a(i.e) // 对缓存做出的控制，
                .a(placeholder)
                .c(placeholder)
                .b(placeholder)
                .d(true)
                .a(imageView);
    }

    /**
     * 加载网络图片（调整图片大小）
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImageResized(Context context, ImageView imageView, String url, int width, int height) {
        // Unlike loadImage, this chain has no .i() call, and width and height are passed to g.a.
        GlideApp.with(context)
                .c(url)
                .a(i.e) // 对缓存做出的控制，
                .c(new ColorDrawable((Color.WHITE)))
                .e(new ColorDrawable(Color.WHITE))
                .d(new ColorDrawable(Color.WHITE))
                .d(true)
                .b(g.a(width, height))
                .a(imageView);
    }

    /**
     * 加载网络图片（调整图片大小）+占位图
     * @param context
     * @param imageView
     * @param url
     * @param placeholder 默认占位图
     */
    public static void loadImageResizedWithPlaceholder(Context context, ImageView imageView, String url, int placeholder, int width, int height) {
        GlideApp.with(context)
                .c(url)
                .a(i.e) // 对缓存做出的控制，
                .a(placeholder)
                .c(placeholder)
                .b(placeholder)
                .d(true)
                .b(g.a(width, height))
                .a(imageView);
    }


    /**
     * 加载
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        // The fallback resource my_headportrait_normal is fixed here and cannot be chosen by the
        // caller.
        GlideApp.with(context)
                .c(url)
                .a(i.e)
                .b(g.d())
                .a(R.mipmap.my_headportrait_normal)
                .d(true)
                .a(imageView);
    }

    /**
     * 加载圆角图片
     * @param context
     * @param imageView
     * @param url
     * @param radius
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String url, int radius) {
        // radius goes to w unchanged.
        GlideApp.with(context)
                .c(url)
                .a(i.e)
                .b(g.a(new w(radius))) // 转换成圆角
                .d(true)
                .a(imageView);
    }

    /**
     * 加载裁剪图片
     * @param context
     * @param imageView
     * @param url
     * @param width
     * @param height
     */
    public static void loadCroppedImage(Context context, ImageView imageView, String url, int width, int height) {
        GlideApp.with(context)
                .c(url)
                .a(i.e)
                .b(g.d())
                .d(true)
                .b(g.a(width, height))
                .a(imageView);
    }

    /**
     * 加载圆角且经过调整大小的图片
     * @param context
     * @param imageView
     * @param url
     * @param radius
     * @param width
     * @param height
     */
    public static void loadRoundedResizedImage(Context context, ImageView imageView, String url, int radius, int width, int height) {
        GlideApp.with(context)
                .c(url)
                .a(i.e)
                .b(g.a(new w(radius))) // 转换成圆角
                .d(true)
                .b(g.a(width, height))
                .a(imageView);
    }
}
