package camera2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.os.Handler

class CharacteristicsCompat(private val characteristics: CameraCharacteristics) {
    /** The value stored under key, or null when the camera does not report it. */
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

/** The handler a capture session posts its callbacks on below API 28. */
class HandlerHolder(val handler: Handler)

/** Wraps a capture session; API 28 and later need no handler, so handlerHolder is null there. */
open class SessionCompat(val session: CameraCaptureSession, val handlerHolder: HandlerHolder?)
