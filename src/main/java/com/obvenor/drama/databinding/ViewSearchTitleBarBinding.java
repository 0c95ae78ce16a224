package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_search_title_bar.xml that the code reads. */
public abstract class ViewSearchTitleBarBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.et_search, R.id.iv_back, R.id.iv_search_delete);

  public final EditText etSearch;
  public final ImageView ivBack;
  public final ImageView ivSearchDelete;

  ViewSearchTitleBarBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    etSearch = (EditText) v[1];
    ivBack = (ImageView) v[2];
    ivSearchDelete = (ImageView) v[3];
  }
}
