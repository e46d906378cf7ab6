/*
 * Checks that the song list has one row per song path and that each of the first three rows shows
 * its song's title, artist and duration text, both on first bind and after row 0 is bound again.
 */
package com.velnobex.ayoub;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.velnobex.ayoub.Models.DataModel;

import org.junit.Test;

import java.util.List;

public class MainActivityTest extends AppHost {

    @Test
    public void listShowsEachSongWithItsTitleArtistAndDuration() {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // The adapter's count is compared with the number of song paths, not with the number of
        // names or artists.
        assertEquals(DataModel.songPathName.size(), list.getAdapter().getItemCount());
        // These are the expected texts for the first three songs only, so later rows are never
        // checked.
        List<String> durations = List.of("0:12", "0:20", "0:30");
        // The second pass repeats every check after row 0 is rebound, so a bind that keeps or
        // appends to old text fails there.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < durations.size(); i++) {
                assertEquals(DataModel.songName.get(i), text(row(i), R.id.tvTitleSong));
                assertEquals(DataModel.songArtist.get(i), text(row(i), R.id.tvSongArtist));
                assertEquals(durations.get(i), text(row(i), R.id.tvSongDuration));
            }
            // The first row's holder is bound again, as a cached or recycled holder is.
            list.getAdapter().notifyItemChanged(0, "rebind");
            // The rebind is handled during these frames, before the next pass reads the rows.
            frames(2);
        }
    }
}
