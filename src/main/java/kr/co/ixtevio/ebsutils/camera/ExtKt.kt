/*
 * Extension helpers for a BaseActivity-based app, centred on a suspending alert dialog that turns
 * button, list, cancel, dismiss and timer callbacks into one AlertDialogResult.
 * simpleAlertDialogBuilder, showAlertDialog, showConfirmDialog and the showCommon* helpers all end
 * in alertDialogBuilder. Before building a dialog, alertDialogBuilder resets the font scale and
 * hides the keyboard. The rest are small utilities: theme attribute lookup, UTF-8 URL coding,
 * Base64 and URI checks, change-guarded LiveData writes, and a caller-location string for logging.
 */
package kr.co.ixtevio.ebsutils.camera

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.text.Html
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ListAdapter

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.coroutines.resume
import kotlin.math.max

import kr.co.ixtevio.ebsutils.R
import kr.co.ixtevio.ebsutils.camera.constant.Constant
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType
import kr.co.ixtevio.ebsutils.camera.constant.safeInvoke

/**
 * Suspends until the dialog reports its first result, then returns it. The builder runs on
 * baseDialogJob or baseActivityJob, chosen by useBaseDialogJob. The default block shows the
 * dialog. A custom block gets the result callback so its own views can report a result. If the
 * block returns null, the call resumes at once with AlertDialogNoResult.
 */
suspend fun BaseActivity.alertDialogBuilder(
    message: CharSequence? = null,
    positive: CharSequence? = null,
    negative: CharSequence? = null,
    neutral: CharSequence? = null,
    title: CharSequence? = null,
    items: Array<CharSequence>? = null,
    @StringRes titleId: Int? = null,
    @StringRes messageId: Int? = null,
    @StringRes positiveId: Int? = null,
    @StringRes negativeId: Int? = null,
    @StringRes neutralId: Int? = null,
    @ArrayRes itemsId: Int? = null,
    itemsAdapter: ListAdapter? = null,
    cursor: Cursor? = null,
    labelColumn: String? = null,
    cancellable: Boolean? = false,
    canceledOnTouchOutside: Boolean? = null,
    dismissTimer: Int? = null,
    useBaseDialogJob: Boolean = true,
    themeType: ThemeType? = null,
    block: (AlertDialog.Builder, (AlertDialogResult) -> Unit) -> Dialog? = { builder, _ -> builder.show() },
): AlertDialogResult =
    (if (useBaseDialogJob) baseDialogJob else baseActivityJob).let {
        withContext(it) {
            // Resets the font scale first, so dialog text ignores the system font-size setting.
            fixFontScale()
            window.decorView?.also { dv ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the soft keyboard of the activity window so it does not stay open over the
                // dialog.
                imm.hideSoftInputFromWindow(dv.windowToken, 0)
            }
            suspendCancellableCoroutine<AlertDialogResult> {
                // Resuming a continuation twice throws IllegalStateException. This flag makes
                // later callbacks no-ops. For example, the dismiss callback that follows a button
                // click is ignored.
                var hasAction = false
                var dlgRef: Dialog? = null
                // Delivers only the first result; later callbacks (e.g. dismiss after a click) are ignored.
                val dialogResult: (AlertDialogResult) -> Unit = { result: AlertDialogResult ->
                    if (it.isActive && !hasAction) {
                        dlgRef?.let {
                            it.window?.decorView?.apply {
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(windowToken, 0)
                            }
                        }
                        hasAction = true
                        it.resume(result)
                        // Cleared so the timer and the cancellation handler skip dismissing a
                        // dialog that has already finished.
                        dlgRef = null
                    }
                }

                // The returned theme does not depend on themeType.
                val builder = AlertDialog.Builder(this@alertDialogBuilder, getAlertDialogTheme(themeType))
                message?.also { builder.setMessage(message) }
                title?.also { builder.setTitle(title) }
                positive?.also { builder.setPositiveButton(positive) { _, _ -> dialogResult(AlertDialogPositiveResult) } }
                negative?.also { builder.setNegativeButton(negative) { _, _ -> dialogResult(AlertDialogNegativeResult) } }
                neutral?.also { builder.setNeutralButton(neutral) { _, _ -> dialogResult(AlertDialogNeutralResult) } }
                items?.also { builder.setItems(items) { _, which -> dialogResult(AlertDialogIndexResult(which)) } }
                // Resource-id setters run after the text setters. When both forms are given, the
                // resource message, title and buttons replace the text ones.
                messageId?.also { builder.setMessage(messageId) }
                titleId?.also { builder.setTitle(titleId) }
                positiveId?.also { builder.setPositiveButton(positiveId) { _, _ -> dialogResult(AlertDialogPositiveResult) } }
                negativeId?.also { builder.setNegativeButton(negativeId) { _, _ -> dialogResult(AlertDialogNegativeResult) } }
                neutralId?.also { builder.setNeutralButton(neutralId) { _, _ -> dialogResult(AlertDialogNeutralResult) } }
                itemsId?.also { builder.setItems(itemsId) { _, which -> dialogResult(AlertDialogIndexResult(which)) } }
                itemsAdapter?.also { builder.setAdapter(it) { _, which -> dialogResult(AlertDialogIndexResult(which)) } }
                if (labelColumn != null && cursor != null) {
                    builder.setCursor(cursor, { _, which: Int -> dialogResult(AlertDialogIndexResult(which)) }, labelColumn)
                }
                // The default of false means back press or an outside touch cannot cancel the
                // dialog unless the caller passes true. Null keeps the builder's own default.
                cancellable?.also { builder.setCancelable(it) }
                builder.setOnCancelListener { dialogResult(AlertDialogCancelResult) }
                // Both cancel and dismiss report AlertDialogCancelResult, but only if no button,
                // item or timer result was delivered first.
                builder.setOnDismissListener { dialogResult(AlertDialogCancelResult) }
                dlgRef = block(builder, dialogResult)
                // A null dialog from the block falls through to the elvis branch and resumes with
                // AlertDialogNoResult.
                dlgRef?.also { dialog ->
                    canceledOnTouchOutside?.also { dialog.setCanceledOnTouchOutside(it) }
                    // dismissTimer is passed to delay, so it is in milliseconds. For example, 3000
                    // waits 3 s, then resumes with AlertDialogDoneResult and dismisses the dialog.
                    // A value of zero or less sets no timer.
                    dismissTimer?.takeIf { dt -> dt > 0 }?.also { dt ->
                        GlobalScope.launch {
                            delay(dt.toLong())
                            // Moves back into the dialog's own coroutine scope before touching the
                            // dialog.
                            this@withContext.launch {
                                // Read before dialogResult runs, because dialogResult sets dlgRef
                                // to null.
                                val dlg = dlgRef
                                dialogResult(AlertDialogDoneResult)
                                dlg?.dismiss()
                            }
                        }
                    }
                    // If the waiting coroutine is cancelled, the dialog is dismissed instead of
                    // being left on screen.
                    it.invokeOnCancellation {
                        dlgRef?.dismiss()
                    }
                } ?: dialogResult(AlertDialogNoResult)
            }
        }
    }

