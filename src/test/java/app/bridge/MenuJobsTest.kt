/*
 * Drives DelegatingAdapter, built with a target and an integer, against menu, lifecycle,
 * permission, hover and toolbar targets, and checks what reaches each target. Fakes and recording
 * lists capture the calls in order. Robolectric supplies the activity window and the main looper,
 * whose clock the hover test advances by hand.
 */
package app.bridge

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.Toolbar
import deferred.DeferredLifecycle
import delegate.Delegate
import fragments.FragmentRegistry
import fragments.MenuProviderEntry
import fragments.PermissionFragment
import fragments.PermissionRequest
import java.time.Duration
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import menu.ShownMenu
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import windowing.CompatDelegate

/**
 * Records each panel callback with its feature id, so a test can see which calls the adapter
 * passes on through the window.
 */
class PanelActivity : Activity() {
    val panels = ArrayList<String>()

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        panels += "opened $featureId"
        return true
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        panels += "closed $featureId"
    }
}

@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    @Test
    fun runDeferredLifecycleActions() {
        // The saved state is set non-null so that the final assertNull shows onDelegateCreated
        // clears it.
        val lifecycle = DeferredLifecycle().apply { savedState = Bundle() }
        val delegate = object : Delegate {}
        val runs = ArrayList<String>()
        for (name in listOf("first", "second")) {
            // Each action records whether lifecycle.delegate already holds the new delegate when
            // it runs, so "first true", "second true" shows the delegate is set first and the
            // actions run in insertion order.
            lifecycle.pendingActions += PendingAction { runs += "$name ${lifecycle.delegate === delegate}" }
        }
        DelegatingAdapter(lifecycle, 0).onDelegateCreated(delegate)
        assertEquals(listOf("first true", "second true"), runs)
        assertTrue(lifecycle.pendingActions.isEmpty())
        assertNull(lifecycle.savedState)
    }

    @Test
    fun actionMenuPresenterCallback() {
        val activity = Robolectric.buildActivity(PanelActivity::class.java).setup().get()
        val adapter = DelegatingAdapter(CompatDelegate(activity.window), 0)
        val menu = fake(MenuModel::class.java)
        // Clears anything recorded during setup, so only the adapter's two calls are compared.
        activity.panels.clear()
        assertTrue(adapter.onOpenSubMenu(menu))
        adapter.onCloseMenu(menu, true)
        assertEquals(listOf("opened 108", "closed 108"), activity.panels)

        // With no window callback, onOpenSubMenu must still return true rather than fail.
        activity.window.callback = null
        assertTrue(adapter.onOpenSubMenu(menu))
    }

    @Test
    fun permissionResultsToFragments() {
        val registry = FragmentRegistry()
        val delivered = ArrayList<String>()
        registry.store.active["f1"] = object : PermissionFragment {
            override fun onPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                delivered += "$requestCode ${permissions.toList()} ${grantResults.toList()}"
            }
        }
        val adapter = DelegatingAdapter(registry, 0)
        // linkedMapOf keeps insertion order, so the delivered line lists CAMERA before
        // RECORD_AUDIO, and true and false become grant results 0 and -1.
        val results = linkedMapOf("CAMERA" to true, "RECORD_AUDIO" to false)
        // The pending queue is empty here, so this result reaches no fragment.
        adapter.onResult(results)
        registry.pendingPermissions.add(PermissionRequest("gone", 1))
        registry.pendingPermissions.add(PermissionRequest("f1", 7))
        // Each result takes the oldest pending request, and "gone" has no active fragment, so this
        // call delivers nothing. The next call takes "f1" with code 7.
        adapter.onResult(results)
        assertTrue(delivered.isEmpty())
        adapter.onResult(results)
        assertEquals(listOf("7 [CAMERA, RECORD_AUDIO] [0, -1]"), delivered)
    }

    @Test
    fun cascadingSubmenuOnHover() {
        val calls = ArrayList<String>()
        val parent = fake(MenuModel::class.java, calls, "parent")
        val child = fake(MenuModel::class.java, calls, "child")
        // The item answers true for hasSubMenu and null for every other method.
        val item = fake(MenuEntry::class.java) { method, _ -> if (method.name == "hasSubMenu") true else null }
        // The child follows the parent in showingMenus, so it is the menu closed when the parent's
        // item is hovered.
        val popup = CascadingPopup().apply { showingMenus += listOf(ShownMenu(parent), ShownMenu(child)) }
        val adapter = DelegatingAdapter(popup, 0)
        val looper = shadowOf(Looper.getMainLooper())

        adapter.onItemHoverEnter(parent, item)
        // At 199 ms nothing has run; one more millisecond reaches the 200 ms delay. The child is
        // then closed before the parent performs the item's action.
        looper.idleFor(Duration.ofMillis(199))
        assertTrue(calls.isEmpty())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("child close", "parent performIdentifierAction"), calls)

        calls.clear()
        adapter.onItemHoverEnter(parent, item)
        // Exiting the item drops the pending hover. Hovering in a menu that is not shown starts
        // nothing, so even after 300 ms no call reaches any menu.
        adapter.onItemHoverExit(parent, item)
        adapter.onItemHoverEnter(fake(MenuModel::class.java, calls, "hidden"), item)
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(calls.isEmpty())
    }

    @Test
    fun toolbarMenuCallback() {
        val toolbar = Toolbar()
        var prepared = 0
        // Two providers each count their prepare calls.
        repeat(2) { toolbar.mMenuHostHelper.mMenuProviders += MenuProviderEntry { prepared++ } }
        val adapter = DelegatingAdapter(toolbar, 0)
        val menu = fake(MenuModel::class.java)
        // With no presenter set, each provider runs once, giving 2.
        adapter.onMenuModeChange(menu)
        assertEquals(2, prepared)

        // While the overflow menu is showing, the providers are skipped and the count stays at 2.
        toolbar.mMenuView.mPresenter = ActionMenuPresenter().apply { overflowShowing = true }
        adapter.onMenuModeChange(menu)
        assertEquals(2, prepared)
        assertFalse(adapter.onMenuItemSelected(menu, null))
    }
}
