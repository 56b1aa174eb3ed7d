package imagecore

import android.util.Log
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener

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
class AvailabilityListener(val kind: Int, private val adapter: ImageReaderProxy, private val listener: OnImageAvailableListener) :
    OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReaderProxy) {
        listener.onImageAvailable(adapter)
    }
}
