// Stand-in for androidx.databinding:databinding-runtime (not on Maven Central): only what the
// generated mappers use.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** A module's layout-id to binding factory; dependencies are other modules' mappers. */
public abstract class DataBinderMapper {
	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

	/** Layout id for a root tag such as "layout/x_0"; 0 when unknown. */
	public int getLayoutId(String tag) {
		return 0;
	}

	public String convertBrIdToString(int id) {
		return null;
	}

	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}
