// Stand-in for the Aliyun player SDK's media downloader (com.aliyun.downloader.nativeclass.
// JniDownloader). The app keeps one as a field and only detaches its listeners and releases it;
// nothing is downloaded by this stand-in, so the listener types declare no callbacks.
package com.aliyun.downloader.nativeclass;

public class JniDownloader {

    public interface OnPreparedListener {
    }

    public interface OnProgressListener {
    }

    public interface OnCompletionListener {
    }

    public interface OnErrorListener {
    }

    private OnPreparedListener preparedListener;
    private OnProgressListener progressListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnProgressListener(OnProgressListener l) {
        progressListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void release() {
        preparedListener = null;
        progressListener = null;
        completionListener = null;
        errorListener = null;
    }
}
