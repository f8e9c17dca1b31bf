// Stand-in for androidx.databinding:databinding-runtime (not on Maven Central).
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Asks each module mapper in turn; a mapper's dependencies are added once each. */
public class MergedDataBinderMapper extends DataBinderMapper {
	private final Set<Class<? extends DataBinderMapper>> existing = new HashSet<>();
	private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();

	public void addMapper(DataBinderMapper mapper) {
		if (existing.add(mapper.getClass())) {
			mappers.add(mapper);
			for (DataBinderMapper dependency : mapper.collectDependencies()) {
				addMapper(dependency);
			}
		}
	}

	/** Adds a module mapper by class name; a module that is not in the build is skipped. */
	protected boolean addMapper(String className) {
		try {
			addMapper((DataBinderMapper) Class.forName(className).getDeclaredConstructor().newInstance());
			return true;
		} catch (ReflectiveOperationException | LinkageError e) {
			return false;
		}
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		for (DataBinderMapper mapper : mappers) {
			ViewDataBinding result = mapper.getDataBinder(component, view, layoutId);
			if (result != null) {
				return result;
			}
		}
		// A miss gives null at once; the library's merged mapper first tries to load
		// feature-module mappers and asks again.
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		for (DataBinderMapper mapper : mappers) {
			ViewDataBinding result = mapper.getDataBinder(component, views, layoutId);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		for (DataBinderMapper mapper : mappers) {
			int result = mapper.getLayoutId(tag);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	@Override
	public String convertBrIdToString(int id) {
		for (DataBinderMapper mapper : mappers) {
			String result = mapper.convertBrIdToString(id);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
}
