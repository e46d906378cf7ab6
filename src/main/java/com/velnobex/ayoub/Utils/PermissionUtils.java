package com.velnobex.ayoub.Utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    /**
     * Asks the user for the given permissions; the answer comes back under requestCode.
     */
    public static void PermissionCheck(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
