package menu

import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem

/** A menu of the app's. */
interface MenuModel : Menu

/** An item of a MenuModel. */
interface MenuEntry : MenuItem

/** One menu on screen. */
class ShownMenu(val menu: MenuModel)

/** Menus shown side by side, each submenu after its parent. */
class CascadingPopup {
    val hoverHandler = Handler(Looper.getMainLooper())
    val showingMenus = ArrayList<ShownMenu>()
}

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem?): Boolean
    fun onMenuModeChange(menu: MenuModel)
}

interface PresenterCallback {
    fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(menu: MenuModel): Boolean
}
