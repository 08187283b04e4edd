/*
 * Acts as a zero-argument function whose behavior is picked by the integer d, so one class stands
 * for several callbacks over the same owner e. Case 1 chains to case 0: the executor handed to q_2
 * gets a new m_2 with d 0, which calls reportFullyDrawn. Case 2 returns an A_2 and, on newer
 * Android versions, ties it to the activity's lifecycle through an h observer. Any other d,
 * negatives included, looks up the I_2 view model from e's store.
 */
package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.I_2
import androidx.lifecycle.O_2

import factory.InitializerFactory
import host.HostActivity
import provider.ModelProvider
import viewmodel.ClassInitializer
import viewmodel.EmptyExtras

/**
 * Produces one of several values for the given owner; [d] selects which one.
 */
class m_2(
    val e: O_2,
    val d: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (d) {
            0 -> {
                (e as HostActivity).reportFullyDrawn()
            }
            1 -> {
                val activity = e as HostActivity
                val executor = activity.reportFullyDrawnExecutor
                val reportCallback = m_2(activity, 0)
                q_2(executor, reportCallback)
            }
            2 -> {
                val activity = e as HostActivity
                val action = d_2(activity, 1)
                val result = A_2(action)
                // Below TIRAMISU (API 33) no observer is attached, and result is still returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val looper = Looper.myLooper()
                    val mainLooper = Looper.getMainLooper()
                    // Registration has to happen on the main thread
                    if (looper != mainLooper) {
                        Handler(mainLooper).post(n_2(0, activity, result))
                    } else {
                        activity.lifecycle.addObserver(h(result, activity))
                    }
                }
                result
            }
            else -> {
                val initializerViewModelFactory = InitializerFactory(arrayOf(ClassInitializer(I_2::class.java)))
                val store = e.d()
                // Creation extras come from e.c() only when the owner is also an
                // androidx.lifecycle.h; for any other owner, EmptyExtras is passed.
                val defaultCreationExtras = if (e is androidx.lifecycle.h) {
                    e.c()
                } else {
                    EmptyExtras
                }
                val modelProvider = ModelProvider(store, initializerViewModelFactory, defaultCreationExtras)
                modelProvider.get(I_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM")
            }
        }
    }
}
