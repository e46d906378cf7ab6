/*
 * Prints one line per song row, then the player's title, artist and elapsed and total times, then
 * draws the whole window into a bitmap and writes it to disk as a PNG.
 */
package com.velnobex.ayoub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnobex.ayoub.Models.DataModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host: mvn -q test -Dtest=StartApp. Prints the screen's texts and saves
 * it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws IOException {
        // Each index in the song path list is turned into a row, so the printout has exactly one
        // line per song.
        for (int i = 0; i < DataModel.songPathName.size(); i++) {
            View row = row(i);
            System.out.println(text(row, R.id.tvTitleSong) + " | " + text(row, R.id.tvSongArtist) + " | " + text(row, R.id.tvSongDuration));
        }
        // The decor view is the window's root, so the player texts and the saved image cover the
        // whole screen, not just the list.
        View screen = activity.getWindow().getDecorView();
        System.out.println("Player: " + text(screen, R.id.tvTitleSongPlayer) + " | " + text(screen, R.id.tvSongArtistPlayer)
                + " | " + text(screen, R.id.tvStartDuration) + " / " + text(screen, R.id.tvTotalDuration));
        // The bitmap takes the decor view's laid-out size, and a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist; otherwise the stream throws and the test fails.
        // Try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
