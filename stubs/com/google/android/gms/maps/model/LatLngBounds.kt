// Stand-in for the Maps SDK's LatLngBounds: only the AAR is served.
package com.google.android.gms.maps.model

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng)
