package info.privenix.dididh.util;

import java.util.Collection;

public class StringUtils {

    /**
     * True for null, an empty text and an empty collection (lists, jsoup Elements); any other
     * object is empty only when it is null.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * A value is valid when it is present: not null and, for texts and collections, not empty.
     */
    public static boolean isValid(Object obj) {
        return isNotEmpty(obj);
    }
}
