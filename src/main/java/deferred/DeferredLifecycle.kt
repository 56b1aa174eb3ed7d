package deferred

import android.os.Bundle
import app.bridge.PendingAction
import delegate.Delegate
import java.util.LinkedList

/** Holds the actions and saved state that wait for the delegate to be created. */
class DeferredLifecycle {
    var delegate: Delegate? = null
    val pendingActions = LinkedList<PendingAction>()
    var savedState: Bundle? = null
}
