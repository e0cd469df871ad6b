/*
 * Stand-in for the Bmob SDK's BmobQuery: queries the local store of Bmob.java. The table comes from the
 * listener's type argument, as no caller names a class.
 */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    private final List<Predicate<JsonObject>> where = new ArrayList<>();
    private final List<String> include = new ArrayList<>();
    private String order;
    private int limit = -1;
    private int skip;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        JsonElement v = value(value);
        where.add(row -> v.equals(column(row, key)));
        return this;
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        JsonElement v = value(value);
        where.add(row -> !v.equals(column(row, key)));
        return this;
    }

    public BmobQuery<T> addWhereDoesNotExists(String key) {
        where.add(row -> column(row, key).isJsonNull());
        return this;
    }

    public BmobQuery<T> or(List<BmobQuery<T>> queries) {
        List<BmobQuery<T>> any = new ArrayList<>(queries);
        where.add(row -> any.stream().anyMatch(q -> q.matches(row)));
        return this;
    }

    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /** Fills the named pointer columns with their rows; a name that is no column is ignored. */
    public BmobQuery<T> include(String columns) {
        include.addAll(Arrays.asList(columns.split(",")));
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        BmobException e = Bmob.offline();
        List<T> list = e == null ? find((Class<T>) Bmob.typeOf(listener)) : null;
        Bmob.post(() -> listener.done(list, e));
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, QueryListener<T> listener) {
        Class<T> c = (Class<T>) Bmob.typeOf(listener);
        T found;
        synchronized (Bmob.class) {
            JsonObject row = objectId == null ? null : Bmob.table(Bmob.tableOf(c)).getAsJsonObject(objectId);
            found = row == null ? null : Bmob.read(withId(row, objectId), c, include);
        }
        BmobException offline = Bmob.offline();
        T result = offline == null ? found : null;
        BmobException e = offline != null ? offline : found == null ? new BmobException(101, "object not found for " + objectId) : null;
        Bmob.post(() -> listener.done(result, e));
    }

    List<T> find(Class<T> c) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (Bmob.class) {
            for (Map.Entry<String, JsonElement> e : Bmob.table(Bmob.tableOf(c)).entrySet()) {
                JsonObject row = withId(e.getValue().getAsJsonObject(), e.getKey());
                if (matches(row)) rows.add(row);
            }
        }
        Comparator<JsonObject> cmp = comparator(c);
        if (cmp != null) rows.sort(cmp);
        List<T> out = new ArrayList<>();
        for (int i = skip; i < rows.size() && (limit < 0 || out.size() < limit); i++)
            out.add(Bmob.read(rows.get(i), c, include));
        return out;
    }

    private boolean matches(JsonObject row) {
        for (Predicate<JsonObject> p : where) if (!p.test(row)) return false;
        return true;
    }

    private Comparator<JsonObject> comparator(Class<T> c) {
        if (order == null) return null;
        Comparator<JsonObject> cmp = null;
        for (String key : order.split(",")) {
            boolean desc = key.startsWith("-");
            String name = desc ? key.substring(1) : key;
            Comparator<JsonObject> one;
            if (name.equals("createdAt")) {
                one = Comparator.comparingLong(r -> r.get(Bmob.SEQ).getAsLong());
            } else if (name.equals("updatedAt") || Bmob.isColumn(c, name)) {
                one = (a, b) -> compare(column(a, name), column(b, name));
            } else {
                continue; // an unknown column orders nothing
            }
            if (desc) one = one.reversed();
            cmp = cmp == null ? one : cmp.thenComparing(one);
        }
        return cmp;
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonNull() || b.isJsonNull()) return Boolean.compare(!a.isJsonNull(), !b.isJsonNull());
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) return Double.compare(x.getAsDouble(), y.getAsDouble());
        return x.getAsString().compareTo(y.getAsString());
    }

    private static JsonObject withId(JsonObject row, String id) {
        JsonObject r = row.deepCopy();
        r.addProperty("objectId", id);
        return r;
    }

    private static JsonElement column(JsonObject row, String key) {
        JsonElement e = row.get(key);
        String id = Bmob.pointer(e);
        if (id != null) return new JsonPrimitive(id);
        return e == null ? JsonNull.INSTANCE : e;
    }

    private static JsonElement value(Object v) {
        if (v instanceof BmobObject) return new JsonPrimitive(((BmobObject) v).getObjectId());
        return v == null ? JsonNull.INSTANCE : Bmob.GSON.toJsonTree(v);
    }
}
