/*
 * Each c call submits b to executor a instead of running it inline.
 */
package androidx.activity

import java.util.concurrent.Executor

/**
 * The fully-drawn reporter: [c] hands [b] to [a].
 */
class q_2(
    val a: Executor,
    val b: () -> Any?,
) {
    fun c() {
        a.execute { b() }
    }
}
