package info

/** The library's version, recorded when a dialog is built for it. */
object BuildInfo {
    /**
     * Null until setVersion is first called. Each later call overwrites it.
     */
    private var version: String? = null

    @JvmStatic
    fun setVersion(version: String) {
        this.version = version
    }

    @JvmStatic
    fun getVersion(): String? = version
}
