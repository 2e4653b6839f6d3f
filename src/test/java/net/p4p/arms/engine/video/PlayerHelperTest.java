package net.p4p.arms.engine.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerHelperTest {

    @Test
    public void givesAPlayingLoopingPlayerAndReleasesIt() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerHelper helper = PlayerHelper.getInstance();

        SimpleExoPlayer first = helper.getLoopingPlayer(context, Uri.parse("file:///android_asset/video/first.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ExoPlayer.STATE_READY, first.getPlaybackState());
        assertTrue(first.getPlayWhenReady());
        assertTrue(first.getCurrentPosition() >= 900);
        // The clip repeats: one window per pass.
        assertTrue(first.getCurrentTimeline().getWindowCount() > 1);

        // A new player releases the previous one.
        SimpleExoPlayer second = helper.getLoopingPlayer(context, Uri.parse("file:///android_asset/video/second.mp4"));
        assertNotSame(first, second);
        assertEquals(ExoPlayer.STATE_IDLE, first.getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ExoPlayer.STATE_READY, second.getPlaybackState());

        helper.releasePlayer();
        assertEquals(ExoPlayer.STATE_IDLE, second.getPlaybackState());
        helper.releasePlayer();
    }
}
