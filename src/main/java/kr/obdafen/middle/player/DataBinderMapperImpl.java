/*
 * Maps data-binding layout ids to binding objects for this module. The static table turns a
 * generated layout id into a small local index, and the single-view getDataBinder switches on that
 * index to build the matching binding from the tagged root view. Layouts from other modules are
 * served by the mappers that collectDependencies returns.
 */
package kr.obdafen.middle.player;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import kr.obdafen.middle.player.intro.EBSSplashView;

import databinding.IntroBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are local indexes starting at 1. SparseIntArray.get returns
     * 0 for an absent key, which both lookups treat as a layout this mapper does not handle.
     */
    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(1);
        layoutIds.put(R.layout.activity_intro, 1);
    }

    /**
     * Returns the mappers for the base adapters and for two library modules, so bindings for their
     * layouts can be resolved next to this module's own.
     */
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new kr.co.ixtevio.ebsutils.DataBinderMapperImpl());
        result.add(new kr.co.ixtevio.zoneutils.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must be the layout name plus _0. Any other tag on an activity_intro
                    // root throws instead of returning null.
                    if ("layout/activity_intro_0".equals(tag)) {
                        // mapBindings fills three slots: 0 is the root ConstraintLayout, 1 the
                        // WebView and 2 the splash view. All dirty bits are then set with -1 so
                        // that invalidateAll rebinds everything.
                        Object[] mapBindings =
                                ViewDataBinding.mapBindings(bindingComponent, view, 3, null, IntroBindingImpl.viewsWithIds);
                        WebView webView = (WebView) mapBindings[1];
                        IntroBindingImpl introBindingImpl =
                                new IntroBindingImpl(bindingComponent, view, (EBSSplashView) mapBindings[2]);
                        introBindingImpl.dirtyFlags = -1L;
                        ((ConstraintLayout) mapBindings[0]).setTag(null);
                        introBindingImpl.setRootTag(view);
                        introBindingImpl.invalidateAll();
                        return introBindingImpl;
                    } else {
                        throw new IllegalArgumentException(
                                "The tag for activity_intro is invalid. Received: " + tag);
                    }
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
