/*
 * Receives one result value, which may be null.
 */
package results

interface ResultCallback {
    fun onResult(result: Any?)
}
