package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.library.utils.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Every callback that reads objects[1] expects a StandardGSYVideoPlayer at index 1 and fails on a
 * shorter array or another type.
 */
public class VideoPlayerListener implements com.shuyu.gsyvideoplayer.c.h {
    private int playPosition=0;
    private PlayerControlListener controlListener;          //视频控制器回调
    private boolean isPrepared = false;
    /**
     * Starts true, and only the tap toggle in v changes it. Resumes in s and t leave it unchanged.
     */
    private boolean isPlaying=true;
    /**
     * Set at construction, so taps in v within the first second afterwards are ignored.
     */
    private long lastToggleTime = System.currentTimeMillis();

    public VideoPlayerListener(PlayerControlListener listener){
        controlListener=listener;
    }
    @Override
    public void a(String url, Object... objects) {
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
    }

    /**
     * Reports the current position through onShare. It also sets isPrepared, without which the tap
     * toggle in v does nothing.
     */
    @Override
    public void b(String url, Object... objects) {             //加载完成
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        controlListener.onShare(playPosition);
        isPrepared=true;
        LogUtils.e("加载完成");
    }

    @Override
    public void c(String url, Object... objects) {             //点击了开始播放按钮
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        LogUtils.e("点击了开始播放按钮");
    }

    @Override
    public void d(String url, Object... objects) {             //点击了错误状态下的开始

        LogUtils.e("点击了错误状态下的开始");
    }

    @Override
    public void e(String url, Object... objects) {

    }

    @Override
    public void f(String url, Object... objects) {
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();

    }

    @Override
    public void g(String url, Object... objects) {              //点击了暂停下的开始
        LogUtils.e("点击了暂停下的开始");
    }

    @Override
    public void h(String url, Object... objects) {              //点击了全屏暂停状态下的开始按键
        playPosition =((StandardGSYVideoPlayer) objects[1]).getPlayPosition();
        LogUtils.e("点击了全屏暂停状态下的开始按键");
    }

    @Override
    public void i(String url, Object... objects) {

    }

    @Override
    public void j(String url, Object... objects) {

    }

    @Override
    public void k(String url, Object... objects) {
        LogUtils.e("播放完了");
    }

    @Override
    public void l(String url, Object... objects) {

    }

    @Override
    public void m(String url, Object... objects) {

    }

    @Override
    public void n(String url, Object... objects) {

    }

    @Override
    public void o(String url, Object... objects) {

    }

    @Override
    public void p(String url, Object... objects) {

    }

    @Override
    public void q(String url, Object... objects) {

    }

    @Override
    public void r(String url, Object... objects) {

    }

    /**
     * Every error triggers another startPlayLogic, and no retry count is kept.
     */
    @Override
    public void s(String url, Object... objects) {              //播放错误，重新开始播放
        LogUtils.e("播放错误");
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        video.startPlayLogic();
    }

    /**
     * Resumes directly without touching isPlaying.
     */
    @Override
    public void t(String url, Object... objects) {              //点击空白处开始播放
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        video.onVideoResume(true);
        LogUtils.e("点击了空白开始播放");
    }

    @Override
    public void u(String url, Object... objects) {              //点击播放中的空白
        LogUtils.e("点击了播放中的空白");
    }

    /**
     * Toggles pause and resume on a tap, limited to once per 1000 ms and only after b has marked
     * the player prepared.
     */
    @Override
    public void v(String url, Object... objects) {              //点击了全屏播放中的空白区域
        GSYVideoView video=(StandardGSYVideoPlayer) objects[1];
        playPosition = video.getPlayPosition();
        LogUtils.e("点击了全屏播放中的空白区域//播放状态:"+video.getCurrentState());
        video.getCurrentState();

        long now = System.currentTimeMillis();
        if (now - lastToggleTime > 1000) {
            lastToggleTime = now;
            if(isPrepared){
                // Pausing calls onPlay and resuming calls onPause2, so implementers see the
                // opposite names.
                if(isPlaying){
                    video.onVideoPause();
                    controlListener.onPlay();
                    isPlaying=false;
                }else{
                    video.onVideoResume(true);
                    controlListener.onPause2();
                    isPlaying=true;
                }
            }
        }
    }
}
