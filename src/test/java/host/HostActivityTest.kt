/*
 * Tests HostActivity under Robolectric. Launch registers the back dispatcher, and invoking it
 * finishes the activity. A dispatcher made on another thread is registered only after the main
 * looper runs, and the fully-drawn reporter likewise waits for the looper. Models end up in the
 * owner's store under the SavedStateHandlesVM key.
 */
package host

import android.os.Looper

import androidx.activity.A_2
import androidx.activity.m_2
import androidx.lifecycle.I_2
import androidx.lifecycle.O_2

import factory.InitializerFactory

import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class HostActivityTest {

    private lateinit var activity: HostActivity

    @Before
    fun launch() {
        // Stands for the manifest's opt-in, which Robolectric ignores.
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    private fun topCallback() = activity.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback

    @Test
    fun launchRegistersBackDispatcherThatFinishesTheActivity() {
        assertSame(activity.backDispatcher, topCallback())
        topCallback().onBackInvoked()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backDispatcherMadeOffMainIsRegisteredWhenMainLooperRuns() {
        var made: Any? = null
        // join guarantees the thread has finished, so made is visible here before the checks run.
        Thread { made = m_2(activity, 2)() }.apply { start() }.join()
        assertTrue(made is A_2)
        // Before idling, the launch-time dispatcher is still on top because the new one's
        // registration is still queued on the main looper.
        assertSame(activity.backDispatcher, topCallback())
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(made, topCallback())
    }

    @Test
    fun fullyDrawnReporterRunsReportFullyDrawnThroughExecutor() {
        activity.fullyDrawnReporter.c()
        // The executor is mainExecutor, so nothing runs until the looper idles.
        assertFalse(shadowOf(activity).reportFullyDrawn)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity).reportFullyDrawn)
    }

    @Test
    fun modelIsKeptInOwnersStore() {
        val model = activity.savedStateHandlesModel
        // A second kind-3 call returns the stored instance rather than a new one.
        assertSame(model, m_2(activity, 3)())
        assertSame(model, activity.d()["androidx.lifecycle.internal.SavedStateHandlesVM"])
        // A bare owner that supplies no default extras still gets an I_2.
        val owner = object : O_2 {
            val store = HashMap<String, Any>()
            override fun d() = store
        }
        assertTrue(m_2(owner, 3)() is I_2)
        // An empty initializer array has nothing to match, so create throws.
        assertThrows(IllegalArgumentException::class.java) { InitializerFactory(arrayOf()).create(I_2::class.java) }
    }
}
