/*
 * Exercises MainFragment's player panel against the real MusicPlayService under Robolectric's
 * shadow media player. AppHost gives each song a length of its asset size divided by 4 ms: song 0
 * lasts just over 12 s, song 1 lasts 20 062 ms and song 2 lasts 30 067 ms. Tests tap rows or panel
 * buttons, run the started service by hand and advance the clock to move playback. They then check
 * the player's state and position, the panel's texts and seek bar, the Lottie animations and the
 * play button's drawable.
 */
package com.velnobex.ayoub.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.velnobex.ayoub.Activities.MainActivity;
import com.velnobex.ayoub.AppHost;
import com.velnobex.ayoub.Models.DataModel;
import com.velnobex.ayoub.R;
import com.velnobex.ayoub.Services.MusicPlayService;
import com.velnobex.ayoub.Utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PlayerTest extends AppHost {

    private void tapSong(int position) {
        row(position).performClick();
        // The animations already run before the service starts, so the tap itself starts them.
        assertTrue(MainFragment.lot1.isAnimating() && MainFragment.lot8.isAnimating());
        runServices();
    }

    private void play(Duration duration) {
        // Advancing the clock and then idling moves the shadow player's position and runs the
        // posted progress updates.
        ShadowSystemClock.advanceBy(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        frames(2);
    }

    private int drawableOf(int id) {
        // The resource the background came from tells the play icon from the stop icon.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappedSongPlaysWithItsPanelAndASecondTapSwitchesSongs() {
        tapSong(0);
        MediaPlayer first = MusicPlayService.player;
        assertTrue(first.isPlaying());
        assertEquals(DataModel.songName.get(0), MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals(DataModel.songArtist.get(0), MainFragment.tvSongArtistPlayer.getText().toString());
        play(Duration.ofSeconds(3));
        // getProgressPercentage gives 3 000 × 100 / total = 24 for a total just over 12 s.
        // tvStartDuration shows the time left, about 9 s.
        assertEquals(24, MainFragment.seekBar.getProgress());
        assertEquals("0:12", MainFragment.tvTotalDuration.getText().toString());
        assertEquals("0:09", MainFragment.tvStartDuration.getText().toString());

        tapSong(1);
        // Switching songs stops the service, and onDestroy released the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MusicPlayService.player.isPlaying());
        // Song 1's asset size divided by 4.
        assertEquals(20_062, MusicPlayService.player.getDuration());
        assertEquals(DataModel.songName.get(1), MainFragment.tvTitleSongPlayer.getText().toString());
    }

    @Test
    public void playButtonPausesAndResumesAtTheSamePosition() {
        tapSong(0);
        play(Duration.ofSeconds(3));
        click(R.id.playerPlay);
        assertFalse(MusicPlayService.player.isPlaying());
        assertFalse(MainFragment.lot1.isAnimating());
        // While paused, the button shows ic_stop; while playing, it shows ic_play.
        assertEquals(R.drawable.ic_stop, drawableOf(R.id.playerPlay));
        click(R.id.playerPlay);
        assertTrue(MusicPlayService.player.isPlaying());
        assertTrue(MainFragment.lot1.isAnimating());
        assertTrue(MainFragment.pausedPosition >= 3_000);
        // Playback resumes within 50 ms of where it was paused.
        assertEquals(MainFragment.pausedPosition, MusicPlayService.player.getCurrentPosition(), 50);
        assertEquals(R.drawable.ic_play, drawableOf(R.id.playerPlay));
    }

    @Test
    public void playButtonStartsTheServiceOnTheCurrentSong() {
        // With no song tapped, songPath is empty, so the service plays song 2 (30 067 ms).
        MusicPlayService.RESUME_POSITION = 2;
        click(R.id.playerPlay);
        runServices();
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(30_067, MusicPlayService.player.getDuration());
    }

    @Test
    public void backAndForwardJumpTenSeconds() {
        // With no song playing they do nothing.
        click(R.id.playerBack);
        click(R.id.playerForward);
        // No toast shows that neither button acted.
        assertNull(ShadowToast.getLatestToast());
        tapSong(2);
        // Being 12 s into a 30 s song leaves room for 10 s both ways.
        play(Duration.ofSeconds(12));
        int position = MusicPlayService.player.getCurrentPosition();
        click(R.id.playerForward);
        assertEquals(position + 10_000, MusicPlayService.player.getCurrentPosition(), 50);
        assertEquals(activity.getString(R.string.on_second_forward), ShadowToast.getTextOfLatestToast());
        click(R.id.playerBack);
        // Two jumps, so the tolerance is doubled.
        assertEquals(position, MusicPlayService.player.getCurrentPosition(), 100);
        assertEquals(activity.getString(R.string.on_second_backward), ShadowToast.getTextOfLatestToast());
        click(R.id.playerPlay);
        // A forward jump while paused leaves the position unchanged when playback resumes.
        click(R.id.playerForward);
        click(R.id.playerPlay);
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(position, MusicPlayService.player.getCurrentPosition(), 100);
    }

    @Test
    public void playAfterTheSongEndsPlaysItAgain() {
        tapSong(0);
        // 13 s passes song 0's end, so completion stops the service; runServices then destroys it.
        play(Duration.ofSeconds(13));
        runServices();
        click(R.id.playerPlay);
        runServices();
        assertTrue(MusicPlayService.player.isPlaying());
        assertEquals(DataModel.songName.get(0), MainFragment.tvTitleSongPlayer.getText().toString());
    }

    @Test
    public void releasingTheSeekBarMovesPlaybackToThatPercent() {
        tapSong(2);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // x falls at 75 % of the track between the paddings.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.75f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        frames(2);
        assertEquals(75, seekBar.getProgress());
        // progressToTimer(75, 30 067) = 75 × 30 067 / 100 = 22 550 ms.
        assertEquals(Utilities.progressToTimer(75, 30_067), MusicPlayService.player.getCurrentPosition(), 50);
    }

    @Test
    public void returningToTheAppShowsTheCurrentSongAndPlayState() {
        tapSong(1);
        // The service and the static player outlive the activity; the new activity rebuilds the
        // panel from them.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        show();
        assertEquals(DataModel.songName.get(1), MainFragment.tvTitleSongPlayer.getText().toString());
        assertEquals(DataModel.songArtist.get(1), MainFragment.tvSongArtistPlayer.getText().toString());
        assertTrue(MainFragment.lot1.isAnimating());
        assertEquals(R.drawable.ic_play, drawableOf(R.id.playerPlay));
    }
}
