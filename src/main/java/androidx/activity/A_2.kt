/*
 * Adapts the platform back callback to a Runnable, so the held fallback decides what back does.
 */
package androidx.activity

import android.window.OnBackInvokedCallback

/**
 * The back dispatcher: a back invocation runs the fallback [a].
 */
class A_2(
    val a: Runnable,
) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        a.run()
    }
}
