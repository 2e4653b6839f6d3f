package net.p4p.arms.engine.exoplayer.timeddata;

import android.os.Parcel;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import net.p4p.arms.engine.exoplayer.utils.ParcelableUtil;

/**
 * Turns a TimedDataMediaPeriod sample, a TimedData that ParcelableUtil marshalled, back into the
 * item.
 */
public class TimedDataDecoder
{
   /**
    * Reads the buffer's data from its position to its limit.
    */
   public TimedData decode(DecoderInputBuffer buffer) throws TimedDataDecoderException
   {
      byte[] bytes = new byte[buffer.data.remaining()];
      buffer.data.get(bytes);

      Parcel parcel = ParcelableUtil.unmarshall(bytes);
      try
      {
         return TimedData.CREATOR.createFromParcel(parcel);
      }
      catch (RuntimeException e)
      {
         throw new TimedDataDecoderException(e);
      }
      finally
      {
         parcel.recycle();
      }
   }
}
