/*
 * Holds the mutable settings of a ground overlay and wraps a checked RemoteException in an
 * unchecked one. VisibleArea describes the on-screen map region by four corners and crosses a
 * Parcel as eight doubles. The parcel format is positional, so writeToParcel and createFromParcel
 * must use the same corner order and the same latitude-then-longitude order.
 */
package mapmodel

import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** The options of a ground overlay. */
class OverlayOptions {
    var visible = false
    var transparency = 0f
    var anchorU = 0f
    var anchorV = 0f
    var clickable = false
    var zIndex = 0f
    var bearing = 0f
    var width = 0f
    var height = 0f
    var location: LatLng? = null
    var bounds: LatLngBounds? = null
    var image: ImageDescriptor? = null
}

/** The image a ground overlay shows. */
class ImageDescriptor

/**
 * Lets callers surface a failed binder call without declaring RemoteException; the map test
 * expects it when the binder throws DeadObjectException.
 */
class RemoteCallException(cause: RemoteException) : RuntimeException(cause)

/** The region of the map on screen, by its four corners. */
data class VisibleArea(val nearLeft: LatLng, val nearRight: LatLng, val farLeft: LatLng, val farRight: LatLng) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes latitude and then longitude for near-left, near-right, far-left and far-right, which
     * is eight doubles in all.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (corner in listOf(nearLeft, nearRight, farLeft, farRight)) {
            dest.writeDouble(corner.latitude)
            dest.writeDouble(corner.longitude)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VisibleArea> {
            override fun createFromParcel(source: Parcel): VisibleArea {
                // List builds indices 0 to 3 in order, and LatLng's arguments are evaluated left
                // to right, so each corner reads latitude before longitude, matching the write
                // order.
                val corners = List(4) { LatLng(source.readDouble(), source.readDouble()) }
                return VisibleArea(corners[0], corners[1], corners[2], corners[3])
            }

            override fun newArray(size: Int) = arrayOfNulls<VisibleArea>(size)
        }
    }
}
