package com.solrinia.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.solrinia.satoshinewsletter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to the gallery.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG into the public Pictures folder and has the media scanner add it
     * to the gallery. With showToast, a toast confirms the save; a failed write shows nothing.
     */
    public static void saveBitmapToSdCard(Activity activity, Bitmap bitmap, boolean showToast) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        if (showToast) {
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        }
    }
}
