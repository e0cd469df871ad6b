/* Stand-in for the Bmob SDK's BmobBatch: updates several rows of the local store in one call. */
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.listener.QueryListListener;

public class BmobBatch {
    private final List<BmobObject> updates = new ArrayList<>();

    public BmobBatch updateBatch(List<BmobObject> objects) {
        updates.addAll(objects);
        return this;
    }

    public void doBatch(QueryListListener<BatchResult> listener) {
        List<BatchResult> results = new ArrayList<>();
        for (BmobObject o : updates) results.add(new BatchResult(o.getObjectId(), o.write(o.getObjectId())));
        Bmob.post(() -> listener.done(results, null));
    }
}
