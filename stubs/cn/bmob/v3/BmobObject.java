/*
 * Stand-in for the Bmob SDK's BmobObject: a row of the local store of Bmob.java (table = simple class name,
 * columns = field names). Writes go to the store at once; listeners are called on the main thread.
 */
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    private String createdAt;
    private String updatedAt;
    private transient Map<String, Integer> increments;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /** Adds one to a number column with the next update. */
    public void increment(String column) {
        if (increments == null) increments = new LinkedHashMap<>();
        increments.merge(column, 1, Integer::sum);
    }

    /**
     * Unlike the SDK, which sends a save, update or delete to the server and fails with 9016 when
     * the device has no network, this stub never checks the connection, so these calls succeed
     * offline.
     */
    public void save(SaveListener<String> listener) {
        String table = Bmob.tableOf(getClass());
        BmobException e = checkSave(table);
        if (e == null) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> v : Bmob.values(this).entrySet()) row.add(v.getKey(), v.getValue());
            synchronized (Bmob.class) {
                objectId = Bmob.newId();
                createdAt = Bmob.now();
                updatedAt = createdAt;
                row.addProperty("createdAt", createdAt);
                row.addProperty("updatedAt", updatedAt);
                row.addProperty(Bmob.SEQ, Bmob.nextSeq());
                Bmob.table(table).add(objectId, row);
                Bmob.flush();
            }
        }
        String id = objectId;
        Bmob.post(() -> listener.done(e == null ? id : null, e));
    }

    /** A check a table makes before a row is added: null lets it in. */
    BmobException checkSave(String table) {
        return null;
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /** Writes only the fields that are set, then the pending increments. */
    public void update(String id, UpdateListener listener) {
        BmobException e = write(id);
        Bmob.post(() -> listener.done(e));
    }

    BmobException write(String id) {
        synchronized (Bmob.class) {
            JsonObject row = id == null ? null : Bmob.table(Bmob.tableOf(getClass())).getAsJsonObject(id);
            if (row == null) return new BmobException(101, "object not found for " + id);
            for (Map.Entry<String, JsonElement> v : Bmob.values(this).entrySet()) row.add(v.getKey(), v.getValue());
            if (increments != null) {
                for (Map.Entry<String, Integer> i : increments.entrySet()) {
                    JsonElement old = row.get(i.getKey());
                    long n = old == null || old.isJsonNull() ? 0 : old.getAsLong();
                    row.addProperty(i.getKey(), n + i.getValue());
                    setNumber(i.getKey(), n + i.getValue());
                }
                increments = null;
            }
            updatedAt = Bmob.now();
            row.addProperty("updatedAt", updatedAt);
            Bmob.flush();
            return null;
        }
    }

    /** Keeps an incremented column of this object equal to the stored one. */
    private void setNumber(String column, long value) {
        java.lang.reflect.Field f = Bmob.field(getClass(), column);
        try {
            if (f != null && (f.getType() == Integer.class || f.getType() == int.class)) f.set(this, (int) value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(String id, UpdateListener listener) {
        BmobException e;
        synchronized (Bmob.class) {
            JsonObject table = Bmob.table(Bmob.tableOf(getClass()));
            if (id != null && table.has(id)) {
                table.remove(id);
                Bmob.flush();
                e = null;
            } else {
                e = new BmobException(101, "object not found for " + id);
            }
        }
        Bmob.post(() -> listener.done(e));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BmobObject && objectId != null && objectId.equals(((BmobObject) o).objectId);
    }

    @Override
    public int hashCode() {
        return objectId == null ? 0 : objectId.hashCode();
    }
}
