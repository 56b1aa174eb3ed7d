package measurement

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenu

/** A part of a Scope, usable once initialized. */
abstract class ScopedComponent(val scope: Scope) {
    @Volatile
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    fun checkInitialized() = check(initialized) { "${javaClass.simpleName} is not initialized" }
}

/** The measurement components of one app, with the worker thread they run on. */
class Scope(context: Context) {
    @Volatile
    private var workerThread: Thread? = null
    val worker: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "measurement-worker").also { workerThread = it }
    }
    val prefs = SessionPrefs(this, context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE))
    val logger = Logger(this)
    val eventLogger = EventLogger(this)
    private val connection = MeasurementConnection()
    var enabled = true

    init {
        prefs.initialize()
        logger.initialize()
        eventLogger.initialize()
    }

    fun connection() = connection

    fun isEnabled() = enabled

    fun isOnWorker() = Thread.currentThread() === workerThread

    companion object {
        @JvmStatic
        fun checkPrefs(prefs: SessionPrefs) = prefs.checkInitialized()

        @JvmStatic
        fun checkLogger(logger: Logger) = logger.checkInitialized()

        @JvmStatic
        fun checkEvents(events: EventLogger) = events.checkInitialized()
    }
}

/** One preference value of type T (Boolean, Long or String). */
class StoredValue<T>(private val preferences: SharedPreferences, private val key: String, private val default: T) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T = (preferences.all[key] ?: default) as T

    fun set(value: T) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String?)
        }
        editor.apply()
    }
}

class SessionPrefs(scope: Scope, preferences: SharedPreferences) : ScopedComponent(scope) {
    val newSessionFlag = StoredValue(preferences, "start_new_session", false)
    val lastEngagement = StoredValue(preferences, "last_engagement", 0L)
    val sessionIdValue = StoredValue(preferences, "session_id", 0L)
    val referrerValue = StoredValue<String?>(preferences, "referrer", null)

    /** True when more than the session timeout has passed since the last engagement. */
    fun isSessionExpired(now: Long) = now - lastEngagement.get() > SESSION_TIMEOUT_MILLIS

    companion object {
        const val SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L
    }
}

/** Writes lines to android.util.Log at its priority under its tag. */
class LogChannel(private val priority: Int, private val tag: String) {
    fun log(message: String) = write(message)

    fun logOne(arg: Any?, message: String) = write(message, arg)

    fun logTwo(message: String, a: Any?, b: Any?) = write(message, a, b)

    fun logThree(message: String, a: Any?, b: Any?, c: Any?) = write(message, a, b, c)

    private fun write(message: String, vararg args: Any?) {
        Log.println(priority, tag, if (args.isEmpty()) message else message + ": " + args.joinToString(", "))
    }
}

/** The app's lines go under "FA", the service's under "FA-SVC", unmonitored ones under "FA-LOCAL". */
class Logger(scope: Scope) : ScopedComponent(scope) {
    val verbose = LogChannel(Log.VERBOSE, "FA")
    val debug = LogChannel(Log.DEBUG, "FA")
    val info = LogChannel(Log.INFO, "FA")
    val error = LogChannel(Log.ERROR, "FA")
    val serviceError = LogChannel(Log.ERROR, "FA-SVC")
    val quietError = LogChannel(Log.ERROR, "FA-LOCAL")
    val warning = LogChannel(Log.WARN, "FA")
    val serviceWarning = LogChannel(Log.WARN, "FA-SVC")
    val quietWarning = LogChannel(Log.WARN, "FA-LOCAL")
}

data class LoggedEvent(val origin: String, val name: String, val params: Bundle, val timestamp: Long)

/** Keeps the logged events and the latest value of each user property. */
class EventLogger(scope: Scope) : ScopedComponent(scope) {
    val events: MutableList<LoggedEvent> = Collections.synchronizedList(ArrayList())
    val userProperties: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())

    fun logEvent(origin: String, name: String, params: Bundle, timestamp: Long) {
        events.add(LoggedEvent(origin, name, params, timestamp))
    }

    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) {
        userProperties[name] = value
    }
}

/** The link to the measurement service; each reset drops it and starts a new generation. */
class MeasurementConnection {
    @Volatile
    var generation = 0
        private set

    fun reset() {
        generation++
    }
}

class SessionTracker(scope: Scope) : ScopedComponent(scope) {
    fun checkOnWorker() = check(scope.isOnWorker()) { "Call expected from the worker thread" }
}

class LogForwarder(scope: Scope) : ScopedComponent(scope)

/**
 * A deferred action picked by kind. Kind 13 is a hover's submenu action: it closes the menu shown
 * after the hovered one (a), if any, then opens the hovered item's (b) submenu through its menu (c).
 */
class DeferredRunnable(private val owner: Any, private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 13) {
            (a as ShownMenu?)?.menu?.close()
            val item = b as MenuEntry
            if (item.hasSubMenu()) {
                (c as MenuModel).performIdentifierAction(item.itemId, Menu.FLAG_PERFORM_NO_CLOSE)
            }
        }
    }
}
