/*
 * Reports the total size of the image disk cache as readable text. getCacheSize adds up all file
 * lengths under the cache directory, walking subfolders recursively, then formats the byte count
 * with a binary (1024) unit.
 */
package info.privenix.dididh.util;

import java.io.File;
import java.math.BigDecimal;

import com.renvario.core.Logs;

public class CacheSize {

    private static CacheSize instance = null;

    /**
     * Created lazily on first call, and the same instance is returned afterwards.
     */
    public static CacheSize getInstance() {
        if (instance == null) {
            instance = new CacheSize();
        }
        return instance;
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize() {

        String total = null;
        try {
            File cacheFile = ImageLoader.getDiskCacheDir();
            total = formatSize(getFolderSize(cacheFile));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to find the cache directory or to format the size yields this fixed
            // failure text instead of a size.
            total = "获取失败";
        }
        return total;
    }

    private long getFolderSize(File file) throws Exception {
        Logs.d("cacheFile:" + file.getAbsolutePath());
        long size = 0;
        try {
            // listFiles returns null for a missing directory or an unreadable one; the loop then
            // throws, the catch below stops this level, and only what was summed so far is
            // returned.
            File[] fileList = file.listFiles();
            for (File child : fileList) {
                if (child.isDirectory()) {
                    size = size + getFolderSize(child);
                } else {
                    size = size + child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per unit until the value drops below 1024, then rounds half-up to two
     * places; for example 1536 gives kiloByte 1.5, megaByte under 1, so "1.50KB".
     */
    private static String formatSize(double size) {

        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Under 1024 bytes the raw double is printed, as in "512.0B".
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = new BigDecimal(teraBytes);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
