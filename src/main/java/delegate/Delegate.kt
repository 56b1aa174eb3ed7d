package delegate

/** The delegate whose creation releases a DeferredLifecycle's queued actions. */
interface Delegate
