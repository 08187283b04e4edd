/*
 * Runs one HTTP download into a local file on whatever thread executes it. It reports the outcome
 * through a shared holder and releases a CountDownLatch so a waiting caller can go on. The
 * ObjectHolder constructor sets kind 0: a single request, where any exception is stored in the
 * holder. The BooleanBox constructor sets kind 1: the request goes through
 * OtaDownloader.connectWithRedirects, and the box is set to true only after the whole file is
 * written. The holder passed in must match its kind, because run casts result without a check.
 */
package com.alnebex.epos

import android.util.Log

import runtime.BooleanBox
import shared.ObjectHolder

import java.io.FileOutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch

class DownloadTask private constructor(
    private val kind: Int,
    private val url: String,
    private val result: Serializable,
    private val destPath: String,
    private val latch: CountDownLatch,
) : Runnable {

    constructor(url: String, result: ObjectHolder, latch: CountDownLatch, destPath: String) : this(
        0,
        url,
        result,
        destPath,
        latch,
    )

    constructor(url: String, result: BooleanBox, destPath: String, latch: CountDownLatch) : this(
        1,
        url,
        result,
        destPath,
        latch,
    )

    override fun run() {
        when (kind) {
            0 -> {
                try {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = 30000
                    conn.readTimeout = 60000
                    try {
                        conn.connect()
                        // Any status other than exactly 200, such as 204 or 206, becomes an
                        // exception and ends up in the holder.
                        if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                            throw RuntimeException("Download failed: HTTP ${conn.responseCode}")
                        }
                        conn.inputStream.use { inp ->
                            FileOutputStream(destPath).use { out ->
                                inp.copyTo(out)
                            }
                        }
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    (result as ObjectHolder).value = e
                } finally {
                    // Counted down in finally, so a caller blocked in await is released on success
                    // and on every exception alike.
                    latch.countDown()
                }
            }
            else -> {
                try {
                    val conn = OtaDownloader.connectWithRedirects(120000, url)
                    try {
                        conn.inputStream.use { inp ->
                            FileOutputStream(destPath).use { out ->
                                inp.copyTo(out)
                            }
                        }
                        (result as BooleanBox).value = true
                    } finally {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    // Failures are only logged and the box is left unset, so true never reports a
                    // failed download.
                    Log.e("OtaDownloader", "downloadFile failed for $url -> $destPath", e)
                } finally {
                    latch.countDown()
                }
            }
        }
    }
}
