/*
 * Throws NullPointerException when the provided value is null and returns normally otherwise.
 */
package provision

object Nulls {
    fun requireProvided(value: Any?) {
        if (value == null) throw NullPointerException("A provided value must not be null")
    }
}
