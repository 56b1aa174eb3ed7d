package tracing

import android.util.Log

object Tracer {
    /** Marks the start of a traced task in the log. */
    fun startTask() {
        Log.v("Tracer", "task started")
    }
}
