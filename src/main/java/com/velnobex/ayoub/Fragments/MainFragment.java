/*
 * Builds the music player screen, keeping its views in static fields that the static animation and
 * timer helpers reach without a fragment reference, so those helpers only work after onCreateView
 * has assigned them. The transport controls act directly on the shared MusicPlayService.player and
 * start MusicPlayService when it is not running. mUpdateTimeTask drives the seek bar by reposting
 * itself through mHandler, and every seek or resume removes pending callbacks before restarting it
 * so only one loop runs. A pause is a stop whose position is saved in pausedPosition; resuming
 * prepares, starts and seeks back to it.
 */
package com.velnobex.ayoub.Fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnobex.ayoub.Adapter.SongAdapter;
import com.velnobex.ayoub.AdmobAds.AdaptiveBannerAds;
import com.velnobex.ayoub.AdmobAds.AwoInterstitialAds;
import com.velnobex.ayoub.Models.DataModel;
import com.velnobex.ayoub.R;
import com.velnobex.ayoub.Services.MusicPlayService;
import com.velnobex.ayoub.Utils.Utilities;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;

public class MainFragment extends Fragment {

    Button playerPlay;
    Button playerForward;
    Button playerBack;
    RecyclerView recyclerView;
    /**
     * Static so the helpers below can update the screen; these stay null until the first
     * onCreateView, and each new view replaces the previous one.
     */
    public static TextView tvSongArtistPlayer, tvTitleSongPlayer, tvTotalDuration, tvStartDuration;
    public static SeekBar seekBar;
    public static LottieAnimationView lot1, lot2, lot3, lot4, lot5, lot6, lot7, lot8;
    public static CircularImageView img_circle_player;
    /**
     * Milliseconds saved when the play button stops playback and sought back to on the next start;
     * it stays 0 until the first stop, so a first resume starts from the beginning.
     */
    public static int pausedPosition = 0;

    /**
     * Needs all eight views assigned by onCreateView first, otherwise the first call throws a
     * NullPointerException.
     */
    public static void PauseAnimation() {
        lot1.pauseAnimation();
        lot2.pauseAnimation();
        lot3.pauseAnimation();
        lot4.pauseAnimation();
        lot5.pauseAnimation();
        lot6.pauseAnimation();
        lot7.pauseAnimation();
        lot8.pauseAnimation();
    }

    public static void PlayAnimation() {
        lot1.playAnimation();
        lot2.playAnimation();
        lot3.playAnimation();
        lot4.playAnimation();
        lot5.playAnimation();
        lot6.playAnimation();
        lot7.playAnimation();
        lot8.playAnimation();
    }

    /**
     * Created without a Looper, so it posts to the looper of the thread that initialises this
     * class.
     */
    public static Handler mHandler = new Handler();

