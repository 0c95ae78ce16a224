/*
 * Holds four TextViews of the member tips layout, cast from slots 1 to 4 in the order IDS lists
 * their IDs. The Impl passes a count of 5.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/component_member_tips.xml that the code reads. */
public abstract class ComponentMemberTipsBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.analytics, R.id.context, R.id.rewards, R.id.title);

  public final TextView analytics;
  /**
   * The field context holds a TextView from slot 2, not an Android Context.
   */
  public final TextView context;
  public final TextView rewards;
  public final TextView title;

  ComponentMemberTipsBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    analytics = (TextView) v[1];
    context = (TextView) v[2];
    rewards = (TextView) v[3];
    title = (TextView) v[4];
  }
}
