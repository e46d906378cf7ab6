package com.velnobex.ayoub;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.velnobex.ayoub.Activities.MainActivity;
import com.velnobex.ayoub.Adapter.SongAdapter;
import com.velnobex.ayoub.AdmobAds.AwoInterstitialAds;
import com.velnobex.ayoub.Models.DataModel;
import com.velnobex.ayoub.Services.MusicPlayService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Launches MainActivity under Robolectric and does the device's part: the media player's song
 * lengths, running the service the app starts, and the running-services list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private ServiceController<MusicPlayService> service;

    @Before
    public void launch() throws IOException {
        MusicPlayService.player = null;
        MusicPlayService.RESUME_POSITION = 0;
        SongAdapter.songPath = "";
        AwoInterstitialAds.interstitialAd = null;
        Configs.SHOW_BANNER = true;
        Configs.SHOW_INTERSTITIAL = true;
        LottieTask.EXECUTOR = Runnable::run;
        // A call in a state the player doesn't allow fails as on a device, not silently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The bundled songs are 32 kbit/s constant bit rate mp3: 4 bytes a millisecond.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : DataModel.songPathName) {
            try (AssetFileDescriptor afd = app.getAssets().openFd("song/" + name + Configs.FILE_TYPE)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                        new ShadowMediaPlayer.MediaInfo((int) (afd.getLength() / 4), 0));
            }
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A frame comes when the clock passes it: a running animation doesn't move the clock.
        ShadowChoreographer.setPaused(true);
        show();
    }

    /**
     * After the first frame, the window manager reports the activity's window visible, so its
     * animations run.
     */
    protected void show() {
        activity = controller.get();
        frames(2);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        frames(4);
    }

    /**
     * Runs the main looper through that many display frames of 16 ms.
     */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Destroys the service the app stopped or that stopped itself, runs the one it started, and
     * lists what runs.
     */
    protected void runServices() {
        boolean stopped = shadowOf(app).getNextStoppedService() != null;
        if (service != null && (stopped || shadowOf(service.get()).isStoppedBySelf())) {
            service.destroy();
            service = null;
        }
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            service = Robolectric.buildService(MusicPlayService.class, started).create().startCommand(0, 1);
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MusicPlayService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(service == null ? List.of() : List.of(info));
    }

    protected View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
