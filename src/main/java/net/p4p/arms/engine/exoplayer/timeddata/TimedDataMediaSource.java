package net.p4p.arms.engine.exoplayer.timeddata;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Source whose single period plays the given TimedData items.
 */
public class TimedDataMediaSource implements MediaSource
{
   private Timeline timeline;

   private List<TimedData> timedDataList;

   public TimedDataMediaSource(List<TimedData> data)
   {
      // Sorts the caller's list in place using TimedData's own ordering; periods created later
      // read the sorted list.
      Collections.sort(data);
      timedDataList = data;
   }

   @Override
   public MediaPeriod createPeriod(int index, Allocator allocator, long positionUs)
   {
      return new TimedDataMediaPeriod(timedDataList);
   }

   @Override
   public void maybeThrowSourceInfoRefreshError() throws IOException
   {

   }

   @Override
   public void prepareSource(ExoPlayer exoPlayer, boolean isTopLevelSource, Listener listener)
   {
      // Takes the duration from the last item after sorting, so the list must not be empty. The
      // timeline is marked not seekable.
      timeline = new SinglePeriodTimeline(timedDataList.get(timedDataList.size() - 1).getTimeUs(), false);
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
