package kr.co.ixtevio.ebsutils.camera.databinding

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import kr.co.ixtevio.ebsutils.R

/**
 * 해당 뷰가 phone 인지 tablet 인지 캐싱한다.
 */
private fun cache(view: View) {
    // Cleared before reading, so the first view seen fixes the values for the process and later
    // configuration changes are not re-read.
    requireCache = false
    cacheIsPhone = view.resources.getBoolean(R.bool.is_phone)
    cacheIsTablet = view.resources.getBoolean(R.bool.is_tablet)
}

/**
 * Process-wide flag; nothing here sets it back to true.
 */
private var requireCache = true

/**
 * 해당 뷰가 phone 인지 캐싱한다.
 */
private var cacheIsPhone = true

/**
 * 해당 뷰가 tablet 인지 캐싱한다.
 */
private var cacheIsTablet = false

/**
 * 해당 뷰가 phone 인지 반환한다.
 */
private fun isPhone(view: View): Boolean {
    // 캐시 필요 여부에 따라
    if (requireCache) {
        // 다시 가져온다.
        cache(view = view)
    }

    return cacheIsPhone
}

/**
 * 해당 뷰가 tablet 인지 반환한다.
 */
private fun isTablet(view: View): Boolean {
    // 캐시 필요 여부에 따라
    if (requireCache) {
        // 다시 가져온다.
        cache(view = view)
    }

    return cacheIsTablet
}

/**
 * 항시 보이는 경우.
 */
@BindingAdapter("isNotGone")
fun View.isNotGone(isNotGone: Boolean?) {
    // Null is treated as false, so an unbound value hides the view.
    visibility = if (isNotGone == true) View.VISIBLE else View.GONE
}

/**
 * 항시 보이지 않는 경우.
 */
@BindingAdapter("isGone")
fun View.isGone(isGone: Boolean?) {
    // Null is treated as false, so an unbound value shows the view.
    visibility = if (isGone == true) View.GONE else View.VISIBLE
}

/**
 * phone 에서만 보이는 경우.
 */
@BindingAdapter("isNotGoneWhenPhone")
@Suppress("UNUSED_PARAMETER")
fun View.isNotGoneWhenPhone(ignore: Any?) {
    // The bound value is ignored; the attribute only triggers the phone check.
    visibility = if (isPhone(view = this)) View.VISIBLE else View.GONE
}

/**
 * tablet 에서만 보이는 경우.
 */
@BindingAdapter("isNotGoneWhenTablet")
fun View.isNotGoneWhenTablet(isNotGoneWhenTablet: Boolean?) {
    // Requires both a tablet and an explicit true; on a phone the view is always gone.
    visibility = if (isTablet(view = this) && isNotGoneWhenTablet == true) View.VISIBLE else View.GONE
}

/**
 * phone 에서 보이지 않는 경우.
 */
@BindingAdapter("isGoneWhenPhone")
@Suppress("UNUSED_PARAMETER")
fun View.isGoneWhenPhone(ignore: Any?) {
    visibility = if (isPhone(view = this)) View.GONE else View.VISIBLE
}

/**
 * tablet 에서 보이지 않는 경우.
 */
@BindingAdapter("isGoneWhenTablet")
fun View.isGoneWhenTablet(isGoneWhenTablet: Boolean?) {
    // Requires both a tablet and true to hide; on a phone the view is always visible.
    visibility = if (isTablet(view = this) && isGoneWhenTablet == true) View.GONE else View.VISIBLE
}

/**
 * invisible 이 아닌 뷰가 항시 보이는 경우.
 */
@BindingAdapter("isNotInvisible")
fun View.isNotInvisible(isNotInvisible: Boolean?) {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    visibility = if (isNotInvisible == true) View.VISIBLE else View.INVISIBLE
}

/**
 * invisible 인 뷰가 항시 보이지 않는 경우.
 */
@BindingAdapter("isInvisible")
fun View.isInvisible(isInvisible: Boolean?) {
    visibility = if (isInvisible == true) View.INVISIBLE else View.VISIBLE
}

/**
 * invisible 이 아닌 뷰가 phone 에서만 보이는 경우.
 */
@BindingAdapter("isNotInvisibleWhenPhone")
@Suppress("UNUSED_PARAMETER")
fun View.isNotInvisibleWhenPhone(ignore: Any?) {
    visibility = if (isPhone(view = this)) View.VISIBLE else View.INVISIBLE
}

/**
 * invisible 이 아닌 뷰가 tablet 에서만 보이는 경우.
 */
@BindingAdapter("isNotInvisibleWhenTablet")
fun View.isNotInvisibleWhenTablet(isNotInvisibleWhenTablet: Boolean?) {
    // As with GONE, both a tablet and true are needed to show the view.
    visibility =
        if (isTablet(view = this) && isNotInvisibleWhenTablet == true) View.VISIBLE else View.INVISIBLE
}

/**
 * invisible 인 뷰가 phone 에서 보이지 않는 경우.
 */
@BindingAdapter("isInvisibleWhenPhone")
@Suppress("UNUSED_PARAMETER")
fun View.isInvisibleWhenPhone(ignore: Any?) {
    visibility = if (isPhone(view = this)) View.INVISIBLE else View.VISIBLE
}

/**
 * invisible 인 뷰가 tablet 에서 보이지 않는 경우.
 */
@BindingAdapter("isInvisibleWhenTablet")
fun View.isInvisibleWhenTablet(isInvisibleWhenTablet: Boolean?) {
    // Only hidden on a tablet with true; otherwise always visible.
    visibility =
        if (isTablet(view = this) && isInvisibleWhenTablet == true) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("htmlToText")
fun TextView.htmlToText(s: String?) {
    // A null string is treated as empty.
    setText(Html.fromHtml(s.orEmpty()))
}
