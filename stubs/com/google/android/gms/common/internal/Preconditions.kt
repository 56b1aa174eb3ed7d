// Stand-in for Google Play services' precondition checks: only the AAR is served.
package com.google.android.gms.common.internal

object Preconditions {
    @JvmStatic
    fun checkArgument(condition: Boolean, message: Any?) {
        if (!condition) throw IllegalArgumentException(message.toString())
    }

    @JvmStatic
    fun checkState(condition: Boolean, message: Any?) {
        if (!condition) throw IllegalStateException(message.toString())
    }
}
