package net.p4p.arms.engine.exoplayer.recovery;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

/**
 * Source with one period of durationSeconds seconds, whose content RecoveryMediaPeriod produces.
 */
public class RecoveryMediaSource implements MediaSource
{
   private Timeline timeline;

   private int durationSeconds;

   public RecoveryMediaSource(int durationSeconds)
   {
      this.durationSeconds = durationSeconds;
   }

   @Override
   public MediaPeriod createPeriod(int index, Allocator allocator, long positionUs)
   {
      return new RecoveryMediaPeriod(durationSeconds);
   }

   @Override
   public void maybeThrowSourceInfoRefreshError() throws IOException
   {

   }

   @Override
   public void prepareSource(ExoPlayer exoPlayer, boolean isTopLevelSource, Listener listener)
   {
      // Duration is in microseconds using long arithmetic; the timeline is marked not seekable.
      timeline = new SinglePeriodTimeline(durationSeconds * 1000000L, false);
      // Reported at once, with no manifest.
      listener.onSourceInfoRefreshed(timeline, null);
   }

   @Override
   public void releasePeriod(MediaPeriod mediaPeriod)
   {

   }

   @Override
   public void releaseSource()
   {

   }
}
