/*
 * A single callback object implements many media, transport, SQLite and Guava interfaces, and each
 * callback casts [delegate] to the type it needs. Where one method serves several behaviours,
 * [type] picks the branch. The central path is c, which posts a gzip-compressed JSON body over
 * HTTP and turns the outcome into a PostTask holding a status, an optional redirect URL and a wait
 * time. Other methods forward events to listeners, clamp timestamps into index ranges, build
 * SQLite helpers or run guarded store operations. The delegate must match the type it is paired
 * with, or the cast throws ClassCastException.
 */
package transport.cct

import response.BackendResponse

import android.content.Context
import android.util.Log

import androidx.media3.common.Q_2
import androidx.media3.common.Y_2
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.`ListenerSet$Event`
import androidx.media3.common.util.x_2
import androidx.media3.container.`ReorderingSeiMessageQueue$SeiConsumer`
import androidx.media3.decoder.`DecoderOutputBuffer$Owner`
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.`AudioCapabilitiesReceiver$Listener`
import androidx.media3.exoplayer.source.B_2
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.trackselection.`DefaultTrackSelector$TrackInfo$Factory`
import androidx.media3.exoplayer.trackselection.i_2
import androidx.media3.exoplayer.trackselection.l_2
import androidx.media3.extractor.`BinarySearchSeeker$SeekTimestampConverter`
import androidx.media3.extractor.p_2
import androidx.media3.extractor.text.h_2
import androidx.media3.extractor.ts.z_2
import androidx.sqlite.db.SupportSQLiteOpenHelper

import scheduling.ContextScheduler
import scheduling.MetricsHolder
import sqlite.OpenHelperCallback
import sqlite.OpenHelperConfiguration
import sqliteframework.FrameworkOpenHelper

import com.google.android.datatransport.runtime.retries.Function
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.v_2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Z_2
import com.google.android.exoplayer2.extractor.j
import com.google.android.exoplayer2.extractor.mp4.o_2
import com.google.android.exoplayer2.m0_2
import com.google.android.gms.internal.cast.m_2
import com.google.common.collect.F_2
import com.google.common.collect.I_2
import com.google.common.collect.d0_2
import com.google.firebase.encoders.EncodingException

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Shared callback implementation; [type] selects which behaviour runs on [delegate].
 */
