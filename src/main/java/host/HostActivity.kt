/*
 * Implements the activity that owns the model store and the default extras. It gets its
 * fully-drawn reporter, back dispatcher and saved-state model lazily from m_2 with kinds 1, 2 and
 * 3. Each is made once, on first access, and cast to its expected type. onCreate touches the back
 * dispatcher before marking the lifecycle created, so any observer added while making it runs in
 * created().
 */
package host

import android.app.Activity
import android.os.Bundle

import androidx.activity.A_2
import androidx.activity.m_2
import androidx.activity.q_2
import androidx.lifecycle.I_2
import androidx.lifecycle.O_2
import androidx.lifecycle.h

import viewmodel.EmptyExtras

import java.util.concurrent.Executor

/**
 * The activity that m_2 serves: it keeps the model store and hands m_2's values out.
 */
class HostActivity : Activity(), O_2, h {

    private val store = HashMap<String, Any>()

    /** Where the fully-drawn reporter runs its callback: the main thread. */
    val reportFullyDrawnExecutor: Executor
        get() = mainExecutor

    val lifecycle = Lifecycle()

    val fullyDrawnReporter by lazy { m_2(this, 1)() as q_2 }

    val backDispatcher by lazy { m_2(this, 2)() as A_2 }

    val savedStateHandlesModel by lazy { m_2(this, 3)() as I_2 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backDispatcher
        lifecycle.created()
    }

    override fun d(): MutableMap<String, Any> = store

    /**
     * Falls back to EmptyExtras when the intent carries no extras, so c never returns null.
     */
    override fun c(): Any = intent.extras ?: EmptyExtras

    /**
     * Keeps observers until the activity is created and runs them then; one added later runs at once.
     */
    class Lifecycle {
        /**
         * Null marks the created state; a list holds observers still waiting for creation.
         */
        private var waiting: MutableList<Runnable>? = ArrayList()

        fun addObserver(observer: Runnable) {
            val list = waiting
            if (list != null) list.add(observer) else observer.run()
        }

        fun created() {
            waiting?.forEach { it.run() }
            // From here on addObserver runs observers immediately, and a later created() call does
            // nothing.
            waiting = null
        }
    }
}
