/* Stand-in for the Bmob SDK's UpdateListener: the callback of one store operation, called on the main thread. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
