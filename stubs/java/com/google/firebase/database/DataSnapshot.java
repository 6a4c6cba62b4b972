// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable view of the value at one
// location, children in Firebase's key order (integer keys first, by value; then the others).
// Java, as Firebase's own, so that Kotlin callers can use both snapshot.value and snapshot.getValue().
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson gson = new Gson();
    private final String key;
    private final Object data;

    DataSnapshot(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /** Long, Double, Boolean, String, Map of String to value, or List; null where nothing is. */
    @Nullable
    public Object getValue() {
        return data;
    }

    /** Maps the value onto an instance of valueType by its field names, as Firebase maps them onto properties. */
    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return data == null ? null : gson.fromJson(gson.toJsonTree(data), valueType);
    }

    public boolean exists() {
        return data != null;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        // Unlike Firebase, the path is not checked here, so '.', '#', '$', '[' and ']' raise no
        // error.
        String[] parts = path.split("/");
        return new DataSnapshot(parts.length == 0 ? "" : parts[parts.length - 1], at(data, path));
    }

    public boolean hasChild(@NonNull String path) {
        return at(data, path) != null;
    }

    public boolean hasChildren() {
        return !entries(data).isEmpty();
    }

    public long getChildrenCount() {
        return entries(data).size();
    }

    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries(data)) children.add(new DataSnapshot(e.getKey(), e.getValue()));
        return children;
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + data + " }";
    }

    /** The children of a Map or List value, in Firebase's key order. */
    static List<Map.Entry<String, Object>> entries(Object data) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet())
                if (e.getValue() != null) list.add(Map.entry(String.valueOf(e.getKey()), (Object) e.getValue()));
            list.sort(Comparator.comparing((Map.Entry<String, Object> e) -> asIndex(e.getKey()) == null)
                    .thenComparing(e -> asIndex(e.getKey()), Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(Map.Entry::getKey));
        } else if (data instanceof List) {
            List<?> values = (List<?>) data;
            for (int i = 0; i < values.size(); i++)
                if (values.get(i) != null) list.add(Map.entry(String.valueOf(i), (Object) values.get(i)));
        }
        return list;
    }

    /** The value at a slash-separated path below data, or null. */
    static Object at(Object data, String path) {
        Object node = data;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            Object next = null;
            for (Map.Entry<String, Object> e : entries(node)) if (e.getKey().equals(part)) next = e.getValue();
            if (next == null) return null;
            node = next;
        }
        return node;
    }

    private static Long asIndex(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
