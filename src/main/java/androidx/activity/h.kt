/*
 * Registers callback a on b's window back dispatcher at default priority when run; n_2 defers this
 * through HostActivity.Lifecycle.
 */
package androidx.activity

import android.window.OnBackInvokedDispatcher

import host.HostActivity

/**
 * Registers the back dispatcher [a] with [b]'s window when it runs.
 */
class h(
    val a: A_2,
    val b: HostActivity,
) : Runnable {

    override fun run() {
        b.onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, a)
    }
}
