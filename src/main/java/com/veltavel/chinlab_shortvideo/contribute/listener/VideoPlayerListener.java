package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Every callback that reads objects[1] expects a StandardGSYVideoPlayer at index 1 and fails on a
 * shorter array or another type.
 */
public class VideoPlayerListener implements com.shuyu.gsyvideoplayer.listener.VideoAllCallBack {
    private int playPosition=0;
    private PlayerControlListener controlListener;          //视频控制器回调
    private boolean isPrepared = false;
    /**
     * Starts true; the tap toggle in onClickBlankFullscreen changes it, and the resume in
     * onClickStartThumb sets it. The restart in onPlayError leaves it unchanged.
     */
    private boolean isPlaying=true;
    /**
     * Restarts made by onPlayError for this video, at most 3.
     */
    private int errorRestarts = 0;
    /**
     * Set at construction, so taps in onClickBlankFullscreen within the first second afterwards
     * are ignored.
     */
    private long lastToggleTime = System.currentTimeMillis();

    public VideoPlayerListener(PlayerControlListener listener){
        controlListener=listener;
    }
    @Override
    public void onStartPrepared(String url, Object... objects) {
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
    }

    /**
     * Reports the current position through onVideoPrepared. It also sets isPrepared, without which
     * the tap toggle in onClickBlankFullscreen does nothing.
     */
    @Override
    public void onPrepared(String url, Object... objects) {             //加载完成
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        controlListener.onVideoPrepared(playPosition);
        isPrepared=true;
        LogUtils.e("加载完成");
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {             //点击了开始播放按钮
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        LogUtils.e("点击了开始播放按钮");
    }

    @Override
    public void onClickStartError(String url, Object... objects) {             //点击了错误状态下的开始

        LogUtils.e("点击了错误状态下的开始");
    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();

    }

    @Override
    public void onClickResume(String url, Object... objects) {              //点击了暂停下的开始
        LogUtils.e("点击了暂停下的开始");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {              //点击了全屏暂停状态下的开始按键
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        LogUtils.e("点击了全屏暂停状态下的开始按键");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogUtils.e("播放完了");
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

    /**
     * An error triggers another startPlayLogic, up to 3 times for this video.
     */
    @Override
    public void onPlayError(String url, Object... objects) {              //播放错误，重新开始播放
        LogUtils.e("播放错误");
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        if (errorRestarts++ < 3) {
            video.startPlayLogic();
        }
    }

    /**
     * Resumes directly and marks the video as playing, so the next tap toggle pauses it.
     */
    @Override
    public void onClickStartThumb(String url, Object... objects) {              //点击空白处开始播放
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        video.onVideoResume(true);
        isPlaying=true;
        LogUtils.e("点击了空白开始播放");
    }

    @Override
    public void onClickBlank(String url, Object... objects) {              //点击播放中的空白
        LogUtils.e("点击了播放中的空白");
    }

    /**
     * Toggles pause and resume on a tap, limited to once per 1000 ms and only after onPrepared has
     * marked the player prepared.
     */
    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {              //点击了全屏播放中的空白区域
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        LogUtils.e("点击了全屏播放中的空白区域//播放状态:"+video.getCurrentState());
        video.getCurrentState();

        long now = System.currentTimeMillis();
        if (now - lastToggleTime > 1000) {
            lastToggleTime = now;
            if(isPrepared){
                // Pausing calls onVideoPaused and resuming calls onVideoResumed.
                if(isPlaying){
                    video.onVideoPause();
                    controlListener.onVideoPaused();
                    isPlaying=false;
                }else{
                    video.onVideoResume(true);
                    controlListener.onVideoResumed();
                    isPlaying=true;
                }
            }
        }
    }
}
