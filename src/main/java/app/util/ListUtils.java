package app.util;

import java.util.List;

public class ListUtils {
    /**
     * 檢查是否為合法的list索引
     */
    public static <T>boolean isValidIndex(int index, List<T> list) {
        // True only for a non-null list, an index from 0 to size minus 1, and a non-null element
        // at that index.
        return list != null && !list.isEmpty() && list.size() > index && index >= 0 && list.get(index) != null;
    }
}
