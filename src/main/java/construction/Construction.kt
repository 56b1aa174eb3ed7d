package construction

import sun.misc.Unsafe

/** Makes instances without running a constructor. */
class Allocator private constructor(private val unsafe: Unsafe) {
    /** Throws InstantiationException for an interface or abstract class. */
    fun newInstance(clazz: Class<*>): Any = unsafe.allocateInstance(clazz)

    companion object {
        @JvmField
        val INSTANCE = Allocator(Unsafe::class.java.getDeclaredField("theUnsafe").run {
            isAccessible = true
            get(null) as Unsafe
        })
    }
}

interface ObjectFactory {
    fun construct(): Any?
}
