/* Stand-in for the Bmob SDK's LogInListener: the callback of one store operation, called on the main thread. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
    public abstract void done(T t, BmobException e);
}
