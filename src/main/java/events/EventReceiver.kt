/*
 * Receives a named event together with its Bundle of parameters.
 */
package events

import android.os.Bundle

interface EventReceiver {
    fun onEvent(name: String, params: Bundle)
}
