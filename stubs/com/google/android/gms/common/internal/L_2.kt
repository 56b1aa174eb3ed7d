// Stand-in for Google Play services' precondition checks under their shortened name: only the AAR is served.
package com.google.android.gms.common.internal

object L_2 {
    @JvmStatic
    fun a(message: Any?, condition: Boolean) {
        if (!condition) throw IllegalArgumentException(message.toString())
    }

    @JvmStatic
    fun j(message: Any?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message.toString())
    }
}
