package content

import android.content.Context
import java.io.File

object ContextHelper {
    /** The app's directory that platform backup leaves out. */
    fun getNoBackupFilesDir(context: Context): File = context.noBackupFilesDir
}
