package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;
import com.obvenor.drama.subscribe.SubscribeListView;

/** Views of layout/view_subscribe_manage.xml that the code reads. */
public abstract class ViewSubscribeManageBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.subscribe_list_view, R.id.tv_action, R.id.tv_auto_sub_tag, R.id.tv_content, R.id.tv_start_time);

  public final SubscribeListView subscribeListView;
  public final TextView tvAction;
  public final TextView tvAutoSubTag;
  public final TextView tvContent;
  public final TextView tvStartTime;

  ViewSubscribeManageBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    subscribeListView = (SubscribeListView) v[1];
    tvAction = (TextView) v[2];
    tvAutoSubTag = (TextView) v[3];
    tvContent = (TextView) v[4];
    tvStartTime = (TextView) v[5];
  }
}
