// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoView), which no registry
// serves for android.support. The player is a renderer, so this view decodes and draws nothing: it
// keeps the play state (normal, preparing, playing, paused, completed) and a play clock, and sends
// the callbacks the app reacts to, each as (url, title, this view): onPrepared after startPlayLogic
// (posted to the main looper), onAutoComplete when the clip's time has run out (its duration from
// MediaMetadataRetriever when the source gives one, else DEFAULT_DURATION_MS; a looping clip starts
// over instead), and onClickBlank / onClickBlankFullscreen on a tap of the view.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout {

    /**
     * There are no buffering or error states here, unlike the library.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    private static final int DEFAULT_DURATION_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private String title;
    private VideoAllCallBack videoAllCallBack;
    private boolean looping;
    private boolean ifCurrentIsFullscreen;
    private int playPosition = -1;
    private int state = CURRENT_STATE_NORMAL;
    /**
     * In ms; 0 until prepared.
     */
    private int duration;
    /**
     * The ms played before clockStart.
     */
    private int position;
    private long clockStart;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            duration = readDuration();
            if (state == CURRENT_STATE_PREPAREING) {
                startClock();
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url, title, GSYVideoView.this);
            }
        }
    };

    private final Runnable clipEnd = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                position = 0;
                startClock();
            } else {
                onAutoCompletion();
            }
        }
    };

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (videoAllCallBack == null) {
                return;
            }
            if (ifCurrentIsFullscreen) {
                videoAllCallBack.onClickBlankFullscreen(url, title, this);
            } else {
                videoAllCallBack.onClickBlank(url, title, this);
            }
        });
    }

    /**
     * cacheWithPlay, cachePath and mapHeadData are ignored; the library caches the stream with
     * them and sends the headers with its requests.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * In ms; 0 until prepared.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Starts the clip from its beginning; the player that played before stops.
     */
    public void startPlayLogic() {
        // No onStartPrepared goes out, while the library sends it as preparing starts.
        GSYVideoManager.setCurrent(this);
        stopClock();
        handler.removeCallbacks(prepared);
        position = 0;
        duration = 0;
        state = CURRENT_STATE_PREPAREING;
        handler.post(prepared);
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING) {
            stopClock();
            state = CURRENT_STATE_PAUSE;
        }
    }

    /**
     * Goes on from where it paused (seek has no effect: the clock keeps its place).
     */
    public void onVideoResume(boolean seek) {
        if (state == CURRENT_STATE_PAUSE) {
            if (duration > 0) {
                startClock();
            } else {
                state = CURRENT_STATE_PREPAREING;
            }
        }
    }

    /**
     * Ends the clip; onAutoComplete goes out only when this is the player that was started last.
     */
    public void onAutoCompletion() {
        stopClock();
        handler.removeCallbacks(prepared);
        state = CURRENT_STATE_AUTO_COMPLETE;
        if (videoAllCallBack != null && GSYVideoManager.current() == this) {
            videoAllCallBack.onAutoComplete(url, title, this);
        }
    }

    public void release() {
        stopClock();
        handler.removeCallbacks(prepared);
        state = CURRENT_STATE_NORMAL;
        position = 0;
        duration = 0;
        if (GSYVideoManager.current() == this) {
            GSYVideoManager.setCurrent(null);
        }
    }

    private void startClock() {
        state = CURRENT_STATE_PLAYING;
        clockStart = SystemClock.uptimeMillis();
        handler.postDelayed(clipEnd, Math.max(0, duration - position));
    }

    private void stopClock() {
        if (state == CURRENT_STATE_PLAYING) {
            position += (int) (SystemClock.uptimeMillis() - clockStart);
            handler.removeCallbacks(clipEnd);
        }
    }

    /**
     * Reads the source's header on the calling (main) thread.
     */
    private int readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int ms = value == null ? 0 : Integer.parseInt(value);
            return ms > 0 ? ms : DEFAULT_DURATION_MS;
        } catch (RuntimeException e) {
            return DEFAULT_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }
}
