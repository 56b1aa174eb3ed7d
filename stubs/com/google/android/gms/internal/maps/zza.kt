// Stand-in for the Maps SDK's binder proxy base: the served AAR declares zza() and zzJ() protected.
package com.google.android.gms.internal.maps

import android.os.IBinder
import android.os.Parcel

open class zza(private val remote: IBinder, private val descriptor: String) {
    fun zza(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }

    fun zzJ(code: Int, data: Parcel): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
            return reply
        } catch (e: Exception) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
    }
}
