/*
 * An open Application subclass, used as the key for per-app registries and modules.
 */
package platform

import android.app.Application

open class App : Application()
