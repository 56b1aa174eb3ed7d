package remote

import android.os.IBinder
import com.google.android.gms.internal.maps.zza

/** Calls the map's projection service through its binder. */
class ProjectionProxy(remote: IBinder) : zza(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "com.google.android.gms.maps.internal.IProjectionDelegate"
    }
}
