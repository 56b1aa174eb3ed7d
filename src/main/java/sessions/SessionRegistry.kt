/*
 * Hands out one SessionRegistry per App, created on first request under a class-wide lock; weak
 * keys let an App that is otherwise unreachable drop its entry.
 */
package sessions

import java.util.WeakHashMap
import platform.App

/** One registry entry per app. */
class SessionRegistry private constructor() {
    companion object {
        private val entries = WeakHashMap<App, SessionRegistry>()

        @JvmStatic
        @Synchronized
        fun forApp(app: App): SessionRegistry = entries.getOrPut(app) { SessionRegistry() }
    }
}
