/*
 * Exposes the parts of the product container: a MembershipCoinsHintView, a price tips TextView and
 * the product RecyclerView, cast from slots 1 to 3 in the order of IDS. The Impl subclass requests
 * 4 slots, and slot 1 must hold a MembershipCoinsHintView or the cast throws ClassCastException.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;
import com.obvenor.drama.membership.view.MembershipCoinsHintView;

/** Views of layout/view_membership_product_container.xml that the code reads. */
public abstract class ViewMembershipProductContainerBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.coins_hint, R.id.price_tips, R.id.product_list);

  public final MembershipCoinsHintView coinsHint;
  public final TextView priceTips;
  public final RecyclerView productList;

  ViewMembershipProductContainerBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    coinsHint = (MembershipCoinsHintView) v[1];
    priceTips = (TextView) v[2];
    productList = (RecyclerView) v[3];
  }
}
