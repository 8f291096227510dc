/*
 * Plays one video full screen. onCreate prefixes the "video_name" and "video_img" extras with
 * Config.DOWNLOAD_BASE_URL, loads the thumbnail into ivThumb and starts the player with this
 * activity as its callback. The thumbnail hides once onPrepared fires and returns at completion,
 * when btn is also shown and PublicResource's play flag becomes true. Taps on the blank
 * full-screen area pause or resume through GSYVideoManager, tracked by isPlaying and the ivStop
 * overlay, and onPause and onResume do the same. The back key does nothing, and btn's click
 * finishes the activity.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;
import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.library.glide.GlideLoader;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/*
* 视频全屏播放*/
public class VideoActivity extends BaseActivity implements VideoAllCallBack {



    @BindView(R.id.player)
    MyVideoPlay player;

    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    @BindView(R.id.tv_stop_word)
    TextView tvStopWord;
    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    /**
     * isPlaying starts true because startPlayLogic runs in onCreate. isPrepared blocks the toggle
     * in onClickBlankFullscreen until onPrepared has run.
     */
    private boolean isPlaying=true;
    private boolean isPrepared=false;
    /**
     * 上一次按钮点击时间
     */
    private long lastToggleTime = System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // Stays false for this screen unless onAutoComplete runs.
        PublicResource.getInstance().setIsPlay(false);
        String url=getIntent().getStringExtra("video_name");
        String thumb=getIntent().getStringExtra("video_img");
        GSYVideoType.setShowType(4);

        //@开源播放器设置
        immersionBar.fitsSystemWindows(false).transparentStatusBar().init();
        GlideLoader.loadImageWithPlaceholder(this,ivThumb, Config.DOWNLOAD_BASE_URL+thumb,R.mipmap.my_video_stance);
        player.setUpLazy(Config.DOWNLOAD_BASE_URL+url, true, null, null, null);
        player.setIfCurrentIsFullscreen(true);

        player.setAutoFullWithSize(true);
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(true);
        player.setIsTouchWiget(false);
        player.setLooping(false);
        // Registers this activity for player events; only onPrepared, onAutoComplete and
        // onClickBlankFullscreen act on them.
        player.setVideoAllCallBack(this);
        player.onAutoCompletion();
        player.startPlayLogic();
        // This button is how the screen is left, since onKeyDown swallows the back key.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key with no other action.
            case KeyEvent.KEYCODE_BACK:

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {
        isPrepared = true;
        // Hiding the thumbnail uncovers the video once the player reports it is ready.
        ivThumb.setVisibility(View.GONE);
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // With isPlaying false, the next accepted blank tap takes the resume branch, hiding the
        // overlay and calling GSYVideoManager.onResume.
        isPlaying = false;
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
        }
        PublicResource.getInstance().setIsPlay(true);
        ivThumb.setVisibility(View.VISIBLE);

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        long now=System.currentTimeMillis();
        // The gap must be strictly more than 1000 ms. After a tap accepted at time t, a tap at
        // t+800 is ignored without moving lastToggleTime, and a tap at t+1200 is accepted.
        if (now-lastToggleTime>1000){
            //忽略1000ms内的重复点击
            lastToggleTime=now;
            // lastToggleTime has already been updated, so a call before onPrepared has run still
            // restarts the 1000 ms window.
            if (isPrepared){
                if (isPlaying){
                    //播放状态->暂停状态
                    ivStop.setVisibility(View.VISIBLE);
                    tvStopWord.setVisibility(View.VISIBLE);
                    //暂停视频
                    GSYVideoManager.onPause();
                    isPlaying=false;

                }else {
                    //暂停状态->播放状态
                    ivStop.setVisibility(View.GONE);
                    tvStopWord.setVisibility(View.GONE);
                    isPlaying=true;

                    //恢复播放
                    GSYVideoManager.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and the pause overlay is shown when the activity leaves the foreground,
        // but isPlaying is left as it was; onResume sets it back to true.
        GSYVideoManager.onPause();
        if (ivStop.getVisibility()!=View.VISIBLE){
            ivStop.setVisibility(View.VISIBLE);
            tvStopWord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback goes on here, so ivStop is hidden and isPlaying set to match.
        GSYVideoManager.onResume();
        isPlaying = true;
        if (ivStop.getVisibility()!=View.GONE){
            ivStop.setVisibility(View.GONE);
            tvStopWord.setVisibility(View.GONE);
        }
    }
}
