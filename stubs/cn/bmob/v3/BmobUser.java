/*
 * Stand-in for the Bmob SDK's BmobUser: rows of the one user table of Bmob.java, sign-up, login by username or
 * email, the current user (kept in the store, so it outlives a restart), email verification and reset. A new
 * user is unverified; requestEmailVerify stands in for the user opening the mailed link.
 */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {
    private static final String CURRENT = "_currentUser";
    private String username;
    private String password;
    private String email;
    private Boolean emailVerified;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    @Override
    BmobException checkSave(String table) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty())
            return new BmobException(304, "username or password is null.");
        if (find("username", username) != null) return new BmobException(202, "username '" + username + "' already taken.");
        if (email != null && find("email", email) != null) return new BmobException(203, "email '" + email + "' already taken.");
        emailVerified = false;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> void signUp(SaveListener<T> listener) {
        save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
                if (e == null) setCurrent(id);
                listener.done(e == null ? (T) BmobUser.this : null, e);
            }
        });
    }

    /**
     * Like save, this stub never checks the connection, whereas the SDK's login goes to the server
     * and fails with 9016 while the device is offline.
     */
    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(String account, String password, LogInListener<T> listener) {
        Class<T> c = (Class<T>) Bmob.typeOf(listener);
        T user = null;
        BmobException e;
        synchronized (Bmob.class) {
            Map.Entry<String, JsonElement> row = find("username", account);
            if (row == null) row = find("email", account);
            JsonElement pwd = row == null ? null : row.getValue().getAsJsonObject().get("password");
            if (pwd == null || !pwd.getAsString().equals(password)) {
                e = new BmobException(101, "username or password incorrect.");
            } else {
                setCurrent(row.getKey());
                user = getCurrentUser(c);
                e = null;
            }
        }
        T u = user;
        Bmob.post(() -> listener.done(u, e));
    }

    /** The logged-in user as stored now, or null. */
    public static <T> T getCurrentUser(Class<T> c) {
        synchronized (Bmob.class) {
            JsonElement id = Bmob.store().get(CURRENT);
            if (id == null) return null;
            JsonObject row = Bmob.table(Bmob.USER_TABLE).getAsJsonObject(id.getAsString());
            if (row == null) return null;
            row = row.deepCopy();
            row.addProperty("objectId", id.getAsString());
            return Bmob.read(row, c, new java.util.ArrayList<>());
        }
    }

    public static void logOut() {
        synchronized (Bmob.class) {
            Bmob.store().remove(CURRENT);
            Bmob.flush();
        }
    }

    public static void requestEmailVerify(String email, UpdateListener listener) {
        BmobException e;
        synchronized (Bmob.class) {
            Map.Entry<String, JsonElement> row = find("email", email);
            if (row == null) {
                e = new BmobException(205, "no user found with email '" + email + "'.");
            } else {
                row.getValue().getAsJsonObject().addProperty("emailVerified", true);
                Bmob.flush();
                e = null;
            }
        }
        Bmob.post(() -> listener.done(e));
    }

    /** The mail with the reset link is the server's; here only the address is checked. */
    public static void resetPasswordByEmail(String email, UpdateListener listener) {
        BmobException e = find("email", email) == null ? new BmobException(205, "no user found with email '" + email + "'.") : null;
        Bmob.post(() -> listener.done(e));
    }

    private static void setCurrent(String id) {
        synchronized (Bmob.class) {
            Bmob.store().addProperty(CURRENT, id);
            Bmob.flush();
        }
    }

    private static Map.Entry<String, JsonElement> find(String column, String value) {
        synchronized (Bmob.class) {
            for (Map.Entry<String, JsonElement> e : Bmob.table(Bmob.USER_TABLE).entrySet()) {
                JsonElement v = e.getValue().getAsJsonObject().get(column);
                if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e;
            }
            return null;
        }
    }
}
