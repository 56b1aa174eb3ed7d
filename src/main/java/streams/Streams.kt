/*
 * A client stream for one method carries a TransportState whose headers and path are set only
 * inside that class, through startStream. The state also exposes a lock object that callers can
 * synchronize on; useGet starts false.
 */
package streams

import rpc.Headers
import rpc.MethodDescriptor

class ClientStream(val method: MethodDescriptor) {
    var useGet = false
    val transportState = TransportState()
}

class TransportState {
    val lock = Any()
    var headers: Headers? = null
        private set
    var path: String? = null
        private set

    companion object {
        /** Starts the stream of state with headers at path. */
        @JvmStatic
        fun startStream(state: TransportState, headers: Headers, path: String) {
            state.headers = headers
            state.path = path
        }
    }
}
