/*
 * Holds app-wide service state: a lifecycle and coroutine scope that destroy() resets, string
 * preferences stored under wrapped keys and values with a write-behind cache, settings getters
 * that write their defaults back on first read, and a generic fetch wrapper that turns an HTTP
 * call into a typed response object. Preference reads check the in-memory pending map before
 * SharedPreferences, so a value put moments ago is visible before it reaches disk. Each fetch,
 * successful or not, ends as a value built by the caller's binder, so callers get a result object
 * instead of an exception.
 */
package kr.co.ixtevio.ebsutils.camera.service

import com.tickaroo.tikxml.TikXml

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import java.io.ByteArrayInputStream
import java.io.File
import java.net.CookieManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kr.co.ixtevio.ebsutils.camera.constant.Constant
import kr.co.ixtevio.ebsutils.camera.constant.DataNetworkType
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType
import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import kr.co.ixtevio.ebsutils.camera.httpapiraw.pmcheck.RawPmCheck
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseResponse
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.PmCheck
import kr.co.ixtevio.ebsutils.camera.util.ContextUtils

import okio.buffer
import okio.source

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.component.get

import retrofit2.HttpException
import retrofit2.Response

/**
 * Dependencies are resolved through Koin in the field initializers, so the global Koin context
 * must be started before this class is constructed.
 */
class CoreService : LifecycleOwner, CoroutineScope, KoinComponent {

    companion object {

        private const val TAG = "CoreService"

        // ENCRYPT TOGGLE
        private const val USE_ENCRYPT = false

        /**
         * Shared by every instance; downloadPath stores and returns this whenever the saved
         * download path is blank.
         */
        var defaultDownloadPath = ""

    }

    private val contextUtils: ContextUtils = get()

    private var lifecycleRegistry = LifecycleRegistry(this)

    private var context: Context = get()

    private var prefs: SharedPreferences = get()

    // thread safe map
    private var prefsMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    private var job: Job = Job()

    private var cookieManager: CookieManager? = null

    private var httpApi: HttpApi? = null

    private var _httpApi: HttpApi? = null

    private var oldHttpApi: OldHttpApi? = null

    private var _oldHttpApi: OldHttpApi? = null

    // first tab page
    var useFirstMainTabPage = false

    // reserve last pm check result
    var lastPmCheck: PmCheck.Response? = null

    // ----------------------------------------------------------------------
    //
    // override public method
    //
    // ----------------------------------------------------------------------

    override fun getKoin(): Koin {
        // The get() calls in the field initializers resolve from this global Koin instance.
        return GlobalContext.get()
    }

