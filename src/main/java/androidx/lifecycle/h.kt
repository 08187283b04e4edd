/*
 * Supplies default creation extras; HostActivity gives intent extras or EmptyExtras.
 */
package androidx.lifecycle

/**
 * An owner that supplies its own default creation extras through [c].
 */
interface h {
    fun c(): Any
}
