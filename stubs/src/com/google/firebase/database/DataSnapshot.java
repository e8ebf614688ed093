// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one node's value as
// the stand-in server sent it, with the children ordered by key or by the child the query names.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object json;
    private final String orderBy;

    public DataSnapshot(String key, Object json, String orderBy) {
        this.key = key;
        this.json = json == JSONObject.NULL ? null : json;
        this.orderBy = orderBy;
    }

    public DataSnapshot child(String path) {
        Object node = json;
        for (String part : path.split("/")) {
            if (node instanceof JSONObject) node = ((JSONObject) node).opt(part);
            else if (node instanceof JSONArray && part.matches("\\d+")) node = ((JSONArray) node).opt(Integer.parseInt(part));
            else node = null;
        }
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), node, null);
    }

    public long getChildrenCount() {
        return json instanceof JSONObject ? ((JSONObject) json).length() : json instanceof JSONArray ? ((JSONArray) json).length() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (json instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) children.add(child(keys.next()));
        } else if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) children.add(child(String.valueOf(i)));
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            public int compare(DataSnapshot a, DataSnapshot b) {
                int byValue = orderBy == null ? 0 : compareValues(a.child(orderBy).getValue(), b.child(orderBy).getValue());
                return byValue != 0 ? byValue : compareValues(numberOrText(a.key), numberOrText(b.key));
            }
        });
        return children;
    }

    public Object getValue() {
        return toJava(json);
    }

    /** Fills the public fields of a new T from the children of the same names. */
    public <T> T getValue(Class<T> type) {
        if (json == null) return null;
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // Only public fields are filled here, unlike the real client, which also uses setter
            // methods; a child with no matching field is skipped silently, where the real client
            // logs a warning.
            for (Field field : type.getFields()) {
                Object value = child(field.getName()).getValue();
                if (value == null || Modifier.isStatic(field.getModifiers())) continue;
                if (field.getType() == String.class && !(value instanceof String)) {
                    // Throws a plain RuntimeException, where the real client throws
                    // DatabaseException.
                    throw new RuntimeException("Failed to convert a value of type " + value.getClass().getName() + " to String");
                }
                field.set(object, value instanceof Number && field.getType() == int.class ? ((Number) value).intValue() : value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object toJava(Object json) {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof Integer) return ((Integer) json).longValue();
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, toJava(((JSONObject) json).opt(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).opt(i)));
            return list;
        }
        return json;
    }

    private static Object numberOrText(String key) {
        return key.matches("-?\\d{1,18}") ? (Object) Long.parseLong(key) : key;
    }

    /** Firebase's order: null, false, true, numbers, text, then objects. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
