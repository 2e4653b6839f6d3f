package net.p4p.arms.engine.exoplayer.timeddata;

/**
 * A sample that does not hold a parcelled TimedData.
 */
public class TimedDataDecoderException extends Exception
{
   public TimedDataDecoderException(Throwable cause)
   {
      super(cause);
   }
}
