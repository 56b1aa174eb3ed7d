/*
 * Drives the camera kinds of DelegatingAdapter through Robolectric shadows and proxy fakes.
 * Dynamic range profiles yield either the shared default-ranges adapter or a kind-22 adapter
 * around the profiles. A capture session with a handler yields kind 21. A kind-18 adapter handles
 * a failed session open, and a reader adapter forwards calls to a fake reader and checks the
 * images it acquires. Each case asserts on recorded call names, session state or logged lines.
 */
package app.bridge

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Handler
import android.os.Looper
import androidx.camera.core.impl.ImageReaderProxy
import camera2.CharacteristicsCompat
import camera2.SessionCompat
import capture.SessionOpener
import capture.SessionState
import imagecore.ImageFrame
import imagecore.ReleasableResource
import imaging.ReaderProxy
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import openers.OpenerRef
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import ranges.DefaultRanges
import ranges.ProfilesWrapper
import support.CaptureSession

@RunWith(RobolectricTestRunner::class)
class CameraJobsTest {
    @Test
    fun dynamicRangesOfACamera() {
        // Fresh characteristics have no profiles key, so fromCharacteristics must return the
        // shared DefaultRanges.INSTANCE itself.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        assertSame(DefaultRanges.INSTANCE, DelegatingAdapter.fromCharacteristics(CharacteristicsCompat(characteristics)))

        // The profile array's contents are not inspected; the test checks only that the same
        // object comes back.
        val profiles = DynamicRangeProfiles(longArrayOf(2, 2, 0))
        shadowOf(characteristics).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles)
        val ranges = DelegatingAdapter.fromCharacteristics(CharacteristicsCompat(characteristics))
        // This is also the kind DefaultRanges.INSTANCE is built with, so both paths give kind-22
        // adapters.
        assertEquals(22, ranges.kind)
        assertSame(profiles, (ranges.unwrap() as ProfilesWrapper).profiles)
    }

    @Test
    fun wrapACaptureSession() {
        // Creates a session implementation without opening a real camera.
        val session: CameraCaptureSession = Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java)
        val adapter = DelegatingAdapter(session, Handler(Looper.getMainLooper()))
        assertEquals(21, adapter.kind)
        val wrapper = adapter.unwrap() as SessionCompat
        // The exact-class check rules out the LegacySessionCompat subclass.
        assertEquals(SessionCompat::class.java, wrapper.javaClass)
        assertSame(session, wrapper.session)
    }

    /**
     * Puts a session in the given state and feeds the failure to a kind-18 adapter. The opener is
     * stopped whatever the state or failure, and the session is returned so the caller can check
     * the resulting state.
     */
    private fun failOpening(state: SessionState, failure: Throwable): CaptureSession {
        val session = CaptureSession(OpenerRef(SessionOpener())).also { it.state = state }
        DelegatingAdapter(session, 18).onFailure(failure)
        assertTrue(session.openerRef.opener.stopped)
        return session
    }

    @Test
    fun captureSessionOpenFailure() {
        // An ordinary failure while opening releases the session and logs one line under
        // "CaptureSession".
        assertEquals(SessionState.RELEASED, failOpening(SessionState.OPENING, IllegalStateException("camera gone")).state)
        assertEquals(1, ShadowLog.getLogsForTag("CaptureSession").size)
        // A cancellation leaves the state at OPENING; neither it nor the failure after OPENED adds
        // a log line, so the count stays at one.
        assertEquals(SessionState.OPENING, failOpening(SessionState.OPENING, CancellationException()).state)
        assertEquals(SessionState.OPENED, failOpening(SessionState.OPENED, IllegalStateException()).state)
        assertEquals(1, ShadowLog.getLogsForTag("CaptureSession").size)

        val calls = ArrayList<String>()
        // Across one success and one later failure, the wrapped resource is closed exactly once.
        val adapter = DelegatingAdapter(fake(ReleasableResource::class.java, calls), 0)
        adapter.onSuccess("done")
        adapter.onFailure(IllegalStateException())
        assertEquals(listOf("close"), calls)
    }

    @Test
    fun wrapAnImageReader() {
        val calls = ArrayList<String>()
        var image: ImageFrame? = null
        var readerListener: ImageReaderProxy.OnImageAvailableListener? = null
        // The fake returns the current image for both acquire calls and captures the listener the
        // adapter installs. f, getHeight, getWidth and p answer with their 1-based position in the
        // list, so getWidth gives 3. Any other name gives indexOf of -1, plus one is 0, which
        // takeIf turns into null and the fake's default.
        val reader = fake(ReaderProxy::class.java, calls) { method, args ->
            when (method.name) {
                "acquireLatestImage", "acquireNextImage" -> image
                "setOnImageAvailableListener" -> { readerListener = args!![0] as ImageReaderProxy.OnImageAvailableListener; null }
                else -> (listOf("f", "getHeight", "getWidth", "p").indexOf(method.name) + 1).takeIf { it > 0 }
            }
        }
        val adapter: ImageReaderProxy = DelegatingAdapter(reader, 0)
        // Each getter goes straight to the reader, giving 1 to 4 in order.
        assertEquals(listOf(1, 2, 3, 4), listOf(adapter.f(), adapter.getHeight(), adapter.getWidth(), adapter.p()))
        adapter.clearOnImageAvailableListener()
        adapter.getSurface()
        adapter.close()
        assertNull(adapter.acquireLatestImage())
        assertNull(adapter.acquireNextImage())
        // The label is empty, so each call is recorded by its bare name, once and in call order.
        assertEquals(listOf("f", "getHeight", "getWidth", "p", "clearOnImageAvailableListener", "getSurface", "close", "acquireLatestImage", "acquireNextImage"), calls)

        // Once the reader returns a real frame, both acquire calls throw with this message instead
        // of returning the frame.
        image = fake(ImageFrame::class.java)
        for (acquire in listOf(adapter::acquireLatestImage, adapter::acquireNextImage)) {
            val error = assertThrows(IllegalStateException::class.java) { acquire() }
            assertEquals("Pending request should not be null", error.message)
        }

        val readers = ArrayList<ImageReaderProxy>()
        // Executor(Runnable::run) runs the callback on the calling thread, so readers is filled
        // before the assertion.
        adapter.setOnImageAvailableListener({ readers += it }, Executor(Runnable::run))
        // The reader reports itself, but the app's listener must receive the adapter, as
        // AvailabilityListener passes it.
        readerListener!!.onImageAvailable(reader)
        assertEquals(listOf(adapter), readers)
    }
}