/**
 * Forces a font scale of 1. By default the target is the base context's resources (for a
 * ContextWrapper), otherwise this context's own. The source defaults to this context's resources.
 */
fun Context.fixFontScale(sourceResources: Resources? = null, targetResources: Resources? = null) {
    val tgResources = targetResources ?: (this as? ContextWrapper)?.baseContext?.resources ?: resources
    // The scales are equal when the font scale is already 1, so nothing needs doing. Example:
    // density 2.0 with font scale 1.3 gives a scaledDensity of 2.6, which does not return here.
    if (tgResources.displayMetrics.scaledDensity == tgResources.displayMetrics.density) {
        return
    }
    val srcResources = sourceResources ?: resources
    val config: Configuration = srcResources.configuration
    config.fontScale = 1.0f
    val metrics: DisplayMetrics = srcResources.displayMetrics
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // Refreshes the metrics from the default display, so the scaledDensity set next is based on
    // its current density.
    wm.defaultDisplay.getMetrics(metrics)
    metrics.scaledDensity = config.fontScale * metrics.density
    tgResources.updateConfiguration(config, metrics)

}

/**
 * Returns the light alert-dialog style for every themeType, including null.
 */
fun getAlertDialogTheme(themeType: ThemeType? = null): Int {
    return R.style.EbsiTheme_AlertDialog_Light
}

/**
 * Flag 0 is the legacy HTML mode. Tags are dropped and entities decoded, so "<b>a&amp;b</b>"
 * becomes "a&b".
 */
val String.stripHtmlTag: String
    get() = Html.fromHtml(this, 0).toString()

/**
 * Resolves styleAttrId in the current theme to a style resource, then reads valueAttrId from that
 * style into the same TypedValue. The attribute array is recycled once the value is copied.
 */
private fun Context.getStyleTypedValue(styleAttrId: Int, valueAttrId: Int) = TypedValue().apply typedValue@{
    theme.resolveAttribute(styleAttrId, this, true)
    theme.obtainStyledAttributes(
        resourceId,
        intArrayOf(valueAttrId)
    ).apply {
        getValue(0, this@typedValue)
        recycle()
    }
}

