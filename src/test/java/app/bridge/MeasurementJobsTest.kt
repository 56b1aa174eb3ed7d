/*
 * Runs the measurement kinds of DelegatingAdapter against Robolectric's application. A Context
 * adapter checks a preferences file for a restored install, and a two-argument adapter turns
 * analytics events into crash breadcrumbs once a handler is registered. A SessionTracker adapter
 * starts and times out sessions on the Scope's worker, AppReference and AppModule adapters provide
 * values, and a LogForwarder adapter routes log calls to Logger channels.
 */
package app.bridge

import android.content.Context
import android.os.Bundle
import components.AppModule
import java.io.File
import measurement.LogForwarder
import measurement.Scope
import measurement.SessionTracker
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import platform.App
import reporting.BreadcrumbHandler
import reporting.CrashCore
import sessions.SessionRegistry
import support.AppReference

@RunWith(RobolectricTestRunner::class)
class MeasurementJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun restoredInstallCheck() {
        val prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        prefs.edit().putString("token", "restored").commit()
        // The file holds a value and no marker exists yet, so this adapter, kind 1 over these
        // preferences, clears them and creates the marker in the no-backup directory.
        val adapter = DelegatingAdapter(context)
        assertEquals(1, adapter.kind)
        assertSame(prefs, adapter.target)
        assertTrue(prefs.all.isEmpty())
        assertTrue(File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").exists())

        prefs.edit().putString("token", "fresh").commit()
        // Now that the marker exists, building again leaves the preferences untouched.
        DelegatingAdapter(context)
        assertEquals("fresh", prefs.getString("token", null))
    }

    @Test
    fun analyticsEventsAsCrashBreadcrumbs() {
        val core = CrashCore(System.currentTimeMillis())
        val adapter = DelegatingAdapter(0, false)
        // No handler is registered yet, so this event is dropped; the log ends with a single
        // entry.
        adapter.onEvent("dropped", Bundle())
        adapter.registerHandler(BreadcrumbHandler(core))
        adapter.onEvent("purchase", Bundle().apply { putString("item", "book") })
        // The common worker has one thread, so waiting on an empty task ensures the earlier queued
        // log task has run.
        core.workers.common.submit {}.get()
        val entry = core.log.single()
        // The entry is the elapsed milliseconds, a space, and a literal prefix followed by the
        // event's JSON.
        assertTrue(entry, entry.matches(Regex("\\d+ \\Q\$A\$:{\"name\":\"purchase\",\"parameters\":{\"item\":\"book\"}}\\E")))
    }

    @Test
    fun measurementSessions() {
        val scope = Scope(context)
        val adapter = DelegatingAdapter(SessionTracker(scope).apply { initialize() }, 0)
        val prefs = scope.prefs
        val events = scope.eventLogger.events
        // Runs the block on the Scope's worker thread and waits for it to finish.
        fun onWorker(work: () -> Unit) = scope.worker.submit(work).get()

        // Called off the worker thread, recordActivity fails its thread check.
        assertThrows(IllegalStateException::class.java) { adapter.recordActivity(5_500L) }
        prefs.referrerValue.set("campaign")
        // The first activity at 7_205_500 ms starts a session with id 7_205_500 / 1000 = 7_205. It
        // logs "_s" with that id and "_ssr" with the stored referrer as "_ffr", clears the
        // new-session flag and resets the connection once.
        onWorker { adapter.recordActivity(7_205_500L) }
        assertEquals(7_205L, scope.eventLogger.userProperties["_sid"])
        assertEquals(7_205L, prefs.sessionIdValue.get())
        assertEquals(listOf("_s", "_ssr"), events.map { it.name })
        assertEquals(7_205L, events[0].params.getLong("_sid"))
        assertEquals("campaign", events[1].params.getString("_ffr"))
        assertFalse(prefs.newSessionFlag.get())
        assertEquals(1, scope.connection().generation)

        // This is 60_000 ms after the last activity, well under the 1_800_000 ms timeout, so only
        // the engagement time moves.
        onWorker { adapter.recordActivity(7_265_500L) }
        assertEquals(7_265_500L, prefs.lastEngagement.get())
        assertEquals(2, events.size)

        // The check starts a second session: another "_s" and "_ssr" pair is added and the
        // engagement time moves forward.
        onWorker { adapter.checkSessionTimeout() }
        assertEquals(listOf("_s", "_ssr", "_s", "_ssr"), events.map { it.name })
        assertTrue(prefs.lastEngagement.get() > 7_265_500L)

        scope.enabled = false
        // One hour, 3_600_000 ms, exceeds the timeout, but with the scope disabled no events are
        // logged; only the new-session flag is set.
        onWorker { adapter.recordActivity(prefs.lastEngagement.get() + 3_600_000L) }
        assertEquals(4, events.size)
        assertTrue(prefs.newSessionFlag.get())
    }

    @Test
    fun provideAValue() {
        val app = App()
        // A kind-3 adapter returns the referenced app and throws NullPointerException when it is
        // null.
        assertSame(app, DelegatingAdapter(AppReference(app), 3).get())
        assertThrows(NullPointerException::class.java) { DelegatingAdapter(AppReference(null), 3).get() }

        val module = DelegatingAdapter(AppModule(app), 0)
        // Both calls return the same registry, since SessionRegistry.forApp caches one per app.
        val entry = module.get()
        assertTrue(entry is SessionRegistry)
        assertSame(entry, module.get())
    }

    @Test
    fun forwardMeasurementLogs() {
        val adapter = DelegatingAdapter(LogForwarder(Scope(context)), 0)
        // The first argument picks the channel: 1 verbose, 2 error, 3 info, 4 debug, 5 warning. A
        // true fourth argument selects the service tag, and a false fifth argument selects
        // "FA-LOCAL" unless the service tag applies. For example, the service-error call logs "6
        // FA-SVC service error: 1, 2".
        adapter.zza(1, "verbose", emptyList<Any>(), false, true)
        adapter.zza(2, "error", listOf(1), false, true)
        adapter.zza(2, "service error", listOf(1, 2), true, false)
        adapter.zza(2, "quiet error", listOf(1, 2, 3), false, false)
        // The info line is logged without its four arguments.
        adapter.zza(3, "info", listOf(1, 2, 3, 4), false, true)
        adapter.zza(4, "debug", emptyList<Any>(), false, true)
        adapter.zza(5, "warning", emptyList<Any>(), false, true)
        adapter.zza(5, "service warning", emptyList<Any>(), true, true)
        adapter.zza(5, "quiet warning", emptyList<Any>(), false, false)
        assertEquals(
            listOf(
                "2 FA verbose", "6 FA error: 1", "6 FA-SVC service error: 1, 2", "6 FA-LOCAL quiet error: 1, 2, 3", "4 FA info",
                "3 FA debug", "5 FA warning", "5 FA-SVC service warning", "5 FA-LOCAL quiet warning"
            ),
            ShadowLog.getLogs().filter { it.tag.startsWith("FA") }.map { "${it.type} ${it.tag} ${it.msg}" }
        )
    }
}
