/*
 * Adapts one object, held in target, to many unrelated callback and provider interfaces. Each
 * method casts target to the one type it needs and forwards to it, and kind picks a branch where a
 * method serves more than one target type. The secondary constructors set target and kind
 * together, so an instance supports only the methods whose cast matches what its constructor
 * stored. Target can also change later: the no-backup setup stores a preferences object, and
 * registerHandler swaps in the breadcrumb handler that onEvent reads. The session methods share
 * flags, which startSession clears after the other two set them.
 */
package app.bridge

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.Surface
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.ImageReaderProxy
import breadcrumbs.HandlerRegistry
import camera2.CharacteristicsCompat
import camera2.HandlerHolder
import camera2.SessionCompat
import capture.SessionOpener
import capture.SessionState
import checks.Conditions
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.util.Timer
import compat.LegacySessionCompat
import components.AppModule
import components.Dependency
import construction.Allocator
import construction.ObjectFactory
import content.ContextHelper
import deferred.DeferredLifecycle
import delegate.Delegate
import encoding.Encoding
import events.EventReceiver
import flow.StateHolder
import fragments.FragmentRegistry
import fragments.MenuProviderEntry
import fragments.PermissionRequest
import futures.ResultListener
import hooks.Unwrappable
import imagecore.AvailabilityListener
import imagecore.CameraLog
import imagecore.ImageFrame
import imagecore.ReleasableResource
import imaging.ReaderProxy
import inject.ValueProvider
import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import loading.Loader
import mapmodel.ImageDescriptor
import mapmodel.OverlayOptions
import mapmodel.RemoteCallException
import mapmodel.VisibleArea
import measurement.DeferredRunnable
import measurement.LogChannel
import measurement.LogForwarder
import measurement.Scope
import measurement.ScopedComponent
import measurement.SessionTracker
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.PresenterCallback
import menu.ShownMenu
import metrics.RequestMetricBuilder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import openers.OpenerRef
import org.json.JSONException
import org.json.JSONObject
import overlays.OverlayBuilder
import platform.App
import provision.Nulls
import ranges.DefaultRanges
import ranges.ProfilesWrapper
import remote.ProjectionProxy
import reporting.BreadcrumbHandler
import reporting.LogEntryTask
import results.ResultCallback
import rpc.Headers
import sentinels.Sentinels
import sessions.SessionRegistry
import state.FinalState
import state.Initial
import state.RankedState
import state.ReplaceableState
import state.State
import streams.ClientStream
import streams.TransportState
import support.AppReference
import support.CaptureSession
import tracing.Tracer
import transport.TransportHub
import widget.HoverListener
import windowing.CompatDelegate

/**
 * A method called on an instance whose target is of another type fails with ClassCastException
 * from the Kotlin as cast, so callers must pair each instance only with the interface its
 * constructor prepared it for.
 */
