/*
 * Returns the java.util.logging logger named after the given class.
 */
package logging

import java.util.logging.Logger

object Logs {
    @JvmStatic
    fun forClass(type: Class<*>): Logger = Logger.getLogger(type.name)
}
