/*
 * Plays a looping video into a TextureView and keeps playback state across view and lifecycle
 * changes. A player needs an available surface, a context and a URI; whichever of initMedia or
 * onSurfaceTextureAvailable supplies the last of these creates the player and gives it the
 * surface. autoPlay and playRequested together decide whether playback starts then and on
 * onResume, and pause clears both. The surface texture is kept when a view goes away, so
 * setVideoPlayerView can hand it to the next TextureView.
 */
package net.p4p.arms.engine.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;

import net.p4p.arms.engine.exoplayer.P4PExoPlayerFactory;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.main.exercises.details.fragmentvideo.VideoPlayerView;

public class VideoPlayer extends VideoPlayerAdapter {

    private boolean autoPlay = false;
    private Context context;
    private SimpleExoPlayer player;
    private boolean playRequested = false;
    private TextureView textureView;
    private Uri uri;
    private VideoPlayerView videoPlayerView;
    private boolean surfaceAvailable;
    private SurfaceTexture surfaceTexture;
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            surfaceAvailable = true;
            startPlaybackIfReady();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = surface;
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            surfaceTexture = surface;
        }
    };

    /**
     * Reuses an existing player and only gives it a new Surface over the stored texture, so a view
     * change keeps the loaded media.
     */
    private void startPlaybackIfReady() {
        if (surfaceAvailable && context != null && uri != null) {
            if(player == null) {
                player = P4PExoPlayerFactory.createLoopingVideoPlayer(context, uri, this);
            }
            player.setVideoSurface(new Surface(surfaceTexture));
            if (autoPlay || playRequested) {
                start();
            }
        }
    }

    public void initMedia(Context context, Uri uri, boolean play) {
        this.context = context;
        this.autoPlay = play;
        // Here the player is always rebuilt, so a new URI replaces the old one; uri is stored only
        // afterwards, and if no surface exists yet the surface callback later builds the player
        // from it.
        if (surfaceAvailable && context != null && uri != null) {
            releasePlayer();
            player = P4PExoPlayerFactory.createLoopingVideoPlayer(context, uri, this);
            player.setVideoSurface(new Surface(surfaceTexture));
            if (autoPlay || playRequested) {
                start();
            }
        }
        this.uri = uri;
    }

    public void onPause() {
        if (player != null) {
            // playRequested is left as start() and pause() set it, so onResume restarts only
            // playback the user had not paused.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        FabricHelper.logException(error);
    }

    public void onResume() {
        if (textureView != null && (autoPlay || playRequested)) {
            start();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (videoPlayerView != null) {
            // Example: 1280x720 with square pixels gives about 1.78; a zero height falls back to 1
            // rather than an infinite ratio.
            float ratio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            videoPlayerView.setRatio(ratio);
        }
    }

    /**
     * Clearing both flags stops onResume and a later surface from restarting playback; with no
     * player the flags are left unchanged.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playRequested = false;
            autoPlay = false;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void releaseView() {
        // The player is kept; setVideoPlayerView must be called before video shows again, and a
        // surface must be available on it before a new player is given one.
        textureView = null;
        surfaceTexture = null;
        surfaceAvailable = false;
        videoPlayerView = null;
    }

    public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
        textureView = videoPlayerView.getTextureView();
        if(surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * playRequested is set only when a player exists.
     */
    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
            playRequested = true;
        }
    }
}
