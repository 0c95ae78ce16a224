package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of this package's bindings. Their layouts hold no binding expressions, so there is nothing
 * to observe or rebind: a binding only finds its views (by id, through mapBindings) and keeps the
 * variable the screen sets.
 */
public abstract class SimpleBinding extends ViewDataBinding {

  protected SimpleBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  /** Maps each id to its place in mapBindings' result: the first id to 1, the root being 0. */
  protected static SparseIntArray ids(int... ids) {
    SparseIntArray map = new SparseIntArray(ids.length);
    for (int i = 0; i < ids.length; i++) {
      map.put(ids[i], i + 1);
    }
    return map;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
