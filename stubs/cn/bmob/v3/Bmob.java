/*
 * Stand-in for the Bmob cloud SDK and its server (not served here): the app's own data lives in one local
 * store of tables, kept as JSON in one file under the app's files dir, so rows outlive a restart.
 * Table = the class's simple name (one user table for every BmobUser); column = field name.
 * Queries fail with the SDK's 9016 while the device has no network connection.
 */
package cn.bmob.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Bmob {
    static final String USER_TABLE = "_User";
    static final String SEQ = "_seq";
    static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private static Context context;
    private static JsonObject store;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Bmob() {
    }

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        synchronized (Bmob.class) {
            if (app != context) {
                context = app;
                store = null;
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The SDK's answer while the device has no network connection, else null. */
    static cn.bmob.v3.exception.BmobException offline() {
        if (context == null) return null;
        NetworkInfo n = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return n != null && n.isConnected() ? null
                : new cn.bmob.v3.exception.BmobException(9016, "The network is not available,please check your network!");
    }

    /** Runs a listener callback on the main thread, as the SDK does. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    static synchronized JsonObject store() {
        if (store == null) {
            store = new JsonObject();
            File f = file();
            if (f.exists()) {
                try {
                    store = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException | RuntimeException e) {
                    store = new JsonObject();
                }
            }
        }
        return store;
    }

    static synchronized void flush() {
        try {
            Files.write(file().toPath(), store().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file() {
        if (context == null) throw new IllegalStateException("Bmob.initialize was not called");
        return new File(context.getFilesDir(), "bmob.json");
    }

    /** The folder that holds uploaded files. */
    public static File filesDir() {
        File d = new File(context.getFilesDir(), "bmob-files");
        d.mkdirs();
        return d;
    }

    static synchronized JsonObject table(String name) {
        JsonObject s = store();
        if (!s.has(name)) s.add(name, new JsonObject());
        return s.getAsJsonObject(name);
    }

    static synchronized long nextSeq() {
        JsonObject s = store();
        long n = s.has(SEQ) ? s.get(SEQ).getAsLong() + 1 : 1;
        s.addProperty(SEQ, n);
        return n;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static String tableOf(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? USER_TABLE : c.getSimpleName();
    }

    /** The class a listener was declared for: new FindListener<Tiezi>(){...} gives Tiezi. */
    static Class<?> typeOf(Object listener) {
        Type t = listener.getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
            if (a instanceof Class) return (Class<?>) a;
        }
        throw new IllegalArgumentException("listener without a table type: " + listener.getClass());
    }

    static List<Field> columns(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static boolean isColumn(Class<?> c, String name) {
        for (Field f : columns(c)) if (f.getName().equals(name)) return true;
        return false;
    }

    /** The object's non-null columns, pointers (BmobObject fields) kept as their objectId. */
    static Map<String, JsonElement> values(BmobObject o) {
        Map<String, JsonElement> m = new LinkedHashMap<>();
        for (Field f : columns(o.getClass())) {
            String n = f.getName();
            if (n.equals("objectId") || n.equals("createdAt") || n.equals("updatedAt")) continue;
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) continue;
            if (v instanceof BmobObject) {
                JsonObject p = new JsonObject();
                p.addProperty("__pointer", ((BmobObject) v).getObjectId());
                m.put(n, p);
            } else {
                m.put(n, GSON.toJsonTree(v));
            }
        }
        return m;
    }

    /** The objectId a column holds when it is a pointer, else null. */
    static String pointer(JsonElement e) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("__pointer"))
            return e.getAsJsonObject().get("__pointer").getAsString();
        return null;
    }

    /** Builds an object of class c from a row; included pointer columns are filled from their tables. */
    static <T> T read(JsonObject row, Class<T> c, List<String> include) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getKey().equals(SEQ) || e.getKey().equals("password")) continue;
            String id = pointer(e.getValue());
            if (id != null) {
                JsonObject p = new JsonObject();
                p.addProperty("objectId", id);
                Field f = field(c, e.getKey());
                if (f != null && include.contains(e.getKey())) {
                    JsonObject target = table(tableOf(f.getType())).getAsJsonObject(id);
                    if (target != null) {
                        target = target.deepCopy();
                        target.addProperty("objectId", id);
                        p = GSON.toJsonTree(read(target, f.getType(), new ArrayList<>())).getAsJsonObject();
                    }
                }
                o.add(e.getKey(), p);
            } else {
                o.add(e.getKey(), e.getValue());
            }
        }
        return GSON.fromJson(o, c);
    }

    static Field field(Class<?> c, String name) {
        for (Field f : columns(c)) if (f.getName().equals(name)) return f;
        return null;
    }
}
