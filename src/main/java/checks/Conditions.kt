/*
 * Throws IllegalStateException carrying the message when the condition is false; the message comes
 * first.
 */
package checks

object Conditions {
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}
