/*
 * Describes one local video file. Path, name and duration are fixed at construction, while upload
 * is a mutable flag that starts false.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * A video file found on the device: its path, file name, duration in milliseconds and whether it
 * was uploaded already. Two entries are equal when path and name are.
 */
public class VideoLocationInfo {
    private String path;
    private String video_name;
    private long video_time;
    private boolean upload;

    public VideoLocationInfo(String path, String video_name, long video_time) {
        this.path = path;
        this.video_name = video_name;
        this.video_time = video_time;
    }

    public String getFilePath() {
        return path;
    }

    public String getVideo_name() {
        return video_name;
    }

    public long getVideo_time() {
        return video_time;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoLocationInfo)) {
            return false;
        }
        VideoLocationInfo other = (VideoLocationInfo) o;
        // String.valueOf turns a null field into the text "null", so comparing never throws and
        // two null paths count as equal. A path that literally reads "null" would also match a
        // null path.
        return String.valueOf(path).equals(String.valueOf(other.path))
                && String.valueOf(video_name).equals(String.valueOf(other.video_name));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, with the same null handling, so equal entries
        // hash alike. The upload flag and the duration never affect set or map lookups.
        return String.valueOf(path).hashCode() * 31 + String.valueOf(video_name).hashCode();
    }
}
