package com.wellatra.loanking.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class InvokeUtil {

    /**
     * 给对象（含父类中）的字段赋值，字符串值按字段类型转换；找不到字段或赋值失败返回 false
     */
    public static boolean setFieldValue(Object target, String fieldName, Object value) {
        if (target == null || Util.isEmpty(fieldName)) {
            return false;
        }
        for (Class<?> clz = target.getClass(); clz != null; clz = clz.getSuperclass()) {
            try {
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, convert(field.getType(), value));
                return true;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private static Object convert(Class<?> type, Object value) {
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String s = ((String) value).trim();
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(s);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(s);
        }
        return value;
    }
}
