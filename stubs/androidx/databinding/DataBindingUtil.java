// Stand-in for androidx.databinding:databinding-runtime (not on Maven Central): only the members
// the app calls.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Inflates a layout and builds its binding through the app's merged mapper. */
public class DataBindingUtil {
	private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
	private static DataBindingComponent sDefaultComponent = null;

	private DataBindingUtil() {
	}

	@Nullable
	public static DataBindingComponent getDefaultComponent() {
		return sDefaultComponent;
	}

	public static void setDefaultComponent(@Nullable DataBindingComponent component) {
		sDefaultComponent = component;
	}

	public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
			@Nullable ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
	}

	public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
			@Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
		boolean useChildren = parent != null && attachToParent;
		int startChildren = useChildren ? parent.getChildCount() : 0;
		View view = inflater.inflate(layoutId, parent, attachToParent);
		if (useChildren) {
			return bindToAddedViews(component, parent, startChildren, layoutId);
		}
		return bind(view, layoutId, component);
	}

	public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, @LayoutRes int layoutId) {
		return setContentView(activity, layoutId, sDefaultComponent);
	}

	public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, @LayoutRes int layoutId,
			@Nullable DataBindingComponent component) {
		activity.setContentView(layoutId);
		ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		return bindToAddedViews(component, contentView, 0, layoutId);
	}

	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(View root, int layoutId, DataBindingComponent component) {
		// An already bound root gives back its existing binding here; the library's package-level
		// bind goes straight to the mapper.
		ViewDataBinding existing = ViewDataBinding.getBinding(root);
		if (existing != null) {
			return (T) existing;
		}
		return (T) sMapper.getDataBinder(component, root, layoutId);
	}

	@SuppressWarnings("unchecked")
	private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
			int startChildren, int layoutId) {
		int added = parent.getChildCount() - startChildren;
		if (added == 1) {
			return bind(parent.getChildAt(startChildren), layoutId, component);
		}
		View[] views = new View[added];
		for (int i = 0; i < added; i++) {
			views[i] = parent.getChildAt(i + startChildren);
		}
		return (T) sMapper.getDataBinder(component, views, layoutId);
	}
}
