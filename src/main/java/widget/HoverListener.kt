/*
 * Told when the pointer enters a menu item and when it leaves one, where the item may be null on
 * leaving.
 */
package widget

import android.view.MenuItem
import menu.MenuEntry
import menu.MenuModel

interface HoverListener {
    fun onItemHoverEnter(menu: MenuModel, item: MenuEntry)
    fun onItemHoverExit(menu: MenuModel, item: MenuItem?)
}
