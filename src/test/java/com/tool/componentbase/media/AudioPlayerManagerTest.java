/*
 * Plays short clips through AudioPlayerManager on Robolectric's ShadowMediaPlayer, advancing the
 * main looper's clock to reach chosen points in playback. Each clip is registered with
 * addMediaInfo before use, giving its duration and preparation delay in milliseconds. setArgument
 * returns the manager, so it can be chained with play. Its completion callback may be null and
 * here counts finished clips.
 */
package com.tool.componentbase.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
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
    private static final String LONG_CLIP = "file:///sdcard/tune.mp3";

    @Test
    public void playsTheClipToItsEndAndTellsTheListener() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 50));
        final int[] completions = {0};
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, () -> completions[0]++, -1, -1);

        player.play();
        // 100 ms covers the 50 ms preparation delay, so playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isInPlayState());

        // Another 2500 ms runs past the 2000 ms clip end, so playback has stopped and completion
        // fired exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(player.isInPlayState());
        assertEquals(1, completions[0]);
    }

    @Test
    public void newClipReplacesAPausedOne() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LONG_CLIP), new ShadowMediaPlayer.MediaInfo(6000, 0));
        final int[] completions = {0};
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, null, -1, -1);
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Paused 100 ms into the 2000 ms CLIP.
        player.pause();

        player.setArgument(LONG_CLIP, () -> completions[0]++, -1, -1).play();
        // 3000 ms is past where CLIP would have ended but inside the 6000 ms LONG_CLIP. Still
        // playing with no completion shows that the new clip replaced the paused one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(player.isInPlayState());
        assertEquals(0, completions[0]);
    }

    @Test
    public void playStartsAgainAfterAnError() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 0);
        // The error fires 500 ms into playback, so after idling 1000 ms the player has left the
        // play state.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), info);
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, null, -1, -1);
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(player.isInPlayState());

        // A second play after the error must start playback again. 100 ms is enough because this
        // clip has no preparation delay.
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isInPlayState());
    }

    @Test
    public void notPlayableClipWaitsPausedUntilAllowed() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioPlayerManager player = new AudioPlayerManager().setArgument(CLIP, null, -1, -1);
        // With initial play disabled, play leaves the player out of the play state even after the
        // looper idles.
        player.setInitPlayEnable(false);

        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isInPlayState());

        player.changePlayableState(true);
        // changePlayableState(true) starts playback at once: no looper step runs before this
        // check.
        assertTrue(player.isInPlayState());
    }
}
