/*
 * Receives an asynchronous outcome: a value on success, or a possibly null throwable on failure.
 */
package futures

interface ResultListener {
    fun onSuccess(result: Any?)
    fun onFailure(throwable: Throwable?)
}
