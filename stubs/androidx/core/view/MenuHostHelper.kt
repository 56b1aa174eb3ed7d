// Stand-in for AndroidX Core's MenuHostHelper, holding only its list of menu providers: only the AAR is served.
package androidx.core.view

import java.util.concurrent.CopyOnWriteArrayList

class MenuHostHelper {
    @JvmField val mMenuProviders = CopyOnWriteArrayList<Any>()
}
