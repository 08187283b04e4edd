/*
 * Fetches a URL's body as UTF-8 text on a worker thread and leaves the text in a shared holder for
 * whichever thread waits on the latch. If connecting or reading throws, the holder keeps its
 * previous value.
 */
package androidx.emoji2.text

import android.util.Log

import com.alnebex.epos.OtaDownloader
import shared.ObjectHolder

import java.util.concurrent.CountDownLatch

/**
 * Reads [a] as UTF-8 text into [b], following redirects; [d] = 1 is the text fetch of
 * OtaDownloader.fetchText.
 */
class k_2(
    val a: String,
    val b: ObjectHolder,
    val c: CountDownLatch,
    val d: Int,
) : Runnable {

    override fun run() {
        try {
            val conn = OtaDownloader.connectWithRedirects(60000, a)
            try {
                // use closes the reader even when reading throws, and the whole body is held in
                // memory as one string.
                b.value = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Failure is only logged; b.value stays null.
            Log.e("OtaDownloader", "fetchText failed for $a", e)
        } finally {
            // Counted down on every path, success or failure, so a thread waiting on c is released
            // either way.
            c.countDown()
        }
    }
}
