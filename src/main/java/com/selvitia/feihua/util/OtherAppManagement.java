/*
 * Fetches and caches a list of other apps held in a Bmob table and broadcasts it to registered
 * listeners. findOtherAppList queries the table once and serves the cached list after that.
 * findGetInfoOtherAppList builds on it, enriching each entry on a worker thread through
 * OYUtil.getPgyUrlInformation and passing the result back through the handler's looper thread.
 * Both paths end in reOtherApp or reGetInfoOtherApp, which store the list and notify listeners.
 * Listeners whose isListenerEffective returns false are dropped along the way. A loading flag for
 * each path makes repeat calls return while a request is running.
 */
package com.selvitia.feihua.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.selvitia.feihua.base.listener.OnOtherAppListQueryListener;
import com.selvitia.feihua.bean.table.OtherApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OtherAppManagement {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way in, and all
     * callers share the cached lists and the listener list.
     */
    private static final OtherAppManagement ourInstance = new OtherAppManagement();
    public static OtherAppManagement getInstance() {
        return ourInstance;
    }

    private OtherAppManagement() {
    }

    /**
     * Raw query result; once it is non-null, findOtherAppList serves it instead of querying again.
     */
    private List<OtherApp> otherAppList;
    /**
     * Enriched copy of otherAppList, filled on a worker thread; once non-null,
     * findGetInfoOtherAppList serves it directly.
     */
    private List<OtherApp> getInfoOtherAppList;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance. It
     * carries the worker thread's finished list back to that thread before listeners are called
     * and the loading flag is cleared.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERY_GET_INFO_APP_LIST_OK) {
                Log.e("FragmentZhuye", "刷新通知");
                reGetInfoOtherApp(getInfoOtherAppList, "");
                isInfoOtherAppListLoading = false;
            }
        }
    };

    public static final int QUERY_GET_INFO_APP_LIST_OK = 0x0;
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_OK = 1;
    public static final int TYPE_EXCEPTION = 2;

    /**
     * While a flag is set, a repeat call returns at once and its caller gets no callback at all,
     * not even through the listener passed in.
     */
    private boolean isOtherAppListLoading = false;
    private boolean isInfoOtherAppListLoading = false;

    private List<OnOtherAppListQueryListener> onOtherAppQueryListenerList=new ArrayList<>();
    public void addOtherAppQueryListener(OnOtherAppListQueryListener onOtherAppQueryListener) {
        onOtherAppQueryListenerList.add(onOtherAppQueryListener);
    }
    public void removeOtherAppQueryListener(OnOtherAppListQueryListener onOtherAppQueryListener) {
        onOtherAppQueryListenerList.remove(onOtherAppQueryListener);
    }

    public void reOtherApp(OnOtherAppListQueryListener onOtherAppListQueryListener, List<OtherApp> list,
                           BmobException e){
        reOtherApp(onOtherAppListQueryListener, list, OYUtil.jsonBmobException(e));
    }
    /**
     * Stores the list first, then notifies the listener passed in, then every registered one, all
     * with the same list and error text. Elsewhere in this class an empty err marks success.
     */
    public void reOtherApp(OnOtherAppListQueryListener onOtherAppListQueryListener, List<OtherApp> list, String err){
        this.otherAppList =list;
        if (onOtherAppListQueryListener != null) {
            onOtherAppListQueryListener.onOtherAppListQuery(list, err);
        }


        // The index advances only after a live listener is notified. Removing a stale one shifts
        // the next listener into the same index, so none is skipped.
        for (int i = 0; i < onOtherAppQueryListenerList.size(); ) {
            OnOtherAppListQueryListener onOtherAppQueryListener = onOtherAppQueryListenerList.get(i);
            if (onOtherAppQueryListener.isListenerEffective()) {
                onOtherAppQueryListener.onOtherAppListQuery(otherAppList, err);
                i++;
            } else {
                onOtherAppQueryListenerList.remove(i);
            }
        }


    }
    public void reGetInfoOtherApp(List<OtherApp> list,
                                  BmobException e) {
        reGetInfoOtherApp(list, OYUtil.jsonBmobException(e));
    }
    public void reGetInfoOtherApp(List<OtherApp> list,
                                  String err) {
        this.getInfoOtherAppList=list;

        for (int i = 0; i < onOtherAppQueryListenerList.size(); ) {
            OnOtherAppListQueryListener onOtherAppQueryListener = onOtherAppQueryListenerList.get(i);
            if (onOtherAppQueryListener.isListenerEffective()) {
                onOtherAppQueryListener.onGetInfoOtherAppListQuery(list, err);
                i++;
            } else {
                onOtherAppQueryListenerList.remove(i);
            }
        }
    }

    public void findOtherAppList(OnOtherAppListQueryListener onOtherAppListQueryListener) {
        if (isOtherAppListLoading) {
            return;
        }
        isOtherAppListLoading = true;
        // Cached path: listeners are notified synchronously with an empty error, and the flag is
        // released straight away.
        if (otherAppList != null) {
            reOtherApp(onOtherAppListQueryListener, otherAppList, "");
            isOtherAppListLoading = false;
        } else {
            // Asks for rows with state 1, at most 50 of them, sorted by order and then by
            // createdAt, both descending.
            BmobQuery<OtherApp> query = new BmobQuery<>();
            query.setLimit(50);
            query.addWhereEqualTo("state", 1);
            query.order("-order,-createdAt");
            query.findObjects(new FindListener<OtherApp>() {

                @Override
                public void done(List<OtherApp> list, BmobException e) {
                    // The flag is cleared only after listeners have run, so a listener that calls
                    // findOtherAppList again from inside its callback is ignored.
                    reOtherApp(onOtherAppListQueryListener, list, e);
                    isOtherAppListLoading = false;
                }
            });
        }

    }

    public void findGetInfoOtherAppList() {
        if (isInfoOtherAppListLoading) {
            return;
        }
        isInfoOtherAppListLoading = true;
        if (getInfoOtherAppList != null) {
            reGetInfoOtherApp(getInfoOtherAppList, "");
            isInfoOtherAppListLoading = false;
        } else {
            // Reuses findOtherAppList with a private listener that is passed in directly rather
            // than registered, so it is not kept after this call.
            findOtherAppList(new OnOtherAppListQueryListener() {
                @Override
                public void onOtherAppListQuery(List<OtherApp> list, String err) {
                    // A non-empty error is forwarded to registered listeners with the raw list,
                    // and loading ends here.
                    if(!TextUtils.isEmpty(err)){
                        reGetInfoOtherApp(list,err);
                        isInfoOtherAppListLoading = false;
                    }else {
                        // Each entry is looked up over the network, so the loop runs off the
                        // calling thread. An entry whose lookup returns null or throws IOException
                        // is kept unchanged, so the output has the same length and order as the
                        // input.
                        new Thread(() -> {
                            if(getInfoOtherAppList==null){
                                getInfoOtherAppList=new ArrayList<>();
                            }
                            getInfoOtherAppList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                OtherApp otherApp=list.get(i);
                                try {
                                    OtherApp apkInformation=OYUtil.getPgyUrlInformation(otherApp);
                                    if(apkInformation!=null){
                                        getInfoOtherAppList.add(apkInformation);
                                    }else {
                                        getInfoOtherAppList.add(otherApp);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    getInfoOtherAppList.add(otherApp);
                                }
                            }
                            // Signals the handler, which publishes getInfoOtherAppList and clears
                            // isInfoOtherAppListLoading on its own thread.
                            handler.sendEmptyMessage(QUERY_GET_INFO_APP_LIST_OK);
                        }).start();



                    }
                }

                @Override
                public void onGetInfoOtherAppListQuery(List<OtherApp> list,String err) {
                }

                @Override
                public boolean isListenerEffective() {
                    return true;
                }
            });



        }
    }

}
