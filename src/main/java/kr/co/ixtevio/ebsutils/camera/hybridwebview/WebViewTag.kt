/*
 * WebViewTag is its own lifecycle owner and stays resumed from construction until dispose, so
 * observers on its two boolean LiveData flags are active at once. Each change to loading or error
 * is sent to its own consumer. A mediator ORs the two flags into one value for a third consumer.
 * dispose ends the lifecycle, drops every callback and releases the LiveData.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kr.co.ixtevio.ebsutils.camera.v.IgnoreTouch
import java.lang.ref.WeakReference

class WebViewTag(
    ignoreTouch: IgnoreTouch?,
    private var loadingConsumer: ((ignoreTouch: Boolean) -> Unit)? = null,
    private var errorConsumer: ((ignoreTouch: Boolean) -> Unit)? = null,
    private var loadingOrErrorConsumer: ((ignoreTouch: Boolean) -> Unit)? = null,
    var reloadAction: (() -> Unit)? = null,
    var notifyErrorAction: (() -> Unit)? = null,
    private var disposeAction: (() -> Unit)? = null
) : LifecycleOwner {
    var name: String? = null

    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Held weakly so the tag does not keep the IgnoreTouch alive; the ignoreTouch getter returns
     * null once it has been collected.
     */
    private val ignoreTouchRef = WeakReference(ignoreTouch)

    var loading: MutableLiveData<Boolean>? = MutableLiveData(false)
    var error: MutableLiveData<Boolean>? = MutableLiveData(false)

    // True while either loading or error is true
    private var loadingOrError: MediatorLiveData<Boolean>? = MediatorLiveData()

    init {
        // Reaching RESUMED before observing makes each observer active at once, so each consumer
        // receives the starting false during construction; LiveData.observe requires the main
        // thread.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        loading?.observe(this) { loading: Boolean -> this.dispatchLoading(loading) }
        error?.observe(this) { error: Boolean -> this.dispatchError(error) }
        if (loadingOrError != null) {
            // Seeds the combined value before sources attach: loading false and error false give
            // false.
            loadingOrError!!.value = loading?.value == true || error?.value == true
            loading?.let {
                // Each source ORs its new value with the other flag's current one: loading true
                // while error is false gives true.
                loadingOrError!!.addSource(it) { loading: Boolean ->
                    loadingOrError!!.value = loading || error?.value == true
                }
            }
            error?.let {
                loadingOrError!!.addSource(it) { error: Boolean ->
                    loadingOrError!!.value = error || loading?.value == true
                }
            }
            loadingOrError!!.observe(this) { error: Boolean -> this.dispatchLoadingOrError(error) }
        }
    }

    private fun dispatchLoading(loading: Boolean) {
        loadingConsumer?.invoke(loading)
    }

    private fun dispatchError(error: Boolean) {
        errorConsumer?.invoke(error)
    }

    private fun dispatchLoadingOrError(loading: Boolean) {
        loadingOrErrorConsumer?.invoke(loading)
    }

    fun dispose() {
        // Reaching DESTROYED makes LiveData remove every observer bound to this owner.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        loadingConsumer = null
        errorConsumer = null
        loadingOrErrorConsumer = null

        reloadAction = null
        notifyErrorAction = null
        // Runs after the consumers are nulled, so any flag change it triggers reaches no consumer.
        disposeAction?.invoke()
        disposeAction = null

        loading?.let { loadingOrError?.removeSource(it) }
        loading?.removeObservers(this)
        loading = null
        error?.let { loadingOrError?.removeSource(it) }
        error?.removeObservers(this)
        error = null
        loadingOrError?.removeObservers(this)
        loadingOrError = null
    }

    val ignoreTouch: IgnoreTouch?
        get() = ignoreTouchRef.get()

    override val lifecycle: Lifecycle
        get() = this.lifecycleRegistry
}
