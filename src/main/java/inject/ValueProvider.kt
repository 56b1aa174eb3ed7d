/*
 * Supplies a value on demand, with no arguments; the value may be null.
 */
package inject

interface ValueProvider {
    fun get(): Any?
}
