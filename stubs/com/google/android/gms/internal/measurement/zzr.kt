// Stand-in for the measurement library's log sink interface under its shortened name: only the AAR is served.
package com.google.android.gms.internal.measurement

interface zzr {
    fun zza(level: Int, message: String, args: List<*>, service: Boolean, monitored: Boolean)
}
