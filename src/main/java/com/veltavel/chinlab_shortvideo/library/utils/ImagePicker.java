/*
 * Starts the camera or album picker for the given activity and turns the result into a file.
 * openCamera stores the target file and its content URI in fields that handleActivityResult reads
 * later, so the same ImagePicker object must receive the result. If the picker is recreated in
 * between, those fields are null and the camera result is dropped. Album results arrive as a
 * content URI and are copied into a new cache file. Nothing here deletes the files it creates.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera app or picks an image from the album, and hands the image back as
 * a file. The activity must pass its onActivityResult calls to handleActivityResult.
 */
public class ImagePicker {
    /**
     * Every result the activity gets passes through handleActivityResult, so these codes must not
     * clash with other request codes used by the same activity.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    public interface Callback {
        /**
         * cameraUri is non-null only for camera photos; album picks pass null.
         */
        void onPicked(File file, Uri cameraUri);
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * Null until openCamera runs, and while it is null a camera result is ignored.
     */
    private File cameraFile;
    private Uri cameraUri;

    /**
     * crop: the only caller passes false, and no crop step is offered.
     */
    public ImagePicker(Activity activity, Callback callback, boolean crop) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The camera app writes the photo to a new file in the app's cache directory, shared through
     * MyFileProvider (authority: package name + ".fileprovider").
     */
    public void openCamera() {
        cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The cache directory must be listed in the provider's path configuration, or
        // getUriForFile throws IllegalArgumentException.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grants let the camera app write to this URI without holding storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Calls back with the photo file, or with a cache copy of the picked image. Other request
     * codes, cancelled results and unreadable images are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The photo is already in cameraFile, so the result Intent is not read.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            callback.onPicked(cameraFile, cameraUri);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The copy runs on the calling thread, so a large image blocks until it is finished.
            File file = copyToCache(data.getData());
            if (file != null) {
                callback.onPicked(file, null);
            }
        }
    }

    private File copyToCache(Uri uri) {
        // Named .png whatever the real format is; the bytes are copied unchanged.
        File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes both streams even when copying fails; a failure leaves a
        // partial file behind and returns null.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
