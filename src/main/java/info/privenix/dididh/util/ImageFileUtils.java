package info.privenix.dididh.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageFileUtils {
    /**
     * The request code the picked image comes back under in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;

    /**
     * Opens the gallery to pick one image.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A file Uri in the app's cache directory, e.g. for a cropped image.
     */
    public static Uri getTempUri(Context context, String fileName) {
        return Uri.fromFile(new File(context.getCacheDir(), fileName));
    }

    /**
     * The file path behind a file Uri, or behind a content Uri of the media store.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
