package net.p4p.arms.engine.exoplayer.timeddata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One event of a block's timeline: what happens (Type), when (microseconds from the block's start)
 * and the text it shows, if any. Items travel through the player as parcelled samples and sort by
 * time.
 */
public class TimedData implements Parcelable, Comparable<TimedData>
{
   public enum Type
   {
      SHOW_NEXT, SWITCH_PLAYERS, SHOW_CURTAIN, HIDE_CURTAIN, COUNT_UPDATE, CURTAIN_FADE_OUT_IN
   }

   private final Type type;
   private final long timeUs;
   private final CharSequence data;

   public TimedData(Type type, long timeUs, CharSequence data)
   {
      this.type = type;
      this.timeUs = timeUs;
      this.data = data;
   }

   protected TimedData(Parcel in)
   {
      type = Type.values()[in.readInt()];
      timeUs = in.readLong();
      data = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
   }

   public Type getType()
   {
      return type;
   }

   public long getTimeUs()
   {
      return timeUs;
   }

   /**
    * The text shown with the event, spans included; null when it has none.
    */
   public CharSequence getData()
   {
      return data;
   }

   @Override
   public int compareTo(TimedData other)
   {
      return Long.compare(timeUs, other.timeUs);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags)
   {
      dest.writeInt(type.ordinal());
      dest.writeLong(timeUs);
      TextUtils.writeToParcel(data, dest, flags);
   }

   @Override
   public int describeContents()
   {
      return 0;
   }

   public static final Creator<TimedData> CREATOR = new Creator<TimedData>()
   {
      @Override
      public TimedData createFromParcel(Parcel in)
      {
         return new TimedData(in);
      }

      @Override
      public TimedData[] newArray(int size)
      {
         return new TimedData[size];
      }
   };
}
