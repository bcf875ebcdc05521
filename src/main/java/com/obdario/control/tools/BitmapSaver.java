/*
 * Writes a Bitmap as a JPEG at quality 95 to the path that MediaManager gives for the user id and
 * returns that path. It returns null when the bitmap is null, when compress reports failure, or
 * when writing throws; each of those cases except a false compress result is logged through
 * ErrorLogger.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;

import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
    /**
     * 功能：把Bitmap保存到文件
     *
     * @param bitmap 位图
     * @param uid    用户id
     * @return 文件路径,失败返回null
     */
    public static String saveBitmapToFile(Bitmap bitmap, String uid) {
        if (bitmap != null) {
            // The path is computed before the file exists, so the same string is both the write
            // target and the return value.
            String bigmapFileUrl = MediaManager.getImagePath(uid, true);
            File bitmapFile = new File(bigmapFileUrl);
            FileOutputStream fos = null;
            boolean saveSuccess = false;
            try {
                fos = new FileOutputStream(bitmapFile);
                // A false result falls through to the final return null and leaves whatever was
                // written on disk; only an exception triggers deletion.
                saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                if (saveSuccess) {
                    // Returning here still runs the finally block, so the stream is closed before
                    // the caller gets the path.
                    return bigmapFileUrl;
                }
            } catch (Exception e1) {
                ErrorLogger.log("注册", "TempAvararsToSD1_big,bigmapFileUrl:" + bigmapFileUrl + ", Exception:" + e1.getLocalizedMessage());
                try {
                    // Removes the partially written file after an exception, and a failure while
                    // deleting is ignored so it cannot replace the logged error.
                    if (bitmapFile.exists() && bitmapFile.isFile()) {
                        bitmapFile.delete();
                    }
                } catch (Exception e2) {
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ErrorLogger.log("注册", "TempAvararsToSD1_big bitmap null");
        }
        return null;
    }
}