class TransportDispatcher(@JvmField val type: Int, @JvmField val delegate: Any?) :
    Function<Any, PostTask, IOException>, `ListenerSet$Event`, `AudioCapabilitiesReceiver$Listener`,
    ProgressiveMediaExtractor.Factory, `DefaultTrackSelector$TrackInfo$Factory`,
    `BinarySearchSeeker$SeekTimestampConverter`, Consumer<androidx.media3.extractor.text.b_2>, `DecoderOutputBuffer$Owner`,
    `ReorderingSeiMessageQueue$SeiConsumer`, SupportSQLiteOpenHelper.Factory, SynchronizationGuard.CriticalSection<Any?>,
    com.google.android.exoplayer2.util.`ListenerSet$Event`,
    com.google.android.exoplayer2.audio.`AudioCapabilitiesReceiver$Listener`,
    com.google.android.exoplayer2.extractor.`BinarySearchSeeker$SeekTimestampConverter`,
    com.google.common.base.Function<Any?, Any?>, com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory {

    /**
     * The middle argument is discarded, so only type and delegate reach the primary constructor.
     */
    constructor(type: Int, unused: Any?, delegate: Any?) : this(type, delegate)

    /**
     * Only type and delegate are kept; source, target, error and flag are dropped.
     */
    constructor(source: Any?, target: Any?, delegate: Any?, error: IOException?, flag: Boolean, type: Int) : this(type, delegate)

    /**
     * Builds one i_2 for each position from 0 until trackGroup.a and pairs it with formatSupport
     * at that index, so formatSupport needs at least trackGroup.a entries. The delegate must be an
     * l_2.
     */
    override fun a(index: Int, trackGroup: Q_2, formatSupport: IntArray): d0_2<*> {
        val builder = I_2.B<i_2>()
        for (i in 0 until trackGroup.a) {
            val support = formatSupport[i]
            builder.a(i_2(index, trackGroup, i, delegate as l_2, support))
        }
        return builder.h()
    }

    /**
     * Type 9 encodes the sample and hands it to the decoder delegate, while every other type
     * forwards the sample unchanged to an F_2 delegate.
     */
    override fun accept(subtitle: androidx.media3.extractor.text.b_2) {
        val sample = subtitle
        when (type) {
            9 -> {
                val decoder = delegate as androidx.media3.extractor.text.i_2
                val startTime = sample.b
                // The encoded form combines the result of a_2.t on the sample's a and c fields
                // with the sample's start time b.
                val encoded = h_2(
                    androidx.media3.extractor.text.a_2.t(
                        sample.a,
                        sample.c
                    ),
                    startTime
                )
                // The encoded sample is queued before the threshold test, so it is stored even
                // when it is not forwarded.
                decoder.c.add(encoded)
                val threshold = decoder.j
                // -9223372036854775807L marks an unset time
                if (threshold == -9223372036854775807L || sample.b >= threshold) {
                    // With threshold 5000, a sample whose b is 4000 is only queued, while one at
                    // 5000 is also passed to decoder.b.
                    decoder.b(encoded)
                }
            }
            else -> (delegate as F_2).a(sample)
        }
    }

    /**
     * Only casts. Any value that is not an o_2, including null, fails the cast.
     */
    override fun apply(v: Any?): Any? {
        val track = v as o_2
        return track
    }

    /**
     * Passes the time, the buffer and field b of the z_2 delegate straight to b_2.d.
     */
    override fun b(timeUs: Long, buffer: x_2) {
        androidx.media3.extractor.b_2.d(timeUs, buffer, (delegate as z_2).b)
    }

    @Throws(IOException::class)
    override fun c(request: Any): PostTask {
        // The request must be a BackendRequest and the delegate a BackendConfig.
        val backendRequest = request as BackendRequest
        val backendConfig = delegate as BackendConfig
        val logTag = m_2.n("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for the tag.
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Making request to: %s", backendRequest.url))
        }
        val connection = backendRequest.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(backendConfig.readTimeout)
        connection.setDoOutput(true)
        // Redirects are not followed here, so 301, 302 and 307 reach the status check below and
        // come back with their Location.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = backendRequest.apiKey
        // The API key header is sent only when the request carries a key.
        if (apiKey != null) connection.setRequestProperty("X-Goog-Api-Key", apiKey)

        // The encoder writes through a BufferedWriter into the gzip stream. The nested use blocks
        // close the gzip stream first, which writes its trailer, and then close the connection's
        // output stream.
        try {
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use {
                    val dataStream = backendConfig.encoder
                    val output = backendRequest.body
                    dataStream.encode(output, BufferedWriter(OutputStreamWriter(it)))
                }
            }
        } catch (e: ConnectException) {
            m_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", e as Throwable)
            // Status 500 with no redirect URL and a zero wait time.
            return PostTask(500, null, 0)
        } catch (e: UnknownHostException) {
            m_2.k("CctTransportBackend", "Couldn't open connection, returning with 500", e as Throwable)
            return PostTask(500, null, 0)
        } catch (e: EncodingException) {
            m_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", e as Throwable)
            return PostTask(400, null, 0)
        } catch (e: IOException) {
            // Any other IOException while connecting or writing the body is reported as 400, the
            // same as an encoding failure.
            m_2.k("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return PostTask(400, null, 0)
        }

        // The status is read only after the body has been fully written and closed.
        val httpStatus = connection.getResponseCode()
        val tagCond = m_2.n("CctTransportBackend")
        if (Log.isLoggable(tagCond, 4)) {
            Log.i(tagCond, String.format("Status Code: %d", httpStatus))
        }
        m_2.h("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        m_2.h("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Any status that is not a redirect and not 200, such as 404, returns that status with no
        // URL and zero wait.
        if (!(httpStatus == 302 || httpStatus == 301) && httpStatus != 307) {
            if (httpStatus != 200) return PostTask(httpStatus, null, 0)

            // The response body is read only for status 200.
            val responseTask = connection.getInputStream().use {
                var responseStream: InputStream = it
                // The body is decompressed only when the server's Content-Encoding header says
                // gzip; otherwise the raw stream is parsed.
                if ("gzip" == connection.getHeaderField("Content-Encoding")) responseStream = GZIPInputStream(responseStream)

                val result = responseStream.use {
                    // The wait time comes from the parsed response and becomes the third field of
                    // the PostTask.
                    val nextRequestWaitMillis = BackendResponse.parse(BufferedReader(InputStreamReader(it))).getNextRequestWaitMillis()
                    PostTask(httpStatus, null, nextRequestWaitMillis)
                }
                result
            }
            return responseTask
        }

        // For a redirect, the Location header becomes the PostTask's URL. A missing header makes
        // URL construction throw MalformedURLException, an IOException that the caller receives.
        val headerField = connection.getHeaderField("Location")
        return PostTask(httpStatus, URL(headerField), 0)
    }

    /**
     * Runs as a critical section. Type 14 and type 15 return the store's result, type 16 resets
     * the metrics store, and any other type reschedules the stored contexts; the last two return
     * null.
     */
    override fun execute(): Any? {
        return when (type) {
            14 -> (delegate as ClientHealthMetricsStore).g()
            15 -> (delegate as EventStore).h()
            16 -> {
                (delegate as MetricsHolder).metricsStore.reset()
                null
            }
            else -> {
                val scheduler = delegate as ContextScheduler
                // Every context loaded from the store is passed to the scheduler with the argument
                // 1.
                for (context in scheduler.store.loadContexts() as Iterable<v_2>) {
                    scheduler.scheduler.schedule(context, 1)
                }
                null
            }
        }
    }

    /**
     * The delegate must be a Context. A null or empty database name throws
     * IllegalArgumentException before any helper is built.
     */
    override fun f(configuration: OpenHelperConfiguration): SupportSQLiteOpenHelper {
        val context = delegate as Context
        val callback: OpenHelperCallback = configuration.callback
        val name = configuration.name
        if (name == null || name.length == 0) throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    /**
     * Scales a time in microseconds by the delegate's e and divides by 1,000,000, then clamps the
     * result to the range 0 to j - 1. For example, timeUs 500000 with e 44100 gives 22050, which
     * becomes 9999 when j is 10000. Type 8 reads a p_2 delegate, and other types read a j delegate
     * with the same arithmetic.
     */
    override fun g(timeUs: Long): Long {
        return when (type) {
            8 -> {
                val seekInfo = delegate as p_2
                androidx.media3.common.util.F_2.h(timeUs * seekInfo.e / 1000000L, 0L, seekInfo.j - 1L)
            }
            else -> {
                val info = delegate as j
                com.google.android.exoplayer2.util.F_2.j(timeUs * info.e / 1000000L, 0L, info.j - 1L)
            }
        }
    }

    /**
     * Type picks both the listener method and the delegate's cast. Types 1 to 4 call a media3
     * AnalyticsListener, types 18 to 22 call Player.Listener, and 23, 24 and every other type call
     * the exoplayer2 AnalyticsListener.
     */
    override fun invoke(output: Any?) {
        when (type) {
            1 -> (output as AnalyticsListener).onPlayerError(delegate as androidx.media3.common.F_2)
            2 -> (output as AnalyticsListener).m(delegate as androidx.media3.exoplayer.i_2)
            3 -> (output as AnalyticsListener).e(delegate as B_2)
            4 -> {
                val listener = output as AnalyticsListener
                val videoSize = delegate as Y_2
                listener.onVideoSizeChanged(videoSize)
                val width = videoSize.a
            }
            18 -> (output as Player.Listener).onMediaMetadataChanged(delegate as Z_2)
            19 -> (output as Player.Listener)
                .onTrackSelectionParametersChanged(delegate as com.google.android.exoplayer2.trackselection.x_2)
            20 -> (output as Player.Listener).onCues(delegate as com.google.android.exoplayer2.text.d_2)
            // Passes the nested field P of the delegate's p, not the delegate itself.
            21 -> (output as Player.Listener).onMediaMetadataChanged((delegate as com.google.android.exoplayer2.v_2).p.P)
            22 -> (output as Player.Listener).onMetadata(delegate as com.google.android.exoplayer2.metadata.a_2)
            23 -> (output as com.google.android.exoplayer2.analytics.AnalyticsListener)
                .b(delegate as com.google.android.exoplayer2.source.x_2)
            24 -> (output as com.google.android.exoplayer2.analytics.AnalyticsListener).onPlayerError(delegate as m0_2)
            else -> (output as com.google.android.exoplayer2.analytics.AnalyticsListener)
                .k(delegate as com.google.android.exoplayer2.decoder.c_2)
        }
    }
}