    /**
     * Update timer on seekbar
     */
    public static void updateProgressBar() {
        // The first tick runs 100 ms later; after that the task reposts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Repeatedly updates the seek bar and duration labels via the handler
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        // Runs until removeCallbacks; if anything throws before the repost, such as a null player,
        // the exception is swallowed and the loop stops until updateProgressBar is called again.
        public void run() {

            try {
                long totalDuration = MusicPlayService.player.getDuration();
                long currentDuration = MusicPlayService.player.getCurrentPosition();

                int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                // Reposted every 1 ms, so the labels below are refreshed on nearly every frame
                // while playing.
                mHandler.postDelayed(this, 1);
                // The left label counts down: with a duration of 200000 ms and position 50000 ms
                // it shows the 150000 ms remaining.
                tvStartDuration.setText(Utilities.milliSecondsToTimer(MusicPlayService.player.getDuration() - MusicPlayService.player.getCurrentPosition()));
                tvTotalDuration.setText(Utilities.milliSecondsToTimer(MusicPlayService.player.getDuration()));

            } catch (Exception ex) {

            }
        }
    };

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);

        // The banner view is built in code and handed to AdaptiveBannerAds together with the
        // container it is placed in.
        AdView adView = new AdView(getActivity());

        AdaptiveBannerAds.AdaptiveBannerAds(adView, frameLayout, getActivity());
        // Preloads an interstitial into AwoInterstitialAds.interstitialAd so a later show call can
        // find it ready; nothing loads when Configs.SHOW_INTERSTITIAL is false.
        AwoInterstitialAds.AdmobInterstitialRequest(getActivity());


        recyclerView = view.findViewById(R.id.recylerview);

        lot1 = view.findViewById(R.id.lot1);
        lot2 = view.findViewById(R.id.lot2);
        lot3 = view.findViewById(R.id.lot3);
        lot4 = view.findViewById(R.id.lot4);
        lot5 = view.findViewById(R.id.lot5);
        lot6 = view.findViewById(R.id.lot6);
        lot7 = view.findViewById(R.id.lot7);
        lot8 = view.findViewById(R.id.lot8);

        seekBar = view.findViewById(R.id.seekBar);

        tvTotalDuration = view.findViewById(R.id.tvTotalDuration);
        tvStartDuration = view.findViewById(R.id.tvStartDuration);

        SongAdapter songAdapter = new SongAdapter(getActivity());

        recyclerView.setAdapter(songAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        tvSongArtistPlayer = view.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = view.findViewById(R.id.tvTitleSongPlayer);

        playerPlay = view.findViewById(R.id.playerPlay);
        playerForward = view.findViewById(R.id.playerForward);
        playerBack = view.findViewById(R.id.playerBack);
        img_circle_player = view.findViewById(R.id.img_circle_player);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A stopped player is prepared and started here so the seek made on release lands
                // on a playing track; a failed prepare is only logged and start is still
                // attempted.
                if (MusicPlayService.player != null) {

                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    if (!MusicPlayService.player.isPlaying()) {

                        try {
                            MusicPlayService.player.prepare();
                            playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MusicPlayService.player.start();
                    }
                }

                // Stops the timer so it does not move the thumb back while the user drags it.
                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR", "OnstartTouching");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Clears any pending tick before updateProgressBar, keeping a single update loop.
                mHandler.removeCallbacks(mUpdateTimeTask);
                Log.i("SEEKBAR", "onStopTrackingTouch");
                if (MusicPlayService.player != null) {
                    int totalDuration = MusicPlayService.player.getDuration();
                    // Converts the seek bar position back into milliseconds of the current track's
                    // duration.
                    int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

                    // forward or backward to certain seconds
                    MusicPlayService.player.seekTo(currentPosition);

                    Log.i("SEEKBAR", Utilities.milliSecondsToTimer(currentPosition));
                }
                updateProgressBar();
            }
        });
        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps back 10000 ms. The target is not clamped at zero. A stopped player can't
                // seek, so nothing happens unless a song is playing.
                if (MusicPlayService.player != null && MusicPlayService.player.isPlaying()) {
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() - 10000);

                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_backward), Toast.LENGTH_SHORT).show();
                }
            }
        });
        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MusicPlayService.player != null && MusicPlayService.player.isPlaying()) {
                    // Adds 10000 ms without clamping to the track's duration.
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() + 10000);

                    Toast.makeText(getActivity(), getResources().getString(R.string.on_second_forward), Toast.LENGTH_SHORT).show();
                }
            }
        });


        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is only used when the service is not running yet.
                Intent service = new Intent(getActivity(), MusicPlayService.class);
                // With the service running, the click toggles the existing player; if the player
                // is null nothing happens.
                if (isMyServiceRunning(MusicPlayService.class)) {
                    if (MusicPlayService.player != null) {

                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                        if (MusicPlayService.player.isPlaying()) {

                            PauseAnimation();
                            // Position is saved before stop because a stopped player has to be
                            // prepared again and would not keep it.
                            pausedPosition = MusicPlayService.player.getCurrentPosition();
                            MusicPlayService.player.stop();

                        } else {

                            try {
                                MusicPlayService.player.prepare();
                                playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            PlayAnimation();
                            MusicPlayService.player.start();
                            // The seek bar is set from the saved position first so it matches
                            // before the timer resumes.
                            seekBar.setProgress(Utilities.getProgressPercentage(pausedPosition, MusicPlayService.player.getDuration()));
                            MusicPlayService.player.seekTo(pausedPosition);
                        }

                    }

                } else {
                    // First play starts the service; from Android O a background start must be a
                    // foreground service start.
                    PlayAnimation();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getActivity(), service);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    } else {
                        getActivity().startService(service);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    }
                }
            }
        });

        // Restores the title, artist and image for MusicPlayService.RESUME_POSITION. Any failure here
        // is ignored so the view is still returned.
        try {
            tvSongArtistPlayer.setText(DataModel.songArtist.get(MusicPlayService.RESUME_POSITION));
            tvTitleSongPlayer.setText(DataModel.songName.get(MusicPlayService.RESUME_POSITION));
            SetPlayerImage(MusicPlayService.RESUME_POSITION);


            // Syncs the animation and play icon to the player's current state when the view is
            // recreated.
            if (MusicPlayService.player != null) {

                if (MusicPlayService.player.isPlaying()) {
                    PlayAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));

                } else {
                    PauseAnimation();
                    playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Compares the class name of each running service the system reports, with
        // Integer.MAX_VALUE placing no cap on how many are returned.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void SetPlayerImage(int pos) {

        try {
            // Reads the file named for this song from the assets image folder; a missing file is
            // logged and leaves the image unchanged, while an index out of range throws out to the
            // caller.
            InputStream inputStream = getContext().getAssets().open("image/" + DataModel.songImagePathName.get(pos));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            img_circle_player.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
