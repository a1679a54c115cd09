package info.privenix.dididh.util;

/**
 * The static block loads the native library on first use of the class, before getV can be called.
 */
public class CheckUtils {

    static {
        System.loadLibrary("native-lib");
    }
    // Implemented in the native library.
    public native String getV(long time);
}
