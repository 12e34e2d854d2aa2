/*
 * Callbacks for download progress as an int and failure as a message.
 */
package com.framework.bus.produce;

public interface DownloadListener {
    void onProgress(int progress);

    void onFail(String err);
}
