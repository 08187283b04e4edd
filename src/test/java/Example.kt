/*
 * Launches HostActivity under Robolectric and prints whether the window's top back callback is the
 * activity's back dispatcher. It then runs the text fetch and the file download against the URL
 * given by the ota.url system property.
 */
import com.alnebex.epos.OtaDownloader

import host.HostActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication

import java.io.File

/**
 * The start: launches the app as the platform would, then hands -Dota.url= to the downloader.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun start() {
        // Stands for the manifest's opt-in, which Robolectric ignores.
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val top = activity.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback
        println("back dispatcher registered: ${top === activity.backDispatcher}")

        // This is null when -Dota.url was not given.
        val url = System.getProperty("ota.url")
        println("fetchText($url): ${OtaDownloader.fetchText(url)}")
        // The temp file is deleted when the JVM exits, and downloadFile writes into its path.
        val dest = File.createTempFile("ota", null).apply { deleteOnExit() }
        println("downloadFile($url): ${OtaDownloader.downloadFile(url, dest.path)}")
    }
}
