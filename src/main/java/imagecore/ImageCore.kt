package imagecore

import android.util.Log
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.J_2

interface ReleasableResource {
    fun close()
}

/** An acquired image, released by closing it. */
interface ImageFrame : ReleasableResource

object CameraLog {
    fun warn(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}

/** Tells listener of a new image in its reader, naming adapter as the reader (kind 1). */
class AvailabilityListener(val kind: Int, private val adapter: J_2, private val listener: I_2) : I_2 {
    override fun onImageAvailable(reader: J_2) {
        listener.onImageAvailable(adapter)
    }
}
