package com.tool.componentbase.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {
    private static final String CLIP = "file:///sdcard/coin.mp3";

    @Test
    public void playsTheClipToItsEndAndTellsTheListener() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 50));
        final int[] completions = {0};
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, () -> completions[0]++, -1, -1);

        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isInPlayState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(player.isInPlayState());
        assertEquals(1, completions[0]);
    }

    @Test
    public void notPlayableClipWaitsPausedUntilAllowed() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, null, -1, -1);
        player.setInitPlayEnable(false);

        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isInPlayState());

        player.changePlayableState(true);
        assertTrue(player.isInPlayState());
    }
}
