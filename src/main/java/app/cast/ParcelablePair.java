/*
 * An immutable pair of two StatusValue objects that can be written to a Parcel in the safe-parcel
 * field layout. equals compares the fields one by one with NullableString.equalsNullable, and
 * hashCode uses Arrays.hashCode over the same two fields.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import castinternal.NullableString;
import parcelable.AbstractParcelable;
import safeparcel.SafeParcelWriter;

public final class ParcelablePair extends AbstractParcelable {
   /**
    * Used by Parcelable readers to rebuild instances from a Parcel.
    */
   public static final Parcelable.Creator<ParcelablePair> CREATOR = new TypedParcelCreator(3);
   public final StatusValue first;
   public final StatusValue second;

   public ParcelablePair(StatusValue first, StatusValue second) {
      this.first = first;
      this.second = second;
   }

   public final boolean equals(Object other) {
      boolean fieldsEqual = true;
      boolean result = true;
      // The same reference returns true at once. For any non-ParcelablePair, including null
      // (instanceof is false for null), the result is false.
      if (this != other) {
         if (!(other instanceof ParcelablePair)) {
            result = false;
         } else {
            ParcelablePair pair = (ParcelablePair)other;
            if (!NullableString.equalsNullable(this.first, pair.first) || !NullableString.equalsNullable(this.second, pair.second)) {
               fieldsEqual = false;
            }

            result = fieldsEqual;
         }
      }

      return result;
   }

   public final int hashCode() {
      return Arrays.hashCode(new Object[]{this.first, this.second});
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      // The header value returned here must be handed to finishObjectHeader after the last field
      // write. Readers find the fields by ids 2 and 3.
      int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
      SafeParcelWriter.writeParcelable(parcel, 2, this.first, flags);
      SafeParcelWriter.writeParcelable(parcel, 3, this.second, flags);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
