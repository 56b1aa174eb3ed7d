// Stand-in for the map renderer's projection service, which is not rebuilt here: a Binder that
// answers transaction 3 with the VisibleArea it was given, as a present-flag and then the parcelable.
package com.google.android.gms.maps.internal

import android.os.Binder
import android.os.Parcel
import mapmodel.VisibleArea
import remote.ProjectionProxy

class ProjectionServiceStandIn(private val visibleArea: VisibleArea) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 3) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(ProjectionProxy.DESCRIPTOR)
        reply!!.writeNoException()
        reply.writeInt(1)
        visibleArea.writeToParcel(reply, 0)
        return true
    }
}
