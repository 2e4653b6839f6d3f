/*
 * Exposes a list of timed data items as a single in-memory track: each item becomes one sample,
 * marshalled to bytes and stamped with the item's time. The player takes the track group and
 * selects the track, and the period hands it a stream that walks the list from the start in list
 * order. Nothing is ever loaded, so preparation completes at once and the whole period counts as
 * buffered. Every stream this period creates shares the same list by reference.
 */
package net.p4p.arms.engine.exoplayer.timeddata;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.p4p.arms.engine.exoplayer.utils.ParcelableUtil;

public class TimedDataMediaPeriod implements MediaPeriod
{

   /**
    * The renderer's supportsFormat matches on this format's sample MIME type.
    */
   public static Format TIMEDDATA_FORMAT = Format.createSampleFormat("timeddata", "/timeddata", 0L);

   private TimedDataSampleStream sampleStream;
   private TrackGroupArray tracks;

   private List<TimedData> timedDataList;

   public TimedDataMediaPeriod(List<TimedData> data)
   {
      timedDataList = data;
   }

   @Override
   public boolean continueLoading(long positionUs)
   {
      return false;
   }

   @Override
   public void discardBuffer(long positionUs)
   {
   }

   @Override
   public long getBufferedPositionUs()
   {
      return C.TIME_END_OF_SOURCE;
   }

   @Override
   public long getDurationUs()
   {
      // The duration is the largest item time, found by a full scan so that list order does not
      // matter; times 0, 2,000,000 and 1,500,000 give 2,000,000, and an empty list gives 0.
      long maxDurationUs = 0;
      for (TimedData data : timedDataList)
      {
         if (data.getTimeUs() > maxDurationUs)
         {
            maxDurationUs = data.getTimeUs();
         }
      }
      return maxDurationUs;
   }

   @Override
   public long getNextLoadPositionUs()
   {
      return C.TIME_END_OF_SOURCE;
   }

   @Override
   public TrackGroupArray getTrackGroups()
   {
      // Built on the first call and reused afterwards.
      if (tracks == null)
      {
         TrackGroup[] groups = new TrackGroup[1];
         groups[0] = new TrackGroup(TIMEDDATA_FORMAT);

         tracks = new TrackGroupArray(groups);
      }
      return tracks;
   }

   @Override
   public void maybeThrowPrepareError() throws IOException
   {
   }

   @Override
   public void prepare(Callback callback)
   {
      // There is nothing to load, so the callback runs before prepare returns.
      callback.onPrepared(this);
   }

   @Override
   public long readDiscontinuity()
   {
      return C.TIME_UNSET;
   }

   @Override
   public long seekToUs(long positionUs)
   {
      return positionUs;
   }

   @Override
   public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs)
   {
      // Only the first non-null selection gets a stream, and none when every selection is null.
      // A new stream starts from the first item and replaces any earlier one.
      int index = -1;
      for (int i = 0; i < selections.length; i++)
      {
         if (selections[i] != null)
         {
            index = i;
            break;
         }
      }

      Arrays.fill(streams, null);
      if (index == -1)
      {
         return positionUs;
      }
      sampleStream = new TimedDataSampleStream(timedDataList);
      streams[index] = sampleStream;
      streamResetFlags[index] = true;
      return positionUs;
   }

   private static final class TimedDataSampleStream implements SampleStream
   {
      List<TimedData> timedDataList;

      private int nextIndex;

      public TimedDataSampleStream(List<TimedData> timedDataList)
      {
         this.timedDataList = timedDataList;

         nextIndex = 0;
      }

      @Override
      public boolean isReady()
      {
         return true;
      }

      @Override
      public void maybeThrowError() throws IOException
      {

      }

      @Override
      public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean requireFormat)
      {
         if (requireFormat)
         {
            formatHolder.format = TIMEDDATA_FORMAT;
            return C.RESULT_FORMAT_READ;
         }

         // A flags-only request returns nothing and leaves nextIndex where it was.
         if (buffer.isFlagsOnly())
         {
            return C.RESULT_NOTHING_READ;
         }

         // Items are emitted in list order, one per read, and every read after the last item
         // returns an end-of-stream buffer.
         if (nextIndex < timedDataList.size())
         {
            TimedData data = timedDataList.get(nextIndex);
            buffer.timeUs = data.getTimeUs();

            byte[] bytes = ParcelableUtil.marshall(data);

            // Grows the buffer to the marshalled size before writing, so items of any length fit.
            buffer.ensureSpaceForWrite(bytes.length);
            buffer.data.put(bytes);

            nextIndex++;
         }
         else
         {
            buffer.clear();
            buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
         }

         return C.RESULT_BUFFER_READ;
      }

      @Override
      public void skipData(long positionUs)
      {
         // Moves nextIndex to the last item whose time is at or before positionUs and stops at the
         // first later one; with times 0, 1,000,000 and 2,000,000 and a position of 1,500,000 it
         // ends at 1. If the first item is already later, nextIndex stays as it was.
         for (int i = 0; i < timedDataList.size(); i++)
         {
            if (timedDataList.get(i).getTimeUs() > positionUs)
            {
               return;
            }

            nextIndex = i;
         }
      }
   }
}
