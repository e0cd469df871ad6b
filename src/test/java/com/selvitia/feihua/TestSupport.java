package com.selvitia.feihua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.Management.UserManagement;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/** Helpers of the tests: process-wide state back to a new start, the main looper, users, dialogs. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Robolectric keeps static state between tests; a new start has no user and no listeners. */
    public static void newStart() throws Exception {
        set(UserManagement.getDx(), "user", BmobUser.getCurrentUser(MyUser.class));
        ((Collection<?>) get(UserManagement.getDx(), "logInListeners")).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("condition not met in 5 s");
    }

    /** Lets the app's worker threads (TaskConsole waits 100 ms a task) hand their work to the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            idle();
        }
        frames();
    }

    /** A verified user, signed up through the Bmob stand-in; logged in when login is set. */
    public static MyUser user(String name, int qx, boolean login) {
        MyUser u = new MyUser();
        u.setUsername(name);
        u.setPassword("pw");
        u.setEmail(name + "@mail.com");
        u.setUserzt(true);
        u.setUser_qx(qx);
        u.setShequ_qx(0);
        u.setLiaotian_qx(0);
        u.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
            }
        });
        BmobUser.requestEmailVerify(name + "@mail.com", new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        if (login) {
            BmobUser.loginByAccount(name, "pw", new LogInListener<MyUser>() {
                @Override
                public void done(MyUser myUser, BmobException e) {
                }
            });
            UserManagement.getDx().sxUser();
        } else {
            BmobUser.logOut();
        }
        idle();
        return u;
    }

    private static android.net.NetworkInfo network;

    /** Takes the device's network connection away, or gives back the one it had. */
    public static void network(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (!on) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Lets the views lay out, as frames pass on a device. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** A finger's tap on the middle of the view, sent through its window as touches are. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Saves a row through the Bmob stand-in. */
    public static <T extends cn.bmob.v3.BmobObject> T save(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e != null) throw new AssertionError(e);
            }
        });
        idle();
        return row;
    }

    /** The item view at an adapter position of a laid-out list. */
    public static View item(androidx.recyclerview.widget.RecyclerView rv, int position) {
        frames();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether any dialog is still open. */
    public static boolean dialogShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /** Every text shown in a view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static List<String> texts(Dialog d) {
        return d == null ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /** The first view of the given type in a tree. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || (v instanceof TextView && ((TextView) v).getText().toString().equals(text))))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }

    public static Object get(Object o, String field) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    public static void set(Object o, String field, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }
}
