/*
 * Gives back the object an implementer wraps, typed only as Any?.
 */
package hooks

interface Unwrappable {
    fun unwrap(): Any?
}
