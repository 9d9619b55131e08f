/*
 * Logs error messages under the SelectionDialog tag through Android's Log.
 */
package display

import android.util.Log

object Logging {
    @JvmStatic
    fun logError(message: String) {
        Log.e("SelectionDialog", message)
    }
}