class DelegatingAdapter(
    var target: Any?,
    val kind: Int
) :
    Unwrappable,
    ValueProvider,
    SuccessContinuation<Any?, Any?>,
    PresenterCallback,
    Callback,
    zzr,
    EventReceiver,
    HandlerRegistry,
    HoverListener,
    MenuCallback,
    OverlayBuilder,
    ResultCallback,
    ResultListener,
    Dependency,
    ImageReaderProxy,
    ObjectFactory {
    /**
     * Leaves target null, so it must be set through registerHandler before onEvent can do
     * anything.
     */
    constructor(kind: Int, unusedFlag: Boolean) : this(null, kind)
    constructor(loader: Loader, unusedKind: Int, unusedExtra: Int) : this(loader, 4)
    /**
     * The target is built from kind by initialTarget: kind 9 gives a StateHolder starting at
     * Initial, and any other value except 23 gives overlay options with default fields.
     */
    constructor(kind: Int) : this(initialTarget(kind), kind)
    /**
     * Stores the callback with kind 8. The other arguments do not reach the target.
     */
    constructor(callback: Callback, unusedBuilder: TransportHub, unusedTimer: Timer, unusedFlags: Long) : this(callback, 8) {
        RequestMetricBuilder(unusedBuilder)
    }

    /**
     * Kind 21 marks a wrapped capture session. The wrapper class is chosen by API level in
     * sessionTarget.
     */
    constructor(session: CameraCaptureSession, handler: Handler) :
        this(sessionTarget(session, handler), 21)

    /**
     * Kind 1. The setup step then replaces the null target with the preferences object.
     */
    constructor(context: Context) : this(null, 1) {
        setupNoBackupFile(context)
    }

    /**
     * Kind 18 treats target as a capture session and handles an open failure. Every other kind
     * only closes target as a releasable resource.
     */
    override fun onFailure(throwable: Throwable?) {
        if (kind != 18) {
            (target as ReleasableResource).close()
            return
        }
        val session = target as CaptureSession
        // Stopping the opener and reading the state happen under the session lock, so no other
        // thread can move the state between the check and finishClose.
        synchronized(session.lock) {
            ((session.openerRef as OpenerRef).opener as SessionOpener).stop()
            when (session.state as SessionState) {
                SessionState.OPENING, SessionState.CLOSED, SessionState.RELEASING -> {
                    // A cancelled open is skipped silently. Only real failures in OPENING, CLOSED
                    // or RELEASING are logged and finish the close, and any other state leaves the
                    // session as it is.
                    if (throwable !is CancellationException) {
                        CameraLog.warn("CaptureSession", "Opening session with fail " + (session.state as SessionState), throwable)
                        session.finishClose()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) { (target as Callback).onFailure(call, e) }

    override fun onResponse(call: Call, response: Response) { (target as Callback).onResponse(call, response) }

    companion object {
        // Digits, '#' or '*'.
        @JvmStatic
        fun isDialChar(c: Int): Boolean = 48 <= c && c <= 57 || c == 35 || c == 42

        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(name: String, params: Bundle): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in params.keySet()) {
                parameters.put(key, params.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }

        @JvmStatic
        fun buildKey(prefix: String, suffix: String): String = prefix + "|T|" + suffix + "|*"

        @JvmStatic
        fun fromCharacteristics(characteristics: CharacteristicsCompat): DelegatingAdapter {
            val sdk = Build.VERSION.SDK_INT
            var result: DelegatingAdapter? = null
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Conditions.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= Build.VERSION_CODES.TIRAMISU
                    )
                    // Kind 22 tags the profiles wrapper.
                    result = DelegatingAdapter(ProfilesWrapper(profiles), 22)
                }
            }
            if (result == null) {
                return DefaultRanges.INSTANCE
            }
            return result
        }

        private fun initialTarget(kind: Int): Any? = when (kind) {
            9 -> StateHolder(Initial)
            23 -> androidx.lifecycle.E_2<Any?>()
            else -> OverlayOptions().apply {
                visible = true
                transparency = 0.0f
                anchorU = 0.5f
                anchorV = 0.5f
                clickable = false
            }
        }

        private fun sessionTarget(session: CameraCaptureSession, handler: Handler): Any =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SessionCompat(session, null)
            } else {
                LegacySessionCompat(session, HandlerHolder(handler))
            }
    }

    private fun setupNoBackupFile(context: Context) {
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        // The preferences become the target before any file work, so they stay the target even
        // when the file step returns early or fails.
        target = sharedPreferences
        val destinationFileDir = ContextHelper.getNoBackupFilesDir(context)
        // The marker file lives in the no-backup directory, which platform backup does not
        // restore. A restored app therefore has preference data but no marker.
        val fileInNoBackupDir = File(destinationFileDir, "com.google.android.gms.appid-no-backup")
        // An existing marker means this check already ran for this install, so the preferences are
        // left untouched.
        if (fileInNoBackupDir.exists()) return
        try {
            val createdNewFile = fileInNoBackupDir.createNewFile()
            if (!createdNewFile) return
            // Reading and clearing are each done under this instance's monitor. An empty store on
            // first run needs no clearing.
            val isEmpty = synchronized(this) { sharedPreferences.all.isEmpty() }
            if (!isEmpty) {
                Log.i("FirebaseMessaging", "App restored, clearing state")
                synchronized(this) { sharedPreferences.edit().clear().commit() }
            }
        } catch (e: IOException) {
            // A failure to create the file is only logged, and the preferences are kept.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: ${e.message}")
            }
        }
    }

    fun fetchVisibleRegion(): VisibleArea {
        try {
            val proxy = target as ProjectionProxy
            // The reply parcel is decoded into a VisibleArea and recycled before returning. A
            // RemoteException from the call is rethrown wrapped as RemoteCallException.
            val parcel = proxy.zzJ(3, proxy.zza())
            val region = zzc.zza(parcel, VisibleArea.CREATOR) as VisibleArea
            parcel.recycle()
            return region
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    override fun onEvent(name: String, params: Bundle) {
        // A null handler means none has been registered yet, so the event is dropped.
        val handler = target as BreadcrumbHandler?
        if (handler != null) {
            try {
                // The breadcrumb text is the "$A$:" prefix followed by the event's JSON from
                // serializeEvent.
                val message = "\$A\$:" + serializeEvent(name, params)
                val core = handler.core
                // The entry carries its age in milliseconds since the core's start time and is
                // written on the core's common worker, not on the calling thread.
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogEntryTask(core, elapsed, message, 1))
                return
            } catch (e: JSONException) {
                // An event that cannot be serialized is logged and dropped. It is not retried.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                return
            }
        }
    }

    fun onDelegateCreated(delegate: Delegate) {
        val helper = target as DeferredLifecycle
        // The delegate is set before the queued actions run, so each action can use it.
        helper.delegate = delegate
        // Queued actions run in insertion order. The list is then emptied and the saved state
        // dropped, so none of them runs twice.
        val iterator = (helper.pendingActions as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingAction).execute()
        }
        (helper.pendingActions as LinkedList<*>).clear()
        helper.savedState = null
    }

    /**
     * Merges newState into the holder with a compare-and-set retry loop. An Initial or replaceable
     * state is always replaced, a ranked state only by a higher level, and a final state never.
     * For example, ranked level 2 with a new level 3 gives 3, while a new level 1 keeps 2.
     */
    fun updateState(newState: State) {
        val holder = target as StateHolder
        var current: Any?
        var next: Any?
        do {
            current = holder.current()
            val currentState = current as State
            next = when (currentState) {
                is ReplaceableState, Initial -> newState
                is RankedState -> if (newState.level > currentState.level) newState else currentState
                is FinalState -> currentState
            }
            // The holder stores null as a marker object.
            val nullMarker = Sentinels.NULL
            if (current == null) {
                current = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!holder.compareAndSet(current, next))
    }

    fun writeHeaders(headers: Headers, payload: ByteArray?) {
        Tracer.startTask()
        val stream = target as ClientStream
        // The path is "/" plus the method's full name. With a payload, the stream switches to GET
        // and the payload is appended as a Base64 query, giving a path such as "/Svc/Call?"
        // followed by the encoded bytes.
        var path = "/" + (stream.method.fullName as String)
        if (payload != null) {
            stream.useGet = true
            path = path + "?" + Encoding.BASE64.encode(payload)
        }
        // The stream is started under the transport state's lock, so header writing cannot
        // interleave with other transport work.
        synchronized(stream.transportState.lock) {
            TransportState.startStream(stream.transportState, headers, path)
        }
    }

    fun checkSessionTimeout() {
        val tracker = target as SessionTracker
        tracker.checkOnWorker()
        val scope = tracker.scope as Scope
        val prefs = scope.prefs
        Scope.checkPrefs(prefs)
        // Expiry is judged against the wall clock. The new-session flag is set even when the app
        // is in the background, so the next recordActivity starts the session.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val currentPrefs = scope.prefs
            Scope.checkPrefs(currentPrefs)
            currentPrefs.newSessionFlag.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // The session starts right away only when the app is in the foreground.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = scope.logger
                Scope.checkLogger(logger)
                logger.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun recordActivity(timestamp: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorker()
        tracker.checkInitialized()
        val scope = tracker.scope as Scope
        val prefs = scope.prefs
        Scope.checkPrefs(prefs)
        // An expired session is marked new and its connection reset before the engagement time is
        // moved forward. Otherwise the expiry check would compare against the new timestamp.
        if (prefs.isSessionExpired(timestamp)) {
            Scope.checkPrefs(prefs)
            prefs.newSessionFlag.set(true)
            scope.connection().reset()
        }
        Scope.checkPrefs(prefs)
        prefs.lastEngagement.set(timestamp)
        // The flag may have been set here or earlier by checkSessionTimeout. Either way,
        // startSession clears it.
        if (prefs.newSessionFlag.get()) {
            startSession(timestamp)
        }
    }

    fun startSession(timestamp: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorker()
        val scope = tracker.scope as Scope
        // When the scope is disabled, nothing is recorded and the new-session flag stays set.
        if (scope.isEnabled()) {
            val prefs = scope.prefs
            Scope.checkPrefs(prefs)
            prefs.lastEngagement.set(timestamp)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = scope.logger
            Scope.checkLogger(logger)
            logger.debug.logOne(elapsedRealtime, "Session started, time")
            // The session id is the timestamp in whole seconds. For example, 5_500 ms gives id 5.
            val sessionId = timestamp / 1000L
            val events = scope.eventLogger
            Scope.checkEvents(events)
            // The id is written as the "_sid" user property and stored in prefs before the "_s"
            // event is logged. The same id goes into the event's bundle.
            events.setUserProperty(timestamp, sessionId, "auto", "_sid")
            Scope.checkPrefs(prefs)
            prefs.sessionIdValue.set(sessionId)
            // Clearing the flag here stops recordActivity from starting a second session for the
            // same expiry.
            prefs.newSessionFlag.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            Scope.checkEvents(events)
            events.logEvent("auto", "_s", bundle, timestamp)
            val referrer = prefs.referrerValue.get()
            // A stored referrer adds a "_ssr" event carrying it as "_ffr". An empty or null
            // referrer adds nothing.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                Scope.checkEvents(events)
                events.logEvent("auto", "_ssr", referrerBundle, timestamp)
            }
        }
    }

    override fun unwrap(): Any? = target

    override fun acquireLatestImage(): ImageFrame? {
        if ((target as ReaderProxy).acquireLatestImage() != null) {
            Conditions.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun close() { (target as ReaderProxy).close() }

    /**
     * Kind 3 reads the app from an AppReference and requires that it was provided. Every other
     * kind reads the app from an AppModule and returns its session registry entry, not the app
     * itself.
     */
    override fun get(): Any? = when (kind) {
        3 -> {
            val value = (target as AppReference).app as App
            Nulls.requireProvided(value)
            value
        }
        else -> {
            val value = (target as AppModule).app as App
            SessionRegistry.forApp(value)
        }
    }

    override fun setZIndex(zIndex: Float) { (target as OverlayOptions).zIndex = zIndex }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) { (target as CompatDelegate).closeActionMenu(menu) }

    override fun setAnchor(u: Float, v: Float) {
        val marker = target as OverlayOptions
        marker.anchorU = u
        marker.anchorV = v
    }

    override fun onResult(result: Any?) {
        val map = result as Map<*, *>
        val fragmentManager = target as FragmentRegistry
        // Index i of the permission array comes from the map's i-th key, and index i of the grant
        // array from its i-th value. A true value becomes granted and a false one denied.
        val permissions = map.keys.map { it as String }.toTypedArray()
        val grantResults = ArrayList(map.values)
        val grantResultsArray = IntArray(grantResults.size) { index ->
            if (grantResults[index] as Boolean) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // Pending requests are taken first-in first-out, so each result is matched to the oldest
        // outstanding request. An empty queue means a result arrived with no request and is only
        // logged.
        val request = fragmentManager.pendingPermissions.pollFirst() as PermissionRequest?
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val fragmentWho = request.who
        val requestCode = request.requestCode
        // If no fragment with the request's who is found, the result is dropped with a warning.
        val requestedFragment = fragmentManager.store.findByWho(fragmentWho)
        if (requestedFragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + fragmentWho)
            return
        }
        requestedFragment.onPermissionsResult(requestCode, permissions, grantResultsArray)
    }

    override fun setTransparency(transparency: Float) {
        val marker = target as OverlayOptions
        // The condition passed with the message is true only for transparency from 0 to 1 inclusive.
        Preconditions.checkArgument(transparency >= 0.0f && transparency <= 1.0f, "Transparency must be in the range [0..1]")
        marker.transparency = transparency
    }

    override fun f(): Int = (target as ReaderProxy).f()

    override fun clearOnImageAvailableListener() { (target as ReaderProxy).clearOnImageAvailableListener() }

    override fun getHeight(): Int = (target as ReaderProxy).getHeight()

    override fun getSurface(): Surface = (target as ReaderProxy).getSurface()

    override fun getWidth(): Int = (target as ReaderProxy).getWidth()

    override fun setPositionFromBounds(bounds: LatLngBounds) {
        val marker = target as OverlayOptions
        val location = marker.location
        // Location and bounds are alternatives. This check's condition requires that no location
        // was set, and setPosition's check requires that no bounds were set.
        Preconditions.checkState(location == null, "Position has already been set using position: " + location)
        marker.bounds = bounds
    }

    override fun setBearing(bearing: Float) {
        // normalize between 0 and 360
        val normalizedRotation = (bearing % 360 + 360) % 360
        val marker = target as OverlayOptions
        marker.bearing = normalizedRotation
    }

    override fun setClickable(clickable: Boolean) { (target as OverlayOptions).clickable = clickable }

    override fun setImage(image: ImageDescriptor) {
        val marker = target as OverlayOptions
        marker.image = image
    }

    override fun setPosition(position: LatLng, width: Float?, height: Float?) {
        val marker = target as OverlayOptions
        // Without a height, the stored height is -1. With a height, it must be non-negative like
        // the width. In both branches width must be non-null, because !! throws
        // NullPointerException otherwise.
        if (height == null) {
            val markerWidth = width!!
            Preconditions.checkState(marker.bounds == null, "Position has already been set using positionFromBounds")
            Preconditions.checkArgument(markerWidth >= 0.0f, "Width must be non-negative")
            marker.location = position
            marker.width = markerWidth
            marker.height = -1f
        } else {
            val markerWidth = width!!
            Preconditions.checkState(marker.bounds == null, "Position has already been set using positionFromBounds")
            Preconditions.checkArgument(markerWidth >= 0.0f, "Width must be non-negative")
            Preconditions.checkArgument(height >= 0.0f, "Height must be non-negative")
            marker.location = position
            marker.width = markerWidth
            marker.height = height
        }
    }

    override fun onItemHoverExit(menu: MenuModel, item: MenuItem?) {
        // Removes only callbacks posted with this menu as the token. That cancels the delayed
        // submenu action onItemHoverEnter posted for it.
        val handler = (target as CascadingPopup).hoverHandler
        handler.removeCallbacksAndMessages(menu)
    }

    override fun registerHandler(breadcrumbHandler: BreadcrumbHandler) {
        // Replaces target, so from here on onEvent forwards to this handler.
        target = breadcrumbHandler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler = popup.hoverHandler
        // The null token clears every pending hover callback, not just those for this menu, so
        // only the latest hover takes effect.
        handler.removeCallbacksAndMessages(null)
        val menus = popup.showingMenus
        val size = menus.size
        var startIndex = -1
        kotlin.run {
            // Menus are compared by identity. A menu that is not showing leaves startIndex at -1,
            // and nothing is posted.
            for (i in 0 until size) {
                if (menu === (menus[i] as ShownMenu).menu) {
                    startIndex = i
                    return@run
                }
            }
        }
        if (startIndex == -1) {
            return
        }
        val nextIndex = startIndex + 1
        // The menu after the hovered one, or null when it is the last one showing, is handed to
        // the deferred runnable together with the item and menu.
        val nextMenu = if (nextIndex < menus.size) {
            menus[nextIndex] as ShownMenu
        } else {
            null
        }
        val run: Runnable = DeferredRunnable(this, nextMenu, item, menu, 13)
        // The runnable is posted with the menu as its token, 200 ms after the current uptime. That
        // token lets a later hover exit cancel it.
        handler.postAtTime(run, menu, 200 + SystemClock.uptimeMillis())
    }

    override fun onSuccess(result: Any?) {
    }

    override fun p(): Int = (target as ReaderProxy).p()

    override fun acquireNextImage(): ImageFrame? {
        if ((target as ReaderProxy).acquireNextImage() != null) {
            Conditions.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem?): Boolean {
        target as Toolbar
        return false
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        // Returns true whether or not the window has a callback. The callback is told about the
        // open menu only when one exists.
        val callback = (target as CompatDelegate).window.callback ?: return true
        callback.onMenuOpened(108, menu)
        return true
    }

    override fun setVisible(visible: Boolean) {
        (target as OverlayOptions).visible = visible
    }

    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        (target as ReaderProxy).setOnImageAvailableListener(AvailabilityListener(1, this, listener), executor)
    }

    override fun then(input: Any?): Task<Any?> {
        target as Loader
        val tasks = input as List<*>
        // The input list is returned as an already completed task, unchanged.
        return Tasks.forResult<Any?>(tasks)
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.mMenuView.mPresenter
        // While the overflow presenter reports that it is showing, the menu providers are not
        // asked to prepare.
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return
        }
        // The providers are read from a copy-on-write list, so the loop sees a snapshot even if
        // entries change during it.
        for (entry in toolbar.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<MenuProviderEntry>) {
            entry.host.prepareMenu()
        }
    }

    override fun construct(): Any? {
        val clazz = target as Class<*>
        return try {
            // Any exception from the allocator is rethrown as a RuntimeException that names the
            // class and suggests registering an InstanceCreator or TypeAdapter.
            Allocator.INSTANCE.newInstance(clazz)
        } catch (exception: Exception) {
            throw RuntimeException("Unable to create instance of " + clazz + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", exception)
        }
    }

    fun currentState(): State = (target as StateHolder).current() as State

    override fun zza(level: Int, message: String, args: List<*>, service: Boolean, monitored: Boolean) {
        val component: ScopedComponent = target as LogForwarder
        val logger = (component.scope as Scope).logger
        Scope.checkLogger(logger)
        // Levels map as 1 to verbose, 2 to an error channel, 4 to debug, 5 to a warning channel,
        // and anything else to info. For errors and warnings, service selects the service channel
        // first, and then monitored false selects the quiet one. For example, level 5 with service
        // false and monitored true uses warning.
        val channel: LogChannel = when (level - 1) {
            0 -> logger.verbose
            1 -> if (service) logger.serviceError else if (!monitored) logger.quietError else logger.error
            3 -> logger.debug
            4 -> if (service) logger.serviceWarning else if (!monitored) logger.quietWarning else logger.warning
            else -> logger.info
        }
        // One to three arguments use the matching call. Zero or more than three log only the
        // message, and the arguments are dropped.
        when (args.size) {
            1 -> channel.logOne(args[0], message)
            2 -> channel.logTwo(message, args[0], args[1])
            3 -> channel.logThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }
}
