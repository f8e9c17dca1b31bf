/*
 * Inflates a data-binding layout into a container and ties both the binding and an optional
 * ViewModel to a LifecycleOwner's events, with open hooks for subclasses. setupBinding registers
 * an observer that, from each start until stop, watches the global theme LiveData and re-inflates
 * the layout when the theme differs from the last one seen; on destroy it clears the binding, the
 * container and the ViewModel. setupViewModel stores the ViewModel, calls onSetupViewModel,
 * forwards start, resume, pause, stop and destroy to matching hooks, then hands the ViewModel to
 * the consumer. The init block runs both only when an owner is passed, binding first and with no
 * container, so that path inflates nothing.
 */
package kr.co.ixtevio.ebsutils.camera.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import kr.co.ixtevio.ebsutils.camera.BaseActivity
import kr.co.ixtevio.ebsutils.camera.BaseWebActivity
import kr.co.ixtevio.ebsutils.camera.GlobalLiveData
import kr.co.ixtevio.ebsutils.camera.constant.ThemeType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

abstract class BaseDelegate<VM : ViewModel, VB : ViewDataBinding, A : Activity> constructor(
    @LayoutRes private val layoutId: Int,
    activity: A? = null,
    owner: LifecycleOwner? = null,
    vm: VM? = null,
    consumer: ((VM) -> Unit)? = null
) : KoinComponent {
    var viewModel: VM? = null
        private set

    var binding: VB? = null
        private set

    private var parent: ViewGroup? = null
    private var themeType: ThemeType? = null
    private var themeTypeObserver: Observer<ThemeType>? = null
    var globalLiveData: GlobalLiveData? = get<GlobalLiveData>()
    /**
     * Held weakly so the delegate does not keep the activity alive; activity returns null once the
     * reference has been cleared.
     */
    private val activityRef = WeakReference(activity)

    val activity: A?
        get() = activityRef.get()

    /**
     * Null when there is no activity or it is not a BaseActivity; baseWebActivity below follows
     * the same rule for BaseWebActivity.
     */
    val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    val baseWebActivity: BaseWebActivity?
        get() = activity as? BaseWebActivity

    init {
        if (owner != null) {
            setupBinding(owner, null)

            if (vm != null) {
                setupViewModel(owner, vm, consumer)
            }
        }
    }

    fun setupBinding(owner: LifecycleOwner, container: ViewGroup?) {
        // Kept for createBinding; with a null container every theme-triggered rebuild does
        // nothing.
        parent = container

        // 라이프사이클 등록
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // DataBinding 생성
                    Lifecycle.Event.ON_START -> {
                        // 테마 바뀔때 모티프 새로 구성
                        themeTypeObserver = Observer {
                            // themeType starts null, so the first theme delivered always triggers
                            // the first inflation; because themeType survives stop, a restart with
                            // the same theme does not rebuild.
                            if (themeType != it) {
                                themeType = it
                                createBinding(source)
                            }
                        }
                        themeTypeObserver?.let { obs ->
                            globalLiveData?.themeTypeChange?.observe(source, obs)
                        }
                    }
                    Lifecycle.Event.ON_STOP -> {
                        // Removing the observer and clearing the field here means the next start
                        // registers a fresh observer instead of adding a second one.
                        themeTypeObserver?.let { obs ->
                            globalLiveData?.themeTypeChange?.removeObserver(obs)
                        }
                        themeTypeObserver = null
                    }

                    // DataBinding 콜백처리 및 메모리 해제용, 메모리 누수 방지
                    Lifecycle.Event.ON_DESTROY -> {
                        // Detached before onDestroyBinding, while binding is still readable inside
                        // that hook; binding is set to null only afterwards.
                        binding?.lifecycleOwner = null
                        onDestroyBinding(owner)
                        binding = null
                        parent?.removeAllViews()
                        parent = null
                        viewModel = null
                        // The observer removes itself so the lifecycle keeps no reference to this
                        // delegate after destroy.
                        source.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })
    }

    private fun createBinding(owner: LifecycleOwner) {
        // Clearing the container first drops the views of any earlier binding, so a theme change
        // leaves only the new layout attached.
        parent?.let { view ->
            view.removeAllViews()

            val vb: VB = DataBindingUtil.inflate(
                LayoutInflater.from(view.context),
                layoutId,
                view,
                true
            )
            // The binding's LiveData expressions follow this owner's lifecycle.
            vb.lifecycleOwner = owner

            binding = vb

            // Runs after the binding field is set, so subclasses can read binding inside the hook.
            onCreateBinding(owner)
        }
    }

    fun setupViewModel(owner: LifecycleOwner, vm: VM, consumer: ((VM) -> Unit)? = null) {
        viewModel = vm

        // Runs before the lifecycle observer is registered and before the consumer receives the
        // ViewModel.
        onSetupViewModel(owner)

        // 라이프사이클 등록
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START -> onStartViewModel(source)
                    Lifecycle.Event.ON_RESUME -> onResumeViewModel(source)
                    Lifecycle.Event.ON_PAUSE -> onPauseViewModel(source)
                    Lifecycle.Event.ON_STOP -> onStopViewModel(source)
                    Lifecycle.Event.ON_DESTROY -> {
                        onDestroyViewModel(source)

                        // Cleared after onDestroyViewModel, so that hook can still use viewModel.
                        viewModel = null
                        source.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })

        // The consumer receives the ViewModel last, once the hooks and the lifecycle observer are
        // in place.
        consumer?.let { it(vm) }
    }

    @CallSuper
    open fun onCreateBinding(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onDestroyBinding(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onSetupViewModel(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onStartViewModel(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onStopViewModel(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onPauseViewModel(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onResumeViewModel(owner: LifecycleOwner) {
    }

    @CallSuper
    open fun onDestroyViewModel(owner: LifecycleOwner) {
    }
}