    /**
     * The scope runs on the main thread and is tied to job, which destroy() cancels and replaces
     * so the service can be reused.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override val lifecycle: Lifecycle get() = lifecycleRegistry


    // ----------------------------------------------------------------------
    //
    // public method
    //
    // ----------------------------------------------------------------------

    fun create() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun destroy() {
        // Passing through CREATED first means DESTROYED is reached from a valid state even if
        // create() was never called, since LifecycleRegistry rejects INITIALIZED straight to
        // DESTROYED.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        // A fresh registry lets a later create() start over from INITIALIZED.
        lifecycleRegistry = LifecycleRegistry(this)
        job.cancel(null)
        job = Job()

        cookieManager?.cookieStore?.removeAll()
        cookieManager = null
        httpApi = null
        _httpApi = null
        oldHttpApi = null
        _oldHttpApi = null
    }

    // ----------------------------------------------------------------------
    //
    // old netry method
    //
    // ----------------------------------------------------------------------

    suspend fun fetchPmCheck(request: PmCheck.Request): PmCheck.Response =
        fetchOldApi(PmCheck, RawPmCheck::class.java, "fetchPmCheck") {
            oldHttpApi?.pmCheck()
        }

    // ----------------------------------------------------------------------
    //
    // String persistence method
    //
    // ----------------------------------------------------------------------


    fun getPrefsValue(
        key: String,
        defaultValue: String? = null,
        supplier: () -> String = { "" }
    ): String {
        // A stored value that decodes to an empty string is returned as is, so the default and
        // supplier only run when nothing is stored under the key.
        internalGetPrefsValue(encodeKey(key))?.let {
            return it
        }

        // The default or supplied value is saved, so later reads return the same value; this is
        // what keeps the random UUIDs stable.
        return (defaultValue ?: supplier()).apply {
            putPrefsValue(key, this)
        }
    }

    fun putPrefsValue(key: String, value: String) {
        internalPutPrefsValues(encodeKey(key), encodeValue(value))
    }

    fun getPrefsValue2(
        key: String,
        defaultValue: String? = null,
        supplier: () -> String = { "" }
    ): String {
        // Same as getPrefsValue but with a key that has no site prefix, so the two families never
        // share entries.
        internalGetPrefsValue(encodeKey(key, false))?.let {
            return it
        }

        return (defaultValue ?: supplier()).apply {
            putPrefsValue2(key, this)
        }

    }

    fun putPrefsValue2(key: String, value: String) {
        internalPutPrefsValues(encodeKey(key, false), encodeValue(value))
    }


    // ----------------------------------------------------------------------
    //
    // public getter
    //
    // ----------------------------------------------------------------------


    // [REQUIRED]
    val uuid2: String
        get() = getPrefsValue("KEY_UUID2") {
            UUID.randomUUID().toString()
        }

    // [REQUIRED]
    // STICKY
    // DATA_NETWORK
    val dataNetworkType: DataNetworkType
        get() = DataNetworkType.fromRaw(getPrefsValue("KEY_SETTING_DATA_NETWORK")).let {
            // The parsed NONE result is replaced by WIFI, which is saved so later reads find it
            // stored.
            if (it == DataNetworkType.NONE) {
                val defDataNetworkType = DataNetworkType.WIFI
                putPrefsValue("KEY_SETTING_DATA_NETWORK", defDataNetworkType.raw)
                defDataNetworkType
            } else {
                it
            }
        }

    // [REQUIRED]
    // STICKY
    // THEME
    val themeType: ThemeType
        get() = ThemeType.fromRaw(getPrefsValue("KEY_SETTING_THEME")).let {
            // Same write-back pattern as dataNetworkType, with LIGHT as the default.
            if (it == ThemeType.NONE) {
                val defThemeType = ThemeType.LIGHT
                putPrefsValue("KEY_SETTING_THEME", defThemeType.raw)
                defThemeType
            } else {
                it
            }
        }

    // [REQUIRED]
    val uuid: String
        get() = getPrefsValue("KEY_UUID") {
            UUID.randomUUID().toString()
        }


    // [REQUIRED]
    /**
     * DEVELOPER CHOOSE ANY
     * LIKE
     *  1. context.filesDir / *
     *  2. context.getExternalFilesDir()
     *  3. context.filesDir / download / *
     *  4. context.getExternalFilesDir() / download / *
     *  5. File(Environment.getExternalStorageDirectory() / *
     *  6. File(Environment.getExternalStorageDirectory() / download / *
     *        or
     *     File(Environment.getExternalStorageDirectory() / Download / *
     *  and
     */
    val baseDownloadPath: String
        get() {
            // getExternalFilesDir returns null when shared storage is unavailable, and then the
            // app-internal files directory with the Downloads subfolder name is used; neither
            // directory is created here.
            return (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                    ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS).absolutePath)
        }

    // [SUGGEST]
    /**
     * DOWNLOAD
     */
    val downloadPath: String
        get() {
            return getPrefsValue("KEY_SETTING_DOWNLOAD_PATH").let {
                // A first read saves an empty string through getPrefsValue, so this branch then
                // replaces it with defaultDownloadPath.
                if (it.isBlank()) {
                    putPrefsValue("KEY_SETTING_DOWNLOAD_PATH", defaultDownloadPath)
                    defaultDownloadPath
                } else it
            }
        }

    // ----------------------------------------------------------------------
    //
    // private method
    //
    // ----------------------------------------------------------------------

    private fun encodeKey(key: String, fromWebSite: Boolean = true): String {
        val from = if (fromWebSite) "http://www.vendor.example" else ""
        return "w_${from}${key}_w"
    }

    private fun encodeValue(value: String): String {
        // "abc" becomes "Oo_abc_oO"; decodeValue strips these three characters from each end.
        return "Oo_${value}_oO"
    }


    private fun internalGetPrefsValue(secureKey: String): String? {
        // Empty strings in the pending map or on disk count as absent; encoded values are at least
        // six characters, so an empty entry never holds real data.
        return (prefsMap[secureKey].let {
            if (it?.isNotEmpty() == true) it else null
        } ?: prefs.getString(secureKey, null).let {
            if (it?.isEmpty() == true) null else it
        })?.let {
            decodeValue(it)
        }
    }

    private fun internalPutPrefsValues(secureKey: String, secureValue: String) {
        // THREAD SAFE
        prefsMap[secureKey] = secureValue

        // DELAY DISK WRITE
        GlobalScope.launch(Dispatchers.Main) {
            // If the same key is put twice before this runs, the first coroutine commits the
            // latest value and the second finds nothing to remove and skips. commit() writes
            // synchronously on the main thread. GlobalScope means destroy() does not cancel
            // pending writes.
            prefsMap.remove(secureKey)?.let {
                prefs.edit().apply {
                    putString(secureKey, it)
                }.commit()
            }
        }
    }

    private fun decodeValue(value: String): String {
        // "Oo_abc_oO" (9 chars) yields substring(3, 6) = "abc"; the encoded empty value "Oo__oO"
        // has length 6 and yields "".
        return if (value.length > 6) {
            value.substring(3, value.length - 3)
        } else ""

    }


    /**
     * [BaseResponseBinder<*>] 에 매핑한 것을 사용하는 fetch - 문자열 응답을 직접 파싱하는 version
     */
    private suspend fun <T : BaseResponse<T, R>, R : BaseRaw> fetchOldApi(
        binderFactory: () -> BaseResponseBinder<T, R>,
        rawParseTypeOf: Class<R>,
        jobName: String? = null,
        block: suspend () -> Response<*>?,
    ): T {
        try {
            beforeApiFetch(jobName)
            // If block returns null, or the inner branch yields null because the body is missing,
            // the elvis below produces a fromException result naming jobName.
            return block()?.let {
                afterApiFetch(jobName)
                when {
                    it.isSuccessful -> (it.body() as String?)?.let { body ->
                        var json = body
                        // strip UTF-8 BOM
                        if (json.startsWith("\ufeff")) {
                            // A leading byte-order mark would stop the XML parser at the first
                            // character, so it is removed before parsing.
                            json = json.substring(1, json.length)
                        }
                        // Elements and attributes with no mapping in the raw class are skipped, so
                        // extra fields in the response do not fail parsing.
                        val setting = TikXml.Builder().exceptionOnUnreadXml(false).build()

                        val buffer =
                            ByteArrayInputStream(json.toByteArray(Charsets.UTF_8)).source().buffer()
                        val fromJson = setting.read(buffer, rawParseTypeOf) as R?
                        val response = Response.success(fromJson, it.raw())
                        // If parsing returns null, this throws NullPointerException, which the
                        // catch below turns into a fromException result.
                        binderFactory().fromRaw(fromJson!!, response)
                    }
                    else -> binderFactory().fromHttpException(HttpException(it))
                }
            } ?: binderFactory().fromException(NullPointerException("$jobName is null!"))
        } catch (e: Exception) {
            try {
                // Logging is guarded so a failure while logging cannot escape and stop the
                // fallback result from being returned.
                Constant.logException(TAG, e)
            } catch (e1: Exception) {
                Constant.logException("whenDebugMode", e1)
            }
            // HttpException keeps its own conversion so status information reaches the binder; all
            // other exceptions go to fromException.
            return when (e) {
                is HttpException -> binderFactory().fromHttpException(e)
                else -> binderFactory().fromException(e)
            }
        }
    }

    /**
     * [BaseResponseBinder<*>] 에 매핑한 것을 사용하는 fetch
     */
    private suspend fun <T : BaseResponse<T, R>, R : BaseRaw> fetchApi(
        binderFactory: () -> BaseResponseBinder<T, R>,
        jobName: String? = null,
        block: suspend () -> Response<*>?,
    ): T {
        try {
            beforeApiFetch(jobName)
            return block()?.let {
                afterApiFetch(jobName)
                when {
                    // Here the body is already deserialized by the converter, so it is cast
                    // directly to R and the response is reused unchanged.
                    it.isSuccessful -> it.body()?.let { raw ->
                        binderFactory().fromRaw(
                            raw as R,
                            it as Response<R>
                        )
                    }
                    else -> binderFactory().fromHttpException(HttpException(it))
                }
            } ?: binderFactory().fromException(NullPointerException("$jobName is null!"))
        } catch (e: Exception) {
            try {
                Constant.logException(TAG, e)
            } catch (e1: Exception) {
                Constant.logException("whenDebugMode", e1)
            }
            return when (e) {
                is HttpException -> binderFactory().fromHttpException(e)
                else -> binderFactory().fromException(e)
            }
        }
    }

    /**
     * Called before every request; it currently does nothing, so callers rely on no side effect
     * from it.
     */
    private suspend fun beforeApiFetch(jobName: String? = null) {
    }

    /**
     * Called only when block returns a non-null response, before its status is checked.
     */
    private suspend fun afterApiFetch(jobName: String? = null) {
    }
}
