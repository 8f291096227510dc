/*
 * Plays the video whose path arrives in the "videoPath" intent extra and lets the user accept or
 * reject it. onCreate binds the views, reads the path and then calls setupPlayer. setupPlayer
 * starts playback with standard media controls and wires the two buttons. Each button finishes the
 * activity, with result code 200 for submit or 400 for back, so the caller can tell them apart in
 * onActivityResult.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;

public class PreviewVideoActivity extends BaseActivity {
    @BindView(R.id.vv_player) VideoView vvPlayer;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_submit) ImageView ivSubmit;

    private String videoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);

        // The caller must supply this extra, since setupPlayer parses it with no check.
        videoPath = getIntent().getStringExtra("videoPath");

        setupPlayer();
    }

    private void setupPlayer() {
        MediaController mediaController = new MediaController(this);
        // The controller is attached before the URI is set and playback starts, so the controls
        // are available from the first frame.
        vvPlayer.setMediaController(mediaController);

        Uri uri = Uri.parse(videoPath);

        vvPlayer.setVideoURI(uri);
        vvPlayer.start();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button attaches an Intent, so the caller sees only the result code.
                setResult(400, null);
                finish();
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(200, null);
                finish();
            }
        });
    }
}
