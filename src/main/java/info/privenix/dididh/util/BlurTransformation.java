/*
 * A Glide bitmap transformation that blurs each image in place with the RenderScript blur
 * intrinsic at a fixed radius. Glide calls transform once per image, and the cache key, equals and
 * hashCode together make every instance interchangeable for caching.
 */
package info.privenix.dididh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    /**
     * The cache identity is another class's name, so disk-cache keys and hashCode are tied to that
     * class's name rather than to this one's.
     */
    private static final String ID = com.jess.arms.http.imageloader.glide.BlurTransformation.class.getName();
    /**
     * Encoded once with Glide's key charset, because updateDiskCacheKey feeds these same bytes for
     * every image.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    /**
     * 25 is the largest radius the blur intrinsic accepts, so this is the strongest blur it can
     * give.
     */
    private int radius = 25;// 模糊强度
    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
        radius = 25;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the fixed ID goes into the key, so a change to radius would not invalidate images
        // already on disk.
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);// 设置输入图像
            ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(rs, input.getElement());
            scriptBlur.setRadius(radius);
            scriptBlur.setInput(input);
            // 模糊结果写入另一块分配, 再拷回输入图像
            Allocation output = Allocation.createTyped(rs, input.getType());
            scriptBlur.forEach(output);
            // Copying back overwrites the incoming bitmap, and the pool is never used; the
            // caller's bitmap is the result.
            output.copyTo(bitmap);
        } catch (Exception e) {
            // 异常捕获
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Every instance compares equal regardless of its context, matching the shared hashCode
        // and cache key.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
