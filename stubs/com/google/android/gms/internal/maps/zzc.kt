// Stand-in for the Maps SDK's parcel reader: reads a present-flag, then the Parcelable.
package com.google.android.gms.internal.maps

import android.os.Parcel
import android.os.Parcelable

object zzc {
    @JvmStatic
    fun <T : Parcelable> zza(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
}
