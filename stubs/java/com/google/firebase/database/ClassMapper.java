// Stand-in for Firebase Realtime Database: conversion between Java values and stored nodes, with
// Firebase's rules: numbers become Long (whole) or Double, Maps and Lists become child maps, and
// plain objects are stored by bean property (getDoctorName() -> "doctorName", public fields by
// name) and read back through a no-argument constructor and setters or fields.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ClassMapper {
    private ClassMapper() {
    }

    static void checkKey(String key) {
        if (key == null || key.isEmpty() || key.matches(".*[.#$\\[\\]/\\x00-\\x1f\\x7f].*")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    /** Java value -> stored node (TreeMap in key order, String, Long, Double, Boolean, or null). */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && Math.abs(d) < 9.2e18 ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>(Store.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                putChild(node, (String) e.getKey(), e.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) putChild(node, String.valueOf(i), list.get(i));
        } else if (value instanceof Collection || value.getClass().isArray()) {
            throw new DatabaseException("Serializing Collections and Arrays is not supported, please use Lists instead");
        } else {
            // Properties are found from public getters and public fields only, and annotations
            // such as @Exclude and @PropertyName are ignored here, unlike Firebase, which leaves
            // out @Exclude members and stores @PropertyName ones under the given name.
            Map<String, Object> props = beanProperties(value);
            if (props.isEmpty()) {
                throw new DatabaseException("No properties to serialize found on class " + value.getClass().getName());
            }
            for (Map.Entry<String, Object> e : props.entrySet()) putChild(node, e.getKey(), e.getValue());
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        checkKey(key);
        Object child = toNode(value);
        if (child != null) node.put(key, child);
    }

    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> props = new LinkedHashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                if (isGetter(m)) props.put(propertyName(m.getName()), m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    props.put(f.getName(), f.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read properties of " + bean.getClass().getName() + ": " + e);
        }
        return props;
    }

    private static boolean isGetter(Method m) {
        String n = m.getName();
        boolean prefixed = (n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class));
        return prefixed && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class;
    }

    /** getDoctorName / setDoctorName / isDone -> doctorName / done (leading capitals lowered). */
    static String propertyName(String methodName) {
        char[] c = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    /** Stored node -> what DataSnapshot.getValue() gives: String, Long, Double, Boolean, HashMap, List. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean allInts = true;
        for (Object k : map.keySet()) {
            Integer i = Store.asInt((String) k);
            if (i == null || i < 0) {
                allInts = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (allInts && max < 2 * map.size()) { // Firebase's rule for reading back an array
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), toPlain(e.getValue()));
        return out;
    }

    /** Stored node -> an instance of the given class, as DataSnapshot.getValue(Class) does. */
    @SuppressWarnings("unchecked")
    static <T> T toClass(Object node, Class<T> type) {
        if (node == null) return null;
        Object plain = toPlain(node);
        if (type == Object.class) return (T) plain;
        if (type == String.class) {
            if (plain instanceof String) return (T) plain;
            throw cannotConvert(plain, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (plain instanceof Boolean) return (T) plain;
            throw cannotConvert(plain, type);
        }
        if (Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != char.class)) {
            if (!(plain instanceof Number)) throw cannotConvert(plain, type);
            Number n = (Number) plain;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
            // A Long or Double outside the int range is cut down silently by intValue() in this
            // stub, unlike Firebase, which throws a DatabaseException for a number out of 32-bit
            // range.
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
            if (type == Short.class || type == short.class) return (T) Short.valueOf(n.shortValue());
            return (T) plain;
        }
        if (type.isEnum()) {
            if (!(plain instanceof String)) throw cannotConvert(plain, type);
            return (T) Enum.valueOf((Class<Enum>) type, (String) plain);
        }
        if (Map.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
            if (type.isInstance(plain)) return (T) plain;
            throw cannotConvert(plain, type);
        }
        if (!(node instanceof Map)) throw cannotConvert(plain, type);
        return toBean((Map<String, Object>) node, type);
    }

    private static <T> T toBean(Map<String, Object> node, Class<T> type) {
        T bean;
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create an instance of " + type.getName() + ": " + e);
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            try {
                Method setter = findSetter(type, e.getKey());
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, toClass(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, e.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, toClass(e.getValue(), field.getType()));
                }
                // Like Firebase, a value with no setter or field is skipped.
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Could not set property " + e.getKey() + " on " + type.getName() + ": " + ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers()) && propertyName(m.getName()).equals(property)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** A public field, or a non-public one that a public getter exposes under the same name. */
    private static Field findField(Class<?> type, String property) {
        boolean exposed = false;
        for (Method m : type.getMethods()) {
            if (isGetter(m) && propertyName(m.getName()).equals(property)) exposed = true;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (f.getName().equals(property) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                        && (exposed || Modifier.isPublic(mod))) {
                    return f;
                }
            }
        }
        return null;
    }

    private static DatabaseException cannotConvert(Object value, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }
}
