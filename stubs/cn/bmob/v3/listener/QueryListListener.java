/* Stand-in for the Bmob SDK's QueryListListener: the callback of one store operation, called on the main thread. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;
import java.util.List;

public abstract class QueryListListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
