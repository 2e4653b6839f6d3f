package net.p4p.arms.engine.exoplayer.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelables as bytes, so that they can travel as the samples of a media period.
 */
public class ParcelableUtil
{
   public static byte[] marshall(Parcelable parcelable)
   {
      Parcel parcel = Parcel.obtain();
      try
      {
         parcelable.writeToParcel(parcel, 0);
         return parcel.marshall();
      }
      finally
      {
         parcel.recycle();
      }
   }

   /**
    * A parcel holding the bytes, read from its start; the caller recycles it.
    */
   public static Parcel unmarshall(byte[] bytes)
   {
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(bytes, 0, bytes.length);
      parcel.setDataPosition(0);
      return parcel;
   }
}
