package app.bridge

/** An action queued until a delegate exists; execute runs it. */
class PendingAction(private val action: Runnable) {
    fun execute() = action.run()
}
