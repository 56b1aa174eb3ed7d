package imaging

import androidx.camera.core.impl.ImageReaderProxy

/** The image reader that an adapter wraps. */
interface ReaderProxy : ImageReaderProxy
