/*
 * Forwards each run to the activity's deprecated onBackPressed, which is why the deprecation
 * warning is suppressed.
 */
package androidx.activity

import host.HostActivity

/**
 * The back dispatcher's fallback; [b] = 1 is the activity's default back, which finishes it.
 */
class d_2(
    val a: HostActivity,
    val b: Int,
) : Runnable {

    @Suppress("DEPRECATION")
    override fun run() {
        a.onBackPressed()
    }
}
