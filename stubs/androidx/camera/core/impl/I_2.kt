// Stand-in for CameraX's image-available listener under its shortened name; no served package has it.
package androidx.camera.core.impl

fun interface I_2 {
    fun onImageAvailable(reader: J_2)
}
