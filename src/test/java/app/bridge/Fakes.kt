package app.bridge

import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * A caller's implementation of an interface (a menu, an item, a reader): records each call as
 * "label method" in calls and answers through answer, or with false, 0 or null.
 */
fun <T> fake(type: Class<T>, calls: MutableList<String> = ArrayList(), label: String = "", answer: (Method, Array<out Any?>?) -> Any? = { _, _ -> null }): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args!![0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> label
            else -> {
                calls += "$label ${method.name}".trim()
                answer(method, args) ?: when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> false
                    Int::class.javaPrimitiveType -> 0
                    else -> null
                }
            }
        }
    })
