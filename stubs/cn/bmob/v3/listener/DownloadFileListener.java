/* Stand-in for the Bmob SDK's DownloadFileListener: the saved path or the error, with optional progress. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    public abstract void done(String savePath, BmobException e);

    public void onProgress(Integer value, long networkSpeed) {
    }
}
