// Stand-in for the Maps SDK's LatLng: only the AAR is served.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
