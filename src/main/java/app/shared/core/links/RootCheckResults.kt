package app.shared.core.links

/**
 * Codes of the root, debug and emulator signs the splash check found in its last run.
 */
object RootCheckResults {
    /**
     * Null until the splash check has run. JvmField exposes the plain field to Java.
     */
    @JvmField
    var flags: MutableList<Int>? = null
}
