package net.p4p.arms.engine.exoplayer.recovery;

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

/**
 * Media period that builds its samples in memory. Each sample is one 4-byte int, one per second,
 * counting down from durationSeconds to 0, on a single track of RECOVERY_FORMAT.
 */
public class RecoveryMediaPeriod implements MediaPeriod
{

   /**
    * RecoveryRenderer.supportsFormat matches on this sample MIME type, so the two must stay in
    * step.
    */
   public static Format RECOVERY_FORMAT = Format.createSampleFormat("recovery", "/recovery", 0L);

   private RecoverySampleStream sampleStream;
   private TrackGroupArray tracks;

   private int durationSeconds;

   public RecoveryMediaPeriod(int durationSeconds)
   {
      this.durationSeconds = durationSeconds;
   }

   @Override
   public boolean continueLoading(long positionUs)
   {
      // Nothing is ever loaded; readData produces every sample on demand.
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
      // The long literal makes the product long, so large second counts do not overflow int.
      return durationSeconds * 1000000L;
   }

   @Override
   public long getNextLoadPositionUs()
   {
      return C.TIME_END_OF_SOURCE;
   }

   @Override
   public TrackGroupArray getTrackGroups()
   {
      if (tracks == null)
      {
         TrackGroup[] groups = new TrackGroup[1];
         groups[0] = new TrackGroup(RECOVERY_FORMAT);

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
      // A new stream starts at index 0 and replaces any earlier one.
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
      sampleStream = new RecoverySampleStream(durationSeconds);
      streams[index] = sampleStream;
      streamResetFlags[index] = true;
      return positionUs;
   }

   private static final class RecoverySampleStream implements SampleStream
   {

      private final int count;

      private int index;

      public RecoverySampleStream(int dataSize)
      {
         count = dataSize;
         index = 0;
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
            formatHolder.format = RECOVERY_FORMAT;
            return C.RESULT_FORMAT_READ;
         }

         if (buffer.isFlagsOnly())
         {
            // A flags-only read must not use up a sample.
            return C.RESULT_NOTHING_READ;
         }

         // Runs count + 1 times. For count 3, samples at 0, 1, 2 and 3 s carry 3, 2, 1 and 0, then
         // end of stream follows.
         if (index < count + 1)
         {
            buffer.timeUs = index * 1000000L; //One per second
            buffer.ensureSpaceForWrite(4);
            buffer.data.putInt(count - index);
            index++;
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
         // Truncates to whole seconds: 2,500,000 us resumes at index 2, the sample at 2 s.
         index = (int) (positionUs / 1000000L);
      }
   }
}
