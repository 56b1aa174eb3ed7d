package overlays

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mapmodel.ImageDescriptor

interface OverlayBuilder {
    fun setZIndex(f: Float)
    fun setAnchor(u: Float, v: Float)
    fun setTransparency(opacity: Float)
    fun setPositionFromBounds(bounds: LatLngBounds)
    fun setBearing(anchorRotation: Float)
    fun setClickable(visible: Boolean)
    fun setImage(opts: ImageDescriptor)
    fun setPosition(position: LatLng, width: Float?, height: Float?)
    fun setVisible(visible: Boolean)
}
