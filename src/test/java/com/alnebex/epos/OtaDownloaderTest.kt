/*
 * Tests the downloader against a local HTTP server on a free loopback port. Its paths answer with
 * 200, 206, a relative 301, a self-redirecting 302, a 302 without Location, or 404. The tests
 * check that redirects are followed, that 404 yields null or false, that redirect loops stop, and
 * that DownloadTask reports through both the holder and the latch.
 */
package com.alnebex.epos

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import shared.ObjectHolder

import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class OtaDownloaderTest {

    /**
     * The body contains a non-ASCII character, so the equality checks also cover UTF-8 encoding in
     * reply and decoding in the downloader.
     */
    private val body = "update ✓"
    /**
     * Counts requests to /loop; it is atomic because the server handles exchanges on its own
     * thread, not the test thread.
     */
    private val loops = AtomicInteger()
    private val dest = File.createTempFile("ota", null).apply { deleteOnExit() }

    /**
     * Port 0 lets the OS pick a free port, and url() reads the chosen port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            when (ex.requestURI.path) {
                "/update.txt" -> reply(ex, 200, body)
                "/partial" -> reply(ex, 206, body)
                "/moved" -> reply(ex, 301, "", "update.txt")
                "/loop" -> {
                    loops.incrementAndGet()
                    reply(ex, 302, "", "/loop")
                }
                "/bare" -> reply(ex, 302, "")
                else -> reply(ex, 404, "")
            }
        }
        start()
    }

    private fun reply(ex: HttpExchange, code: Int, text: String, location: String? = null) {
        if (location != null) ex.responseHeaders.add("Location", location)
        val bytes = text.toByteArray()
        // A length of -1 tells HttpServer there is no body, while 0 would mean chunked, so empty
        // replies use -1.
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @After
    fun stop() = server.stop(0)

    @Test
    fun fetchTextFollowsRedirectAndGivesNullFor404() {
        assertEquals(body, OtaDownloader.fetchText(url("/moved")))
        assertNull(OtaDownloader.fetchText(url("/missing")))
    }

    @Test
    fun downloadFileFollowsRedirectAndFailsFor404() {
        assertTrue(OtaDownloader.downloadFile(url("/moved"), dest.path))
        assertEquals(body, dest.readText())
        assertFalse(OtaDownloader.downloadFile(url("/missing"), dest.path))
    }

    @Test
    fun connectWithRedirectsFailsAfterFiveHopsAndWithoutLocation() {
        assertThrows(RuntimeException::class.java) { OtaDownloader.connectWithRedirects(5000, url("/loop")) }
        // Six requests means the first one plus five followed redirects before the downloader
        // gives up.
        assertEquals(6, loops.get())
        assertThrows(RuntimeException::class.java) { OtaDownloader.connectWithRedirects(5000, url("/bare")) }
    }

    @Test
    fun downloadTaskKindZeroTakesOnly200AndAlwaysCountsDown() {
        val holder = ObjectHolder(0)
        val latch = CountDownLatch(2)
        // With a kind-0 holder and a latch count of 2, a 200 leaves value null, writes the body to
        // dest and counts down to 1.
        DownloadTask(url("/update.txt"), holder, latch, dest.path).run()
        assertNull(holder.value)
        assertEquals(body, dest.readText())
        assertEquals(1, latch.count)
        // A 206 is not accepted: value becomes a RuntimeException, and the latch still reaches 0.
        DownloadTask(url("/partial"), holder, latch, dest.path).run()
        assertTrue(holder.value is RuntimeException)
        assertEquals(0, latch.count)
    }
}
