package com.cyveno.photoalbums;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Debug logging and the app's photo folder.
 */
public class Utils {

    private static final String TAG = "PhotoAlbum";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void cLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * files/images: picked and camera photos are kept here, created when missing.
     */
    public static File getImageFolder(Context context) {
        File folder = new File(context.getFilesDir(), "images");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
