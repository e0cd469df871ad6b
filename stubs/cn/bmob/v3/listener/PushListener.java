/* Stand-in for the Bmob SDK's PushListener: the callback of one store operation, called on the main thread. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class PushListener {
    public abstract void done(BmobException e);
}
