package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Firebase Realtime Database's DataSnapshot: the data at a path as it was when the
 * listener was told. Children come in key order.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), DataTree.valueAt(value, DataTree.split(path)));
    }

    public long getChildrenCount() {
        return children().size();
    }

    /**
     * Children come in plain string order from the TreeMap, so key "10" comes before "9"; Firebase
     * puts keys that parse as 32-bit integers first, in numeric order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Object> entry : children().entrySet()) {
            snapshots.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
        }
        return snapshots;
    }

    /**
     * Null when there is no data. A model class needs a no-argument constructor; its public
     * fields are set from the children of the same names.
     */
    public <T> T getValue(Class<T> valueType) {
        return DataTree.fromTreeValue(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> children() {
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }
}
