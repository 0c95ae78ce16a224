/*
 * Treats a null list the same as a list with no elements.
 */
package app.util3;

import java.util.List;

public class ListUtils2 {

    public static <V> boolean isEmpty(List<V> list) {
        if (list == null) {
            return true;
        }
        return (list.size() == 0);
    }

}
