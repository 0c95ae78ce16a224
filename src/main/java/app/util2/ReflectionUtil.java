/*
 * Reads field values by name through reflection, searching each class and then its superclasses
 * for a declared field, private ones included.
 */
package app.util2;

import java.lang.reflect.Field;

public class ReflectionUtil {

    public static Object getNestedField(Object obj, String[] fields) {
        if (fields.length == 0) return null;
        Object result = obj;
        for (String field : fields) {
            // Each name is read on the previous result, so {"a","b"} yields obj.a.b; a missing
            // field or a null value at any step returns null.
            result = readField(result, field);
            if (result == null) return null;
        }
        return result;
    }

    public static Object readFieldInHierarchy(Class<?> clazz, String fieldName, Object obj) {
        try {
            // Any failure moves the search to the superclass; after Object the result is null, the
            // same value a field holding null returns.
            return readDeclaredField(clazz, fieldName, obj);
        } catch (Throwable ignore) {
        }
        Class<?> superclass = clazz.getSuperclass();
        return superclass != null ? readFieldInHierarchy(superclass, fieldName, obj) : null;
    }

    public static Object readField(Object obj, String fieldName) {
        Class<?> clazz = obj.getClass();
        return readFieldInHierarchy(clazz, fieldName, obj);
    }

    public static Object readDeclaredField(Class<?> clazz, String fieldName, Object obj)
            throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, SecurityException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

}
