// Stand-in for androidx.databinding:databinding-runtime (not on Maven Central): only the members
// that the generated *Binding / *BindingImpl classes and their callers use.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated bindings: holds the root, maps the layout's views into the bindings
 * array, and re-runs executeBindings on the main thread after a variable changes.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
	private static final String BINDING_TAG_PREFIX = "binding_";
	private static final Map<View, ViewDataBinding> BOUND_ROOTS = new WeakHashMap<>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected final DataBindingComponent mBindingComponent;
	private final View mRoot;
	private LifecycleOwner mLifecycleOwner;
	private boolean mPendingRebind;
	private boolean mIsExecutingPendingBindings;
	private final Runnable mRebindRunnable = () -> {
		synchronized (this) {
			mPendingRebind = false;
		}
		if (isStarted()) {
			executePendingBindings();
		}
	};
	private final DefaultLifecycleObserver mOnStartListener = new DefaultLifecycleObserver() {
		@Override
		public void onStart(@NonNull LifecycleOwner owner) {
			executePendingBindings();
		}
	};

	/** Unused: no layout here has &lt;include&gt; bindings. */
	public static class IncludedLayouts {
	}

	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
		// localFieldCount is ignored here, unlike the library, which keeps an observer per
		// observed field. Nothing in this stub calls onFieldChange.
		mBindingComponent = (DataBindingComponent) bindingComponent;
		mRoot = root;
	}

	@NonNull
	@Override
	public View getRoot() {
		return mRoot;
	}

	public abstract void invalidateAll();

	public abstract boolean hasPendingBindings();

	public abstract boolean setVariable(int variableId, @Nullable Object value);

	protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

	protected abstract void executeBindings();

	@Nullable
	public LifecycleOwner getLifecycleOwner() {
		return mLifecycleOwner;
	}

	/** Bindings wait while the owner is below STARTED, and run when it starts. */
	public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
		if (mLifecycleOwner == owner) {
			return;
		}
		if (mLifecycleOwner != null) {
			mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
		}
		mLifecycleOwner = owner;
		if (owner != null) {
			owner.getLifecycle().addObserver(mOnStartListener);
		}
	}

	private boolean isStarted() {
		return mLifecycleOwner == null
				|| mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
	}

	/** Runs the pending bindings now, on the calling (main) thread. */
	public void executePendingBindings() {
		if (mIsExecutingPendingBindings) {
			requestRebind();
			return;
		}
		if (!hasPendingBindings()) {
			return;
		}
		mIsExecutingPendingBindings = true;
		try {
			executeBindings();
		} finally {
			mIsExecutingPendingBindings = false;
		}
	}

	/** Schedules one pass of executePendingBindings on the main thread. */
	protected void requestRebind() {
		if (!isStarted()) {
			return;
		}
		synchronized (this) {
			if (mPendingRebind) {
				return;
			}
			mPendingRebind = true;
		}
		// Posts to the main handler, unlike the library, which waits for the next Choreographer
		// frame.
		MAIN.post(mRebindRunnable);
	}

	// public: the app module's mapper calls it (as it does mapBindings)
	public void setRootTag(View view) {
		synchronized (BOUND_ROOTS) {
			BOUND_ROOTS.put(view, this);
		}
	}

	@Nullable
	static ViewDataBinding getBinding(@Nullable View view) {
		synchronized (BOUND_ROOTS) {
			return view == null ? null : BOUND_ROOTS.get(view);
		}
	}

	protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
			int layoutId, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
				(DataBindingComponent) bindingComponent);
	}

	protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
		return DataBindingUtil.bind(view, layoutId, (DataBindingComponent) bindingComponent);
	}

	/**
	 * Collects the layout's views into an array: the root ("layout/..._N" tag) at N, untagged views
	 * with an id at their viewsWithIds index, views tagged "binding_N" at N.
	 */
	public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
			IncludedLayouts includes, SparseIntArray viewsWithIds) {
		// includes is ignored here, unlike the library, which also binds included layouts into
		// their slots.
		Object[] bindings = new Object[numBindings];
		mapBindings(root, bindings, viewsWithIds, true);
		return bindings;
	}

	private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
		if (!isRoot && getBinding(view) != null) {
			return;
		}
		Object tagObject = view.getTag();
		String tag = tagObject instanceof String ? (String) tagObject : null;
		boolean isBound = false;
		int index = -1;
		if (isRoot && tag != null && tag.startsWith("layout")) {
			index = parseIndex(tag, tag.lastIndexOf('_') + 1);
		} else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
			index = parseIndex(tag, BINDING_TAG_PREFIX.length());
		}
		if (index >= 0 && index < bindings.length) {
			if (bindings[index] == null) {
				bindings[index] = view;
			}
			isBound = true;
		}
		if (!isBound && viewsWithIds != null && view.getId() != View.NO_ID) {
			int idIndex = viewsWithIds.get(view.getId(), -1);
			if (idIndex >= 0 && idIndex < bindings.length && bindings[idIndex] == null) {
				bindings[idIndex] = view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
			}
		}
	}

	private static int parseIndex(String tag, int start) {
		if (start <= 0 || start >= tag.length()) {
			return -1;
		}
		int value = 0;
		for (int i = start; i < tag.length(); i++) {
			char c = tag.charAt(i);
			if (c < '0' || c > '9') {
				return -1;
			}
			value = value * 10 + (c - '0');
		}
		return value;
	}
}
