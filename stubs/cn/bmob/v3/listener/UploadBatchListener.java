/* Stand-in for the Bmob SDK's UploadBatchListener: all uploaded files and their URLs, or the error. */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

public abstract class UploadBatchListener {
    public abstract void onSuccess(List<BmobFile> files, List<String> urls);

    public abstract void onError(int statusCode, String errorMsg);

    public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
    }
}
