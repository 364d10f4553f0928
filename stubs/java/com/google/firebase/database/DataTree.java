package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The values of the in-process database (helper of the Firebase Realtime Database stand-in). A
 * node is a String, Boolean, Long, Double, or a TreeMap of child keys to nodes; there are no
 * empty maps (a node without children is no node). Nodes are never changed once made: a write
 * makes new maps along its path, so a snapshot can keep the node it was given.
 */
final class DataTree {

    private DataTree() {
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        // Keys holding '.', '#', '$', '[' or ']' are accepted here, while Firebase throws a
        // DatabaseException for them.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /**
     * The node with value put at path (from index on); null value removes it, and parents left
     * empty go with it.
     */
    @SuppressWarnings("unchecked")
    static Object withValue(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String key = path.get(index);
        Object child = withValue(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    /**
     * Turns what the app writes into a node: numbers become Long (whole types) or Double, maps
     * and model objects (by their public instance fields) become child maps.
     */
    static Object toTreeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // A List has no public fields, so here it is written as no data at all, while Firebase
            // stores it as children keyed "0", "1" and so on.
            for (Field field : value.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    try {
                        putChild(children, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException("Can't read field " + field.getName(), e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object child = toTreeValue(value);
        if (child != null) {
            children.put(key, child);
        }
    }

    /**
     * Reads a node as the given type: a String, Boolean, Long, Integer or Double, or a model
     * class made with its no-argument constructor and its public fields set from the children
     * of the same names (other children are left out).
     */
    @SuppressWarnings("unchecked")
    static <T> T fromTreeValue(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        if (type.isInstance(node)) {
            return (T) node;
        }
        // Primitive field types such as int or boolean match none of these cases, so a model with
        // one throws here, while Firebase fills such fields.
        if (node instanceof Number) {
            Number number = (Number) node;
            if (type == Integer.class) {
                // A long beyond int range wraps here (3000000000 becomes -1294967296), where
                // Firebase throws a DatabaseException.
                return (T) Integer.valueOf(number.intValue());
            }
            if (type == Long.class) {
                return (T) Long.valueOf(number.longValue());
            }
            if (type == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
        }
        if (node instanceof Map && !type.getName().startsWith("java.")) {
            return toModel((Map<String, Object>) node, type);
        }
        throw new IllegalArgumentException("Can't convert a value of type " + node.getClass().getName() + " to " + type.getName());
    }

    private static <T> T toModel(Map<String, Object> children, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : type.getFields()) {
                Object child = children.get(field.getName());
                if (child != null && !Modifier.isStatic(field.getModifiers())) {
                    field.set(model, fromTreeValue(child, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + type.getName() + " from the database", e);
        }
    }
}
