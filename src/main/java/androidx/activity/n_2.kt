/*
 * Queues an h for c on b's lifecycle, so registration happens at creation, or at once if creation
 * has passed.
 */
package androidx.activity

import host.HostActivity

/**
 * Posted to the main thread by m_2 with [a] = 0: registers [c] on [b] as m_2 does there.
 */
class n_2(
    val a: Int,
    val b: HostActivity,
    val c: A_2,
) : Runnable {

    override fun run() {
        b.lifecycle.addObserver(h(c, b))
    }
}
