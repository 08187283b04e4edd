package com.alnebex.epos

import androidx.emoji2.text.k_2

import runtime.BooleanBox
import shared.ObjectHolder

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch

object OtaDownloader {

    /**
     * Follows up to 5 HTTP 3xx redirects by hand, with automatic redirects
     * switched off. Returns the connection once a 2xx response arrives,
     * otherwise disconnects and throws.
     */
    @JvmStatic
    fun connectWithRedirects(readTimeoutMs: Int, fileUrl: String): HttpURLConnection {
        var currentUrl = fileUrl
        var hops = 0
        while (true) {
            val conn = URL(currentUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout = readTimeoutMs
            // Redirects are followed by hand so the hop limit applies and HTTP-to-HTTPS redirects,
            // which HttpURLConnection will not follow itself, still work.
            conn.instanceFollowRedirects = false
            conn.connect()
            val code = conn.responseCode
            when {
                code in 200..299 -> return conn
                // Once hops reaches 5, another 3xx goes to the else branch and fails, so at most
                // six requests are made.
                code in 300..399 && hops < 5 -> {
                    val location = conn.getHeaderField("Location")
                    // Disconnects before checking Location, so the connection is released on both
                    // paths.
                    conn.disconnect()
                    if (location.isNullOrBlank()) throw RuntimeException("Redirect ($code) without Location header")
                    currentUrl = URL(URL(currentUrl), location).toString()
                    hops++
                }
                else -> {
                    conn.disconnect()
                    throw RuntimeException("HTTP $code")
                }
            }
        }
    }

    /**
     * Downloads a URL to destPath, following redirects automatically.
     * Returns true on success. Blocks until complete — call on a background thread.
     */
    @JvmStatic
    fun downloadFile(url: String, destPath: String): Boolean {
        val latch = CountDownLatch(1)
        val success = BooleanBox()
        Thread(DownloadTask(url, success, destPath, latch)).start()
        // No timeout here; this returns only when the task counts the latch down.
        latch.await()
        return success.value
    }

    /**
     * Fetches a URL to a text string.
     * Blocks until complete — call on a background thread.
     */
    @JvmStatic
    fun fetchText(url: String): String? {
        val latch = CountDownLatch(1)
        val holder = ObjectHolder(1)
        Thread(k_2(url, holder, latch, 1)).start()
        latch.await()
        return holder.value as String?
    }
}
