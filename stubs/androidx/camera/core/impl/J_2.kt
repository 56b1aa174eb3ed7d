// Stand-in for CameraX's image reader interface under its shortened name; no served package has it.
package androidx.camera.core.impl

import android.view.Surface
import imagecore.ImageFrame
import java.util.concurrent.Executor

interface J_2 {
    fun acquireLatestImage(): ImageFrame?
    fun close()
    fun f(): Int
    fun g()
    fun getHeight(): Int
    fun getSurface(): Surface
    fun getWidth(): Int
    fun p(): Int
    fun q(): ImageFrame?
    fun t(listener: I_2, executor: Executor)
}
