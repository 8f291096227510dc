/*
 * Collects every video file below a directory into a list the caller owns, recursing depth-first.
 * The file's extension decides whether it counts, and MediaMetadataRetriever supplies its
 * duration.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.media.MediaMetadataRetriever;

import com.veltavel.chinlab_shortvideo.contribute.bean.VideoLocationInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the video files under a directory.
 */
public class VideoScanUtils {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".flv", ".wmv", ".webm", ".m4v"};

    /**
     * Walks dir and all its subdirectories and appends one entry per video file: its path, its
     * file name and its duration in ms (0 when it cannot be read).
     */
    public static void scanVideos(List<VideoLocationInfo> list, File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, so such a dir adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanVideos(list, file);
            } else if (isVideo(file.getName())) {
                list.add(new VideoLocationInfo(file.getAbsolutePath(), file.getName(), readDuration(file)));
            }
        }
    }

    private static boolean isVideo(String name) {
        // Locale.US keeps lower-casing independent of the device language, so "CLIP.MP4" matches
        // ".mp4" on every device.
        String lower = name.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release runs whether or not reading worked. Its checked IOException is only printed,
            // and the duration chosen above is still returned.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
