package flow

import java.util.concurrent.atomic.AtomicReference
import sentinels.Sentinels

/** One atomic value; null is stored as Sentinels.NULL and read back as null. */
class StateHolder(initial: Any?) {
    private val value = AtomicReference(initial ?: Sentinels.NULL)

    fun current(): Any? = value.get().takeUnless { it === Sentinels.NULL }

    fun compareAndSet(expected: Any?, next: Any?): Boolean = value.compareAndSet(expected, next)
}
