/*
 * Renders the timed data track through a five-slot ring queue. Each render call reads at most one
 * item while the queue has room, then dispatches at most one queued item whose time the playback
 * position has reached. Items reach the Output through a Handler on the given looper, or directly
 * on the rendering thread when no looper is given. Disabling the renderer or resetting the
 * position empties the queue.
 */
package net.p4p.arms.engine.exoplayer.timeddata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.util.Arrays;

public class TimedDataRenderer extends BaseRenderer implements Handler.Callback
{
   private static String TAG = "TimedDataRenderer";

   public static final int TRACK_TYPE_TIMEDDATA = 10002;
   private static final int MSG_TIMED_DATA = 0;

   public interface Output
   {
      void onTimedData(TimedData timedData);
   }

   /**
    * Capacity of the ring queue; when it is full, reading pauses until an item is dispatched.
    */
   private static final int DATA_SIZE = 5;

   private final Handler outputHandler;
   private Output output;

   private TimedDataDecoder decoder;

   private final FormatHolder formatHolder;

   private final DecoderInputBuffer buffer;

   private final TimedData[] pendingData;
   private final long[] pendingTimesUs;

   /**
    * head is the slot of the oldest queued item and pendingCount is how many items follow from it,
    * wrapping modulo DATA_SIZE.
    */
   private int head;
   private int pendingCount;

   private boolean inputStreamEnded;

   public TimedDataRenderer(Looper outputLooper)
   {
      super(TRACK_TYPE_TIMEDDATA);

      outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
      decoder = new TimedDataDecoder();

      formatHolder = new FormatHolder();

      buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
      pendingData = new TimedData[DATA_SIZE];
      pendingTimesUs = new long[DATA_SIZE];
   }

   private void clearBuffer()
   {
      // Nulls the slots so that dropped items are no longer referenced.
      Arrays.fill(pendingData, null);
      head = 0;
      pendingCount = 0;
   }

   private void dispatchTimedData(TimedData timedData)
   {
      if (outputHandler != null)
      {
         outputHandler.obtainMessage(MSG_TIMED_DATA, timedData).sendToTarget();
      }
      else
      {
         notifyTimedData(timedData);
      }
   }

   private void notifyTimedData(TimedData timedData)
   {
      if (output != null)
      {
         output.onTimedData(timedData);
      }
   }

   @Override
   public boolean handleMessage(Message msg)
   {
      switch (msg.what)
      {
         case MSG_TIMED_DATA:
            TimedData timedData = (TimedData) msg.obj;
            notifyTimedData(timedData);
            return true;
         default:
            throw new IllegalStateException();
      }
   }

   @Override
   public boolean isEnded()
   {
      // The renderer ends only after the stream has ended and every queued item has been
      // dispatched.
      return inputStreamEnded && pendingCount == 0;
   }

   @Override
   public boolean isReady()
   {
      return true;
   }

   @Override
   protected void onDisabled()
   {
      clearBuffer();
      super.onDisabled();
   }

   @Override
   protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException
   {
      clearBuffer();
      // Allows reading again after a seek back from the end of the stream.
      inputStreamEnded = false;
   }

   @Override
   public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException
   {
      if (!inputStreamEnded && pendingCount < DATA_SIZE)
      {
         // Resets data and flags so the previous sample's flags are not seen again.
         buffer.clear();
         int result = readSource(formatHolder, buffer, false);
         if (result == C.RESULT_BUFFER_READ)
         {
            if (buffer.isEndOfStream())
            {
               inputStreamEnded = true;
            }
            else if (!buffer.isDecodeOnly())
            {
               buffer.flip();
               try
               {
                  // The write slot follows the queued items: with head 3 and pendingCount 4 it is
                  // (3 + 4) % 5 = 2.
                  int pendingIndex = (head + pendingCount) % DATA_SIZE;
                  pendingData[pendingIndex] = decoder.decode(buffer);

                  pendingTimesUs[pendingIndex] = buffer.timeUs;

                  pendingCount++;
               }
               catch (TimedDataDecoderException e)
               {
                  // A decode failure stops playback as a renderer error that carries this
                  // renderer's index.
                  throw ExoPlaybackException.createForRenderer(e, getIndex());
               }
            }
         }
      }

      // Only the oldest item is checked, so items go out in queue order and at most one per call;
      // an item read earlier in this same call can be dispatched right away.
      if ((pendingCount > 0) && (pendingTimesUs[head] <= positionUs))
      {
         dispatchTimedData(pendingData[head]);
         pendingData[head] = null;
         head = (head + 1) % DATA_SIZE;
         pendingCount--;
      }
   }

   public void setOutput(Output output)
   {
      this.output = output;
   }

   @Override
   public int supportsFormat(Format format) throws ExoPlaybackException
   {
      if (format.sampleMimeType.equalsIgnoreCase(TimedDataMediaPeriod.TIMEDDATA_FORMAT.sampleMimeType))
      {
         return 4; // FORMAT_HANDLED
      }
      return FORMAT_UNSUPPORTED_TYPE;
   }

}
