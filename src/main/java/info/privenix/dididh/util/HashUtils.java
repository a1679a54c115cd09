package info.privenix.dididh.util;

import okio.ByteString;

public class HashUtils {

    /**
     * The MD5 digest of the text as 32 lowercase hex digits.
     */
    public static String hash(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
