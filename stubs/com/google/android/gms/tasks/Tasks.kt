// Stand-in for Google Play services' tasks (Task, SuccessContinuation, Tasks.forResult): only the AAR is served.
package com.google.android.gms.tasks

class Task<T>(val result: T)

fun interface SuccessContinuation<TResult, TContinuationResult> {
    fun then(input: TResult): Task<TContinuationResult>
}

object Tasks {
    @JvmStatic
    fun <T> forResult(result: T): Task<T> = Task(result)
}