/**
 * Returns the raw data word of the resolved value, such as a colour or integer.
 */
fun Context.getStyledIntData(styleAttrId: Int, valueAttrId: Int): Int {
    val tv = getStyleTypedValue(styleAttrId, valueAttrId)
    return tv.data
}

/**
 * Returns the resource id behind the resolved value, such as a drawable or style.
 */
fun Context.getStyledResourceId(styleAttrId: Int, valueAttrId: Int): Int {
    val tv = getStyleTypedValue(styleAttrId, valueAttrId)
    return tv.resourceId
}

val String.urlDecode: String
    get() {
        val charset = "UTF-8"
        // Also turns '+' into a space, matching how urlEncode writes spaces.
        return URLDecoder.decode(this, charset)
    }

val String.urlEncode: String
    get() {
        val charset = "UTF-8"
        // Uses form encoding, so "a b/c" becomes "a+b%2Fc".
        return URLEncoder.encode(this, charset)
    }

/**
 * Builds a "Class(line) method" tag for the code that called this function. Index 3 skips the
 * stack-trace frames and this function's own frame. On any exception it logs and returns an empty
 * string.
 */
fun getZzzCurrentLineInfo(): String {
    return try {
        val st = Thread.currentThread().stackTrace[3]
        val className =
            zzzSimpleClassNameCache[st.className]
                ?: run {
                    // Takes the part after the last '.' or '$' and keeps the separator. For
                    // example, "a.b.Foo$Bar" gives "$Bar" and "a.b.Foo" gives ".Foo". A name with
                    // no separator is kept whole.
                    val startIdx =
                        max(
                            st.className.lastIndexOf('.'),
                            st.className.lastIndexOf('$'),
                        )
                    if (startIdx > 0) {
                        st.className.substring(startIdx)
                    } else {
                        st.className
                    }
                }.also { zzzSimpleClassNameCache[st.className] = it!! }

        "$className(${st.lineNumber}) ${st.methodName}"
    } catch (e: Exception) {
        "".also { Constant.logException("whenDebugMode", e) }
    }
}

/**
 * Maps a full class name to its shortened form, so each class name is only split once.
 */
private val zzzSimpleClassNameCache = mutableMapOf<String, String>()

/**
 * Checks the length is a multiple of 4 and there are at most two '=' at the end. The rest may only
 * be letters, digits, '+' or '/'. "QQ==" passes, "QQ=" fails on length, and an empty string
 * passes.
 */
fun String?.isValidBase64(): Boolean = if (this != null &&
    length % 4 == 0 &&
    !endsWith("===")
) {
    val rp = trimEnd('=')
    var result = true
    for (c in rp) {
        if (!c.isLetterOrDigit() && c != '/' && c != '+') {
            result = false
            break
        }
    }
    result
} else {
    false
}

fun String?.isValidUri(): Boolean = if (this == null) {
    false
} else {
    try {
        URL(this)
        val scheme = URI.create(this).scheme
        scheme != null && scheme.isNotBlank()
    } catch (e: Exception) {
        false
    }
}

/**
 * Runs block only when both halves of the pair are non-null. Otherwise it returns null without
 * calling block.
 */
fun <F, S, R> Pair<F?, S?>.let2(block: (f: F, s: S) -> R): R? {
    val f = first
    val s = second
    return if (f != null && s != null) {
        block(f, s)
    } else {
        null
    }
}

/**
 * Ready-made results for list indices 0 to 4, to compare against a dialog's item result.
 */
val alertDialogFirstIndexResult = AlertDialogIndexResult(0)
val alertDialogSecondIndexResult = AlertDialogIndexResult(1)
val alertDialogThirdIndexResult = AlertDialogIndexResult(2)
val alertDialogForthIndexResult = AlertDialogIndexResult(3)
val alertDialogFifthIndexResult = AlertDialogIndexResult(4)

/**
 * Compares against the value already stored. A value posted but not yet delivered is not
 * considered, so two quick posts of the same value both go through. block runs right after
 * posting, before observers see the new value.
 */
fun <T> MutableLiveData<T>.postWhenChanged(value: T, block: ((L: MutableLiveData<T>) -> Unit)? = null) {
    if (this.value != value) {
        postValue(value)
        block?.invoke(this)
    }
}

/**
 * Sets the value synchronously, so LiveData requires the main thread. block runs only when the
 * value actually changed.
 */
fun <T> MutableLiveData<T>.setWhenChanged(value: T, block: ((L: MutableLiveData<T>) -> Unit)? = null) {
    if (this.value != value) {
        this.value = value
        block?.invoke(this)
    }
}

/**
 * Single-button dialog. It returns the result, including AlertDialogCancelResult if the dialog is
 * dismissed.
 */
