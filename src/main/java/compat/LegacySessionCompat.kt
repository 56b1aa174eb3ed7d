package compat

import android.hardware.camera2.CameraCaptureSession
import camera2.HandlerHolder
import camera2.SessionCompat

/** The capture session wrapper below API 28, which posts on the held handler. */
class LegacySessionCompat(session: CameraCaptureSession, handlerHolder: HandlerHolder) :
    SessionCompat(session, handlerHolder)
