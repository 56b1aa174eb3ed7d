package reporting

import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Workers {
    val common: ExecutorService = Executors.newSingleThreadExecutor()
}

/** The crash reporter's core: its start time, its workers and its log of breadcrumbs. */
class CrashCore(val startTime: Long) {
    val workers = Workers()
    val log: MutableList<String> = Collections.synchronizedList(ArrayList())
}

class BreadcrumbHandler(val core: CrashCore)

/** Kind 1 writes message, prefixed with its age in milliseconds, into the core's log. */
class LogEntryTask(private val core: CrashCore, private val elapsed: Long, private val message: String, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) core.log.add("$elapsed $message")
    }
}