suspend fun BaseActivity.showAlertDialog(
    message: CharSequence?,
    positive: CharSequence? = "확인",
    title: CharSequence? = null,
) = simpleAlertDialogBuilder(title = title, message = message, positive = positive)

/**
 * Returns the launched Job at once instead of waiting for the user. Only the positive button calls
 * retryAction. Cancel or dismiss does nothing.
 */
suspend fun BaseActivity.showCommonAppFailDialog(retryAction: (() -> Unit)? = null) = baseActivityScope.launch {
    val ret = showConfirmDialog(
        message = "서비스가 원활하지 않습니다.\n잠시 후 다시 시도해 주세요",
        positive = "재시도",
        negative = "취소"
    )
    if (ret == AlertDialogPositiveResult) {
        retryAction.safeInvoke()
    }
}

/**
 * Fire-and-forget: returns the Job without waiting for the dialog to close.
 */
suspend fun BaseActivity.showCommonNetworkFailAlertDialog() = baseActivityScope.launch {
    showAlertDialog("인터넷 연결할 수 없습니다.\n네트워크 상태를 확인한 후\n다시 시도해 주세요.")
}

/**
 * Any result other than the positive button, including cancel or dismiss, calls doFinish.
 */
suspend fun BaseActivity.showCommonNetworkFailDialog(retryAction: (() -> Unit)? = null) = baseActivityScope.launch {
    val ret = showConfirmDialog(
        message = "인터넷 연결 확인\n오프라인 상태입니다. 인터넷 연결을 확인하세요.",
        positive = "다시 시도",
        negative = "앱 종료"
    )
    if (ret == AlertDialogPositiveResult) {
        retryAction.safeInvoke()
    } else {
        doFinish()
    }
}

/**
 * Two-button dialog that returns the user's choice as an AlertDialogResult.
 */
suspend fun BaseActivity.showConfirmDialog(
    message: CharSequence?,
    positive: CharSequence? = "확인",
    negative: CharSequence? = "취소",
    title: CharSequence? = null,
) = simpleAlertDialogBuilder(title = title, message = message, positive = positive, negative = negative)

/**
 * Like alertDialogBuilder, but block runs with the builder as receiver and must return a non-null
 * AlertDialog. This path therefore never resumes with AlertDialogNoResult, and the result callback
 * is not passed to block.
 */
suspend fun BaseActivity.simpleAlertDialogBuilder(
    message: CharSequence? = null,
    positive: CharSequence? = null,
    negative: CharSequence? = null,
    neutral: CharSequence? = null,
    title: CharSequence? = null,
    items: Array<CharSequence>? = null,
    @StringRes titleId: Int? = null,
    @StringRes messageId: Int? = null,
    @StringRes positiveId: Int? = null,
    @StringRes negativeId: Int? = null,
    @StringRes neutralId: Int? = null,
    @ArrayRes itemsId: Int? = null,
    itemsAdapter: ListAdapter? = null,
    cursor: Cursor? = null,
    labelColumn: String? = null,
    cancellable: Boolean? = false,
    canceledOnTouchOutside: Boolean? = null,
    dismissTimer: Int? = null,
    useBaseDialogJob: Boolean = true,
    themeType: ThemeType? = null,
    block: AlertDialog.Builder.() -> AlertDialog = {
        show()
    }
) = alertDialogBuilder(
    message = message,
    positive = positive,
    negative = negative,
    neutral = neutral,
    title = title,
    items = items,
    titleId = titleId,
    messageId = messageId,
    positiveId = positiveId,
    negativeId = negativeId,
    neutralId = neutralId,
    itemsId = itemsId,
    itemsAdapter = itemsAdapter,
    cursor = cursor,
    labelColumn = labelColumn,
    cancellable = cancellable,
    canceledOnTouchOutside = canceledOnTouchOutside,
    dismissTimer = dismissTimer,
    useBaseDialogJob = useBaseDialogJob,
    themeType = themeType
) { builder, _ ->
    block(builder)
}

/**
 * Delegates to the Context version, using this view's context.
 */
fun View.getStyledResourceId(styleAttrId: Int, valueAttrId: Int) = context.getStyledResourceId(styleAttrId, valueAttrId)

fun View.getStyledIntData(styleAttrId: Int, dataAttrId: Int) = context.getStyledIntData(styleAttrId, dataAttrId)

/**
 * Same as Pair.let2, but takes the two values as plain arguments without building a Pair.
 */
fun <F, S, R> let2(first: F?, second: S?, block: (f: F, s: S) -> R): R? = if (first != null && second != null) {
    block(first, second)
} else {
    null
}
