/*
 * Renders the countdown track by holding at most one decoded value and handing it to the output
 * once the playback position reaches that sample's time. Each render call first posts the held
 * value if it is due, then reads the next sample only if nothing is held, so at most one value is
 * read and at most one is posted per call. Values reach the Output through a Handler on the given
 * looper, or directly on the rendering thread when no looper is given.
 */
package net.p4p.arms.engine.exoplayer.recovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public class RecoveryRenderer extends BaseRenderer implements Handler.Callback
{
   private static String TAG = "RecoveryRenderer";

   public static final int TRACK_TYPE_RECOVERY = 10001;
   private static final int MSG_RECOVERY_DATA = 0;

   public interface Output
   {
      void onRecoveryCount(int recoveryCount);
   }

   private final Handler outputHandler;
   private Output output;

   private RecoveryDecoder decoder;

   private final FormatHolder formatHolder;

   private final DecoderInputBuffer buffer;

   /**
    * recoveryCount and pendingTimeUs are meaningful only while hasPending is true.
    */
   private int recoveryCount;
   private long pendingTimeUs;
   private boolean hasPending;

   private boolean inputStreamEnded;

   public RecoveryRenderer(Looper outputLooper)
   {
      super(TRACK_TYPE_RECOVERY);

      outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
      decoder = new RecoveryDecoder();

      formatHolder = new FormatHolder();
      buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
   }

   private void postRecoveryCount(int recoveryData)
   {
      if (outputHandler != null)
      {
         // The int is boxed into the message object and unboxed again in handleMessage.
         outputHandler.obtainMessage(MSG_RECOVERY_DATA, recoveryData).sendToTarget();
      }
      else
      {
         notifyRecoveryCount(recoveryData);
      }
   }

   private void notifyRecoveryCount(int recoveryCount)
   {
      if (output != null)
      {
         output.onRecoveryCount(recoveryCount);
      }
   }

   @Override
   public boolean handleMessage(Message msg)
   {
      switch (msg.what)
      {
         case MSG_RECOVERY_DATA:
            notifyRecoveryCount((Integer) msg.obj);
            return true;
         default:
            // Only messages that this renderer sends are expected on the handler.
            throw new IllegalStateException();
      }
   }

   @Override
   public boolean isEnded()
   {
      // Reads happen only when nothing is held, so the end of stream is seen only after the last
      // value has been posted.
      return inputStreamEnded;
   }

   @Override
   public boolean isReady()
   {
      return true;
   }

   @Override
   protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException
   {
      // Drops a value read before the reset and lets reading resume after a seek back from the
      // end of the stream.
      hasPending = false;
      inputStreamEnded = false;
   }

   @Override
   public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException
   {
      if (hasPending && (pendingTimeUs <= positionUs))
      {
         postRecoveryCount(recoveryCount);
         hasPending = false;
      }

      // Posting happens before reading, so a value read here waits for a later call even if its
      // time has already passed.
      if (!hasPending && !inputStreamEnded)
      {
         // Resets data and flags so a flag from the previous sample is not read again.
         buffer.clear();
         int result = readSource(formatHolder, buffer, false);

         if (result == C.RESULT_BUFFER_READ)
         {
            if (buffer.isEndOfStream())
            {
               inputStreamEnded = true;
               return;
            }
            // Decode-only samples are dropped without being held, and the next read happens on the
            // following call.
            if (buffer.isDecodeOnly())
            {
               return;
            }
            // Makes the written bytes readable from the start for the decoder.
            buffer.flip();

            recoveryCount = decoder.decode(buffer);
            pendingTimeUs = buffer.timeUs;
            hasPending = true;
         }
      }
   }

   public void setOutput(Output output)
   {
      this.output = output;
   }

   @Override
   public int supportsFormat(Format format) throws ExoPlaybackException
   {
      if (format.sampleMimeType.equalsIgnoreCase(RecoveryMediaPeriod.RECOVERY_FORMAT.sampleMimeType))
      {
         return 4; // FORMAT_HANDLED
      }
      return FORMAT_UNSUPPORTED_TYPE;
   }

}
