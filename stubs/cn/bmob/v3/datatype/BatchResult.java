/* Stand-in for the Bmob SDK's BatchResult: the outcome of one object of a batch. */
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;

public class BatchResult {
    private final String objectId;
    private final BmobException error;

    public BatchResult(String objectId, BmobException error) {
        this.objectId = objectId;
        this.error = error;
    }
}
