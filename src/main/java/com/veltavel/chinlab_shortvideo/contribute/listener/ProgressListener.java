package com.veltavel.chinlab_shortvideo.contribute.listener;

/**
 * Progress callbacks keyed by file name, and by url when done.
 */
public interface ProgressListener {
    void onProgress(String fileName,int progress);

    void onProgressSaved(String fileName,int progress,boolean isToSave);

    void onProgressDone(String url,int progress,boolean isDone);

}
