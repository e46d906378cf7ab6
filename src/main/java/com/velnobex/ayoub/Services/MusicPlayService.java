/*
 * Plays one bundled mp3 as a foreground service and publishes the player in a static field, where
 * MainFragment and the tests read and control it. Each start command posts a low-importance
 * notification titled with the song at RESUME_POSITION. It then picks the asset path, prepares a
 * new MediaPlayer synchronously from the asset's file descriptor, starts it and has MainFragment
 * refresh its progress bar. When the song ends, the service stops itself; onDestroy then releases
 * the player and clears the field, so null means no song is loaded.
 */
package com.velnobex.ayoub.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.velnobex.ayoub.Adapter.SongAdapter;
import com.velnobex.ayoub.Configs;
import com.velnobex.ayoub.Fragments.MainFragment;
import com.velnobex.ayoub.Models.DataModel;

import java.io.IOException;

/**
 * Plays one bundled song in the foreground: SongAdapter.songPath, or the song at RESUME_POSITION when
 * no song was tapped yet. Stopping the service, or the song's end, ends playback and releases the
 * player.
 */
public class MusicPlayService extends Service {

    /**
     * Null before the first start and after onDestroy; each start command assigns a new player
     * here.
     */
    public static MediaPlayer player;
    /**
     * Position of the current song in DataModel.
     */
    public static int RESUME_POSITION = 0;

    private static final String CHANNEL_ID = "music_play";
    /**
     * The same id on every start, so a new start replaces the existing notification instead of
     * adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The title always comes from RESUME_POSITION, even when SongAdapter.songPath names the
        // file.
        String songName = DataModel.songName.get(RESUME_POSITION);
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Music", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(songName)
                .build();
        // From API 29, startForeground takes a service type, and media playback is passed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }

        // With no tapped song and RESUME_POSITION 2, this is "tone_e5" followed by
        // Configs.FILE_TYPE, read from assets/song/.
        String path = SongAdapter.songPath.isEmpty() ? DataModel.songPathName.get(RESUME_POSITION) + Configs.FILE_TYPE : SongAdapter.songPath;
        player = new MediaPlayer();
        // The offset and length locate the song inside the app package; the player keeps its own
        // reference, so closing the descriptor after setDataSource is allowed.
        try (AssetFileDescriptor afd = getAssets().openFd("song/" + path)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare blocks, so the duration is known before start and before MainFragment reads
            // it.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // stopSelf leads to onDestroy, which releases this unprepared player and clears the
            // field.
            stopSelf();
            return START_NOT_STICKY;
        }
        // A finished song ends the service, so a later play starts it again on the same song.
        player.setOnCompletionListener(mediaPlayer -> stopSelf());
        player.start();
        // Called only after start, so the fragment sees a playing player.
        MainFragment.updateProgressBar();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releasing frees the native player; clearing the field tells every reader that nothing is
        // loaded.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
