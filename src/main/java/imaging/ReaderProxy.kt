package imaging

import androidx.camera.core.impl.J_2

/** The image reader that an adapter wraps. */
interface ReaderProxy : J_2
