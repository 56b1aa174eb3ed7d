/*
 * Declares the setters of a ground overlay's options. In the tests, a position comes either from
 * bounds or from a point with sizes, and setting one after the other throws IllegalStateException;
 * a null height is left to the implementer.
 */
package overlays

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mapmodel.ImageDescriptor

interface OverlayBuilder {
    fun setZIndex(zIndex: Float)
    fun setAnchor(u: Float, v: Float)
    fun setTransparency(transparency: Float)
    fun setPositionFromBounds(bounds: LatLngBounds)
    fun setBearing(bearing: Float)
    fun setClickable(clickable: Boolean)
    fun setImage(image: ImageDescriptor)
    fun setPosition(position: LatLng, width: Float?, height: Float?)
    fun setVisible(visible: Boolean)
}
