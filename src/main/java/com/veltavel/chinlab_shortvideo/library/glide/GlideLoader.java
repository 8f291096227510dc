/*
 * Wraps Glide requests that load a URL into an ImageView, and each static method fixes one mix of
 * crop, rounding, decode size and placeholder. Every loader starts from GlideApp.with(context), so
 * the request follows that context's lifecycle. Each one uses automatic disk caching and skips the
 * memory cache, so a repeated load is served from disk or network. Options are chained in a fixed
 * order and into(imageView) starts the request. clearDiskCache runs separately on a background
 * task, and the singleton holds no state because every other member is static.
 */
package com.veltavel.chinlab_shortvideo.library.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavel.chinlab_shortvideo.BaseApplication;
import com.veltavel.chinlab_shortvideo.R;

public class GlideLoader {
    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully built instance under
     * the double-checked lock below.
     */
    private static volatile GlideLoader instance = null;

    public static GlideLoader getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each building one.
        if(instance == null) {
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
                // Glide requires disk cache clearing off the main thread, which is why this runs
                // in doInBackground; it uses the application context, not an activity.
                Glide.get(BaseApplication.instance).clearDiskCache();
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
        // The white ColorDrawable shows while loading, after a failure, and as the fallback when
        // url is null; a fresh drawable is made for each of those states on every call.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 对缓存做出的控制，
                .placeholder(new ColorDrawable((Color.WHITE)))
                .error(new ColorDrawable(Color.WHITE))
                .fallback(new ColorDrawable(Color.WHITE))
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 加载网络图片+占位图
     * @param context
     * @param imageView
     * @param url
     * @param placeholder 默认占位图
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        // placeholder is a drawable resource id reused for the loading, error and null-url states,
        // so one image covers all three.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 对缓存做出的控制，
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 加载网络图片（调整图片大小）
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImageResized(Context context, ImageView imageView, String url, int width, int height) {
        // Unlike loadImage, this chain has no centerCrop, and width and height go to overrideOf.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 对缓存做出的控制，
                .placeholder(new ColorDrawable((Color.WHITE)))
                .error(new ColorDrawable(Color.WHITE))
                .fallback(new ColorDrawable(Color.WHITE))
                .skipMemoryCache(true)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView);
    }

    /**
     * 加载网络图片（调整图片大小）+占位图
     * @param context
     * @param imageView
     * @param url
     * @param placeholder 默认占位图
     */
    public static void loadImageResizedWithPlaceholder(Context context, ImageView imageView, String url, int placeholder, int width, int height) {
        // Combines the resource placeholder of loadImageWithPlaceholder with the fixed decode size
        // of loadImageResized; width and height are pixels passed to overrideOf.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 对缓存做出的控制，
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .skipMemoryCache(true)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView);
    }


    /**
     * 加载
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        // Crops to a circle and shows R.mipmap.my_headportrait_normal while loading; no error or
        // fallback drawable is set here.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.my_headportrait_normal)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     * @param context
     * @param imageView
     * @param url
     * @param radius
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String url, int radius) {
        // radius goes to RoundedCorners unchanged.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))) // 转换成圆角
                .skipMemoryCache(true)
                .into(imageView);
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
        // Applies a circle crop, not a rectangular one, then fixes the decode size to width by
        // height pixels.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(true)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView);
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
        // Same rounding as loadRoundedImage plus a fixed width by height decode size; Glide's
        // RoundedCorners rejects a radius of zero or less.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))) // 转换成圆角
                .skipMemoryCache(true)
                .apply(RequestOptions.overrideOf(width, height))
                .into(imageView);
    }
}
