/*
 * Holds an optional App, and declares a provider that returns any value, possibly null.
 */
package components

import platform.App

class AppModule(val app: App?)

interface Dependency {
    fun get(): Any?
}
