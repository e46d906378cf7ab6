/*
 * Copies a bundled song from assets/song into shared audio storage, registers it in MediaStore
 * flagged for one kind, and makes its content URI the system default for that kind, then shows a
 * toast. From API 29, the MediaStore row is inserted first and the bytes are written through that
 * row's output stream. Below API 29, the file is written straight into the public directory, and
 * its path is inserted afterwards. Any IOException reaches the caller, and the toast is skipped.
 */
package com.velnobex.ayoub.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velnobex.ayoub.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a bundled song into the device's shared audio and makes it the default sound of a kind.
 */
public class RingtonesManager {

    /**
     * type is SongAdapter's code: 1 ringtone, 2 notification, 3 alarm. Every failure is thrown to
     * the caller.
     */
    public static void RingtoneManager(Activity activity, String songPathName, String songName, int type) throws IOException {
        // Any type other than 1 or 2 maps to the alarm; for example, 3 gives TYPE_ALARM and
        // DIRECTORY_ALARMS.
        int kind = type == 1 ? RingtoneManager.TYPE_RINGTONE : type == 2 ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_ALARM;
        String folder = type == 1 ? Environment.DIRECTORY_RINGTONES : type == 2 ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_ALARMS;
        String fileName = songPathName + Configs.FILE_TYPE;
        ContentResolver resolver = activity.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, songName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // For types 1 to 3, exactly one of these three flags is true.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 1);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 2);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 3);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH places the file in the kind's folder, and insert returns the content
            // URI that the copy then writes into.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            copySong(activity, fileName, resolver.openOutputStream(uri));
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            // The result of mkdirs is ignored; a folder that already exists is fine.
            dir.mkdirs();
            File file = new File(dir, fileName);
            copySong(activity, fileName, new FileOutputStream(file));
            // The DATA column ties the new row to the file that was just written.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // getContentUriForPath picks the internal or external audio table from the file's
            // path.
            uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        }

        // Writes a system setting, which requires the WRITE_SETTINGS grant.
        RingtoneManager.setActualDefaultRingtoneUri(activity, kind, uri);
        Toast.makeText(activity, songName + " is set", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes ownership of out: the try-with-resources closes both streams, even when the copy
     * fails. The loop copies in 8 KiB chunks until read returns -1 at the end.
     */
    private static void copySong(Activity activity, String fileName, OutputStream out) throws IOException {
        try (InputStream in = activity.getAssets().open("song/" + fileName); OutputStream target = out) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                target.write(buffer, 0, read);
            }
        }
    }
}
