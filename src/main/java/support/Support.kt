package support

import capture.SessionState
import openers.OpenerRef
import platform.App

class AppReference(val app: App?)

class CaptureSession(val openerRef: OpenerRef) {
    val lock = Any()
    var state = SessionState.INITIALIZED

    /** Ends the close: the session is released. */
    fun finishClose() {
        state = SessionState.RELEASED
    }
}
