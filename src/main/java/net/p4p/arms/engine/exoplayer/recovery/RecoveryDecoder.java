package net.p4p.arms.engine.exoplayer.recovery;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Reads the seconds left from a RecoveryMediaPeriod sample, the one int it holds.
 */
public class RecoveryDecoder
{
   public int decode(DecoderInputBuffer buffer)
   {
      return buffer.data.getInt();
   }
}
