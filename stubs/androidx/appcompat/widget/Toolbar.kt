// Stand-in for AppCompat's Toolbar, holding only the shortened fields the adapter reads: its menu view
// (a) with the overflow presenter (o0), and the menu host helper (B0) with its provider list (c).
package androidx.appcompat.widget

import java.util.concurrent.CopyOnWriteArrayList

class Toolbar {
    @JvmField val a = ActionMenuView()
    @JvmField val B0 = MenuHostHelper()
}

class ActionMenuView {
    @JvmField var o0: ActionMenuPresenter? = null
}

class ActionMenuPresenter {
    var overflowShowing = false

    fun isOverflowShowing(): Boolean = overflowShowing
}

class MenuHostHelper {
    @JvmField val c = CopyOnWriteArrayList<Any>()
}
