package capture

enum class SessionState { INITIALIZED, OPENING, OPENED, CLOSED, RELEASING, RELEASED }

/** Opens capture sessions until it is stopped. */
class SessionOpener {
    @Volatile
    var stopped = false
        private set

    fun stop() {
        stopped = true
    }
}
