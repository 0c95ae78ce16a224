package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_title_bar.xml that the code reads. */
public abstract class ViewTitleBarBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_back, R.id.right_icon, R.id.tv_left, R.id.tv_right, R.id.tv_title);

  public final ImageView ivBack;
  public final ImageView rightIcon;
  public final TextView tvLeft;
  public final TextView tvRight;
  public final TextView tvTitle;

  ViewTitleBarBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivBack = (ImageView) v[1];
    rightIcon = (ImageView) v[2];
    tvLeft = (TextView) v[3];
    tvRight = (TextView) v[4];
    tvTitle = (TextView) v[5];
  }
}
