package fragments

import java.util.ArrayDeque

/** A fragment that can receive the result of a permission request. */
interface PermissionFragment {
    fun onPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}

/** The active fragments, found by their who. */
class FragmentStore {
    val active = HashMap<String, PermissionFragment>()

    fun findByWho(who: String): PermissionFragment? = active[who]
}

data class PermissionRequest(val who: String, val requestCode: Int)

class FragmentRegistry {
    val pendingPermissions = ArrayDeque<PermissionRequest>()
    val store = FragmentStore()
}

/** The app's menu host, asked to prepare its menu again. */
fun interface MenuHost {
    fun prepareMenu()
}

class MenuProviderEntry(val host: MenuHost)
