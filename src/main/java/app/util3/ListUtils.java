/*
 * Provides null-tolerant emptiness checks and index-guarded get and set for lists; a null list, an
 * empty list or an out-of-range index yields null instead of an exception.
 */
package app.util3;

import java.util.Collection;
import java.util.List;

/**
 * List集合工具类（处理集合相关的通用操作）
 */
public class ListUtils {

    /**
     * 判断集合是否为 null 或者空集合
     */
    public static <T> boolean isEmpty(Collection<T> list) {
        return null == list || list.size() == 0;
    }

    /**
     * 安全替换集合中指定索引的元素
     */
    public static <T> T setItemSafely(List<T> list, T element, int index) {
        // Returns the element previously at index, as List.set does, so null means either a
        // rejected index or a previous null element.
        return isEmpty(list) || index < 0 || index >= list.size() ?
                null : list.set(index, element);
    }

    /**
     * 安全获取集合中指定索引的元素
     */
    public static <T> T getItemSafely(List<T> list, int index) {
        return isEmpty(list) || index < 0 || index >= list.size() ?
                null : list.get(index);
    }
}
