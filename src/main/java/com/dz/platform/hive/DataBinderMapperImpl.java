/*
 * Data binding mapper with no binding layouts of its own: its layout table and tag map are empty,
 * so lookups give 0. getDataBinder returns null unless an id is registered for an untagged view,
 * and other binding work falls to the base adapters mapper that collectDependencies returns.
 */
package com.dz.platform.hive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty at construction, so get returns 0 for every id and the i > 0 checks below pass only if
     * entries are put in elsewhere.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIdMap.brIds.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int i = LAYOUT_IDS.get(layoutId);
        if (i > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer integer;
        // A null or unknown tag gives 0.
        if (tag == null || (integer = LayoutMap.layouts.get(tag)) == null) {
            return 0;
        }
        return integer.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        int i;
        // Null or empty arrays return null before the layout table is read.
        if (views == null || views.length == 0 || (i = LAYOUT_IDS.get(layoutId)) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    public static class LayoutMap {
        public static final HashMap<String, Integer> layouts = new HashMap<>(0);
    }

    public static class BrIdMap {
        public static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            // Id 0 maps to "_all"; convertBrIdToString returns null for any other id.
            brIds.put(0, "_all");
        }
    }
}
