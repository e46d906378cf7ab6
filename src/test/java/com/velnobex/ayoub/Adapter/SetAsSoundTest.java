/*
 * Taps the set-as icon on song rows of the launched app under chosen API levels and permission
 * grants. Afterwards, each test checks one result: the system default sound, the permission
 * request, the dialog leading to system settings, or the error toast. Defaults are verified by
 * reading the copied bytes back through MediaStoreHost and comparing them with the bundled asset.
 */
package com.velnobex.ayoub.Adapter;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velnobex.ayoub.Activities.MainActivity;
import com.velnobex.ayoub.AppHost;
import com.velnobex.ayoub.Configs;
import com.velnobex.ayoub.Models.DataModel;
import com.velnobex.ayoub.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SetAsSoundTest extends AppHost {
    /**
     * Kept so a test can switch on refusing.
     */
    private MediaStoreHost mediaStore;

    @Before
    public void device() {
        // Registering under MediaStore.AUTHORITY sends every MediaStore URI the app uses to this
        // provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    private void onApi(int sdk, String... granted) {
        // Overwriting SDK_INT makes the app's version checks take the branch for that level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Only the listed permissions count as granted.
        shadowOf(app).grantPermissions(granted);
    }

    private void tapSetAs(int position) {
        row(position).findViewById(R.id.imgSetAs).performClick();
        // Two frames let the click's posted work and any dialog or fragment settle.
        frames(2);
    }

    /**
     * The default sound of that kind points at a copy of the song at that position.
     */
    private void assertDefault(int kind, int position) throws IOException {
        // The URI comes from system settings; opening it goes through MediaStoreHost.openFile, so
        // the bytes compared are the ones RingtonesManager copied.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, kind);
        try (InputStream copy = app.getContentResolver().openInputStream(uri);
             InputStream song = app.getAssets().open("song/" + DataModel.songPathName.get(position) + Configs.FILE_TYPE)) {
            assertArrayEquals(song.readAllBytes(), copy.readAllBytes());
        }
    }

    private AlertDialog dialogSaying(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Matching the message text tells apart dialogs raised for different missing permissions.
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void fromApi33WithAudioGrantedTheIconSetsTheAlarm() throws IOException {
        // With only READ_MEDIA_AUDIO granted on API 35, the icon on row 1 sets the alarm directly.
        onApi(35, READ_MEDIA_AUDIO);
        tapSetAs(1);
        assertDefault(RingtoneManager.TYPE_ALARM, 1);
    }

    @Test
    public void fromApi33WithoutAudioGrantTheIconAsksForIt() {
        onApi(35);
        tapSetAs(1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 21 and asks for READ_MEDIA_AUDIO alone.
        assertEquals(21, request.requestCode);
        assertArrayEquals(new String[]{READ_MEDIA_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void onApi30TheIconSetsTheAlarm() throws IOException {
        // No permission is granted, yet on API 30 the icon still reaches the copy.
        onApi(30);
        tapSetAs(0);
        assertDefault(RingtoneManager.TYPE_ALARM, 0);
    }

    @Test
    public void onApi28WithoutWriteSettingsTheDialogOpensItsScreen() {
        onApi(28, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Storage is granted, and the errored app op for WRITE_SETTINGS leaves that grant as the
        // only one missing.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        tapSetAs(0);
        dialogSaying(R.string.permission_title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        // The intent opens the write-settings screen for this app's own package.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void onApi28WithoutStorageTheDialogAsksForIt() {
        // With only WRITE_SETTINGS granted, the storage dialog appears, and its positive button
        // requests with code 69.
        onApi(28, WRITE_SETTINGS);
        tapSetAs(0);
        dialogSaying(R.string.read_write_permission).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(2);
        assertEquals(69, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onApi28TheMenuSetsAlarmNotificationAndRingtone() throws IOException {
        onApi(28, WRITE_SETTINGS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Parallel arrays: row i taps menu entry i and expects kind i; for example, i = 2 taps the
        // ringtone entry on row 2.
        int[] entries = {R.string.set_alarm, R.string.set_as_notif, R.string.set_ringtone};
        int[] kinds = {RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE};
        for (int i = 0; i < entries.length; i++) {
            tapSetAs(i);
            // The context menu is found through MainActivity's static fragmentManager under the
            // library's tag.
            ContextMenuDialogFragment menu = (ContextMenuDialogFragment) MainActivity.fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG);
            ArrayList<View> found = new ArrayList<>();
            // The entry is found by its visible text, and the first match is clicked.
            menu.requireView().findViewsWithText(found, activity.getString(entries[i]), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            frames(2);
            assertDefault(kinds[i], i);
        }
    }

    @Test
    public void aFailureShowsOopsAndTheAppGoesOn() {
        onApi(35, READ_MEDIA_AUDIO);
        // A refused insert makes the copy fail.
        mediaStore.refusing = true;
        tapSetAs(0);
        assertEquals(activity.getString(R.string.oops), ShadowToast.getTextOfLatestToast());
        // After the failure, tapping the row still starts the service, and the panel shows song
        // 0's title.
        row(0).performClick();
        runServices();
        assertEquals(DataModel.songName.get(0), text(activity.getWindow().getDecorView(), R.id.tvTitleSongPlayer));
    }
}
