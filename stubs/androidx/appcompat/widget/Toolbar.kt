// Stand-in for AppCompat's Toolbar, holding only the fields the adapter reads: its menu view with the
// overflow presenter, and the menu host helper.
package androidx.appcompat.widget

import androidx.core.view.MenuHostHelper

class Toolbar {
    @JvmField val mMenuView = ActionMenuView()
    @JvmField val mMenuHostHelper = MenuHostHelper()
}

class ActionMenuView {
    @JvmField var mPresenter: ActionMenuPresenter? = null
}

class ActionMenuPresenter {
    var overflowShowing = false

    fun isOverflowMenuShowing(): Boolean = overflowShowing
}
