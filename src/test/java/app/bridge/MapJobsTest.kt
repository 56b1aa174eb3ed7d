package app.bridge

import android.os.Binder
import android.os.DeadObjectException
import android.os.Parcel
import com.google.android.gms.maps.internal.ProjectionServiceStandIn
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import mapmodel.ImageDescriptor
import mapmodel.OverlayOptions
import mapmodel.RemoteCallException
import mapmodel.VisibleArea
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import overlays.OverlayBuilder
import remote.ProjectionProxy

@RunWith(RobolectricTestRunner::class)
class MapJobsTest {
    @Test
    fun visibleMapRegion() {
        val area = VisibleArea(LatLng(1.0, 2.0), LatLng(1.0, 3.5), LatLng(4.0, 2.0), LatLng(4.0, 3.5))
        // The region crosses the binder as a parcel and, being a data class, compares equal to the
        // original.
        assertEquals(area, DelegatingAdapter(ProjectionProxy(ProjectionServiceStandIn(area)), 0).fetchVisibleRegion())

        val deadService = object : Binder() {
            // DeadObjectException is a RemoteException, so every transaction fails the way a dead
            // service would.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean = throw DeadObjectException()
        }
        assertThrows(RemoteCallException::class.java) { DelegatingAdapter(ProjectionProxy(deadService), 0).fetchVisibleRegion() }
    }

    @Test
    fun buildGroundOverlayOptions() {
        // The single-int constructor creates fresh OverlayOptions as the target, visible and
        // anchored at the centre, 0.5 by 0.5.
        val adapter = DelegatingAdapter(0)
        val options = adapter.target as OverlayOptions
        assertEquals(listOf(true, 0f, 0.5f, 0.5f, false), listOf(options.visible, options.transparency, options.anchorU, options.anchorV, options.clickable))

        val builder: OverlayBuilder = adapter
        val image = ImageDescriptor()
        val position = LatLng(1.0, 2.0)
        builder.setZIndex(3f)
        builder.setAnchor(0.25f, 0.75f)
        builder.setTransparency(0.4f)
        // A bearing of -90 is stored as 270, as the assertion below expects.
        builder.setBearing(-90f)
        builder.setClickable(true)
        builder.setVisible(false)
        builder.setImage(image)
        // With a null height, -1 is stored in its place.
        builder.setPosition(position, 10f, null)
        assertEquals(
            listOf(3f, 0.25f, 0.75f, 0.4f, 270f, true, false, image, position, 10f, -1f),
            with(options) { listOf(zIndex, anchorU, anchorV, transparency, bearing, clickable, visible, this.image, location, width, height) }
        )
        builder.setPosition(position, 10f, 20f)
        assertEquals(20f, options.height)

        // Transparency must lie within 0 to 1, so both values just outside are rejected.
        for (transparency in listOf(-0.1f, 1.1f)) {
            assertThrows(IllegalArgumentException::class.java) { builder.setTransparency(transparency) }
        }
        // A negative width or a negative height is rejected.
        assertThrows(IllegalArgumentException::class.java) { builder.setPosition(position, -1f, null) }
        assertThrows(IllegalArgumentException::class.java) { builder.setPosition(position, 1f, -1f) }
        val bounds = LatLngBounds(LatLng(0.0, 0.0), LatLng(1.0, 1.0))
        // This builder already has a point position, so bounds are refused.
        assertThrows(IllegalStateException::class.java) { builder.setPositionFromBounds(bounds) }

        val fromBounds = DelegatingAdapter(0)
        fromBounds.setPositionFromBounds(bounds)
        assertEquals(bounds, (fromBounds.target as OverlayOptions).bounds)
        // The reverse also holds: after bounds, a point position is refused.
        assertThrows(IllegalStateException::class.java) { fromBounds.setPosition(position, 1f, null) }
    }
}
