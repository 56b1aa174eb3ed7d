package windowing

import android.view.Menu
import android.view.Window

class CompatDelegate(val window: Window) {
    /** Tells the window's callback that the action bar's (feature 108) menu panel closed. */
    fun closeActionMenu(menu: Menu) {
        window.callback?.onPanelClosed(108, menu)
    }
}
