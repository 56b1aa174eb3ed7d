/*
 * Covers the remaining DelegatingAdapter jobs: merging states by rank, writing a stream's headers
 * and path, continuing a loader's task, building objects without a constructor, and acting as an
 * OkHttp callback. Each test builds the adapter with its target and integers and checks the
 * outcome, including the kind number it reports.
 */
package app.bridge

import androidx.lifecycle.E_2
import com.google.firebase.perf.util.Timer
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import loading.Loader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rpc.Headers
import rpc.MethodDescriptor
import state.FinalState
import state.Initial
import state.RankedState
import state.ReplaceableState
import streams.ClientStream
import transport.TransportHub

/**
 * Has no no-argument constructor, so building it shows construct() needs none.
 */
class NoDefaultConstructor(val name: String)

@RunWith(RobolectricTestRunner::class)
class OtherJobsTest {
    @Test
    fun mergeStates() {
        // A new adapter starts at Initial.
        val adapter = DelegatingAdapter(9)
        assertSame(Initial, adapter.currentState())
        val two = RankedState(2)
        val three = RankedState(3)
        val final = FinalState()
        adapter.updateState(two)
        assertSame(two, adapter.currentState())
        adapter.updateState(three)
        // Rank 3 replaced rank 2, but the lower rank 1 is ignored.
        adapter.updateState(RankedState(1))
        assertSame(three, adapter.currentState())
        adapter.updateState(final)
        // Once FinalState is set, even rank 9 cannot replace it.
        adapter.updateState(RankedState(9))
        assertSame(final, adapter.currentState())

        val replaceable = DelegatingAdapter(9)
        val one = RankedState(1)
        replaceable.updateState(ReplaceableState(5))
        // A ReplaceableState gives way even to the lower rank 1, unlike a RankedState.
        replaceable.updateState(one)
        assertSame(one, replaceable.currentState())
        assertTrue(DelegatingAdapter(23).target is E_2<*>)
    }

    @Test
    fun writeAStreamsHeaders() {
        val headers = Headers()
        val post = ClientStream(MethodDescriptor("Svc/Call"))
        // Without query bytes, the path is "/" plus the method name, the headers are kept as
        // passed, and useGet stays false.
        DelegatingAdapter(post, 0).writeHeaders(headers, null)
        assertEquals("/Svc/Call", post.transportState.path)
        assertSame(headers, post.transportState.headers)
        assertFalse(post.useGet)

        val get = ClientStream(MethodDescriptor("Svc/Call"))
        // Bytes 1, 2, 3 are appended after "?" in Base64 as "AQID", and the stream switches to
        // GET.
        DelegatingAdapter(get, 0).writeHeaders(headers, byteArrayOf(1, 2, 3))
        assertEquals("/Svc/Call?AQID", get.transportState.path)
        assertTrue(get.useGet)
    }

    @Test
    fun continueALoadersTask() {
        val adapter = DelegatingAdapter(Loader(), 0, 0)
        assertEquals(4, adapter.kind)
        val list = listOf("first", "second")
        // The continuation returns a task holding the same list instance it was given.
        assertSame(list, adapter.then(list).result)
    }

    @Test
    fun constructWithoutAConstructor() {
        assertTrue(DelegatingAdapter(NoDefaultConstructor::class.java, 0).construct() is NoDefaultConstructor)
        // An interface cannot be instantiated, so construct throws a RuntimeException whose
        // message names the class.
        val error = assertThrows(RuntimeException::class.java) { DelegatingAdapter(Runnable::class.java, 0).construct() }
        assertTrue(error.message!!.contains("java.lang.Runnable"))
    }

    @Test
    fun networkCallback() {
        val outcomes = LinkedBlockingQueue<String>()
        val callback = object : Callback {
            override fun onResponse(call: Call, response: Response) { outcomes += "response ${response.code}" }
            override fun onFailure(call: Call, e: IOException) { outcomes += "failure" }
        }
        // The adapter itself is passed to enqueue as the OkHttp Callback.
        val adapter = DelegatingAdapter(callback, TransportHub(), Timer(), 0L)
        assertEquals(8, adapter.kind)

        // The interceptor answers every request with 204 without any network access.
        val answering = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                .body("".toResponseBody()).build()
        }.build()
        answering.newCall(Request.Builder().url("http://localhost/").build()).enqueue(adapter)
        assertEquals("response 204", outcomes.poll(10, TimeUnit.SECONDS))

        // Binding to port 0 and then closing the socket leaves a free port that refuses
        // connections, so onFailure runs. The poll waits because enqueue calls back on another
        // thread.
        val refusedPort = ServerSocket(0).use { it.localPort }
        OkHttpClient().newCall(Request.Builder().url("http://localhost:$refusedPort/").build()).enqueue(adapter)
        assertEquals("failure", outcomes.poll(10, TimeUnit.SECONDS))
    }
}
