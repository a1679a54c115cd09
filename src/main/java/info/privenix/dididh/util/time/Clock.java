/*
 * Returns wall-clock time in milliseconds since the Unix epoch, boxed.
 */
package info.privenix.dididh.util.time;

public class Clock {
    public static Long now() {
        return System.currentTimeMillis();
    }
}
