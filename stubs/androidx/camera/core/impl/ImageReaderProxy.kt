// Stand-in for CameraX's image reader interface and its image-available listener: only the AAR is served.
package androidx.camera.core.impl

import android.view.Surface
import imagecore.ImageFrame
import java.util.concurrent.Executor

interface ImageReaderProxy {
    fun acquireLatestImage(): ImageFrame?
    fun close()
    fun f(): Int
    fun clearOnImageAvailableListener()
    fun getHeight(): Int
    fun getSurface(): Surface
    fun getWidth(): Int
    fun p(): Int
    fun acquireNextImage(): ImageFrame?
    fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor)

    fun interface OnImageAvailableListener {
        fun onImageAvailable(reader: ImageReaderProxy)
    }
}
