package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.obvenor.drama.R;

/** Views of layout/fragment_welfare_v2.xml that the code reads. */
public abstract class FragmentWelfareV2Binding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.rv_sign_in, R.id.rv_task, R.id.tvSign, R.id.tv_sign_tips, R.id.tv_total_bonus, R.id.tv_total_coins);

  public final RecyclerView rvSignIn;
  public final RecyclerView rvTask;
  public final TextView tvSign;
  public final TextView tvSignTips;
  public final TextView tvTotalBonus;
  public final TextView tvTotalCoins;

  FragmentWelfareV2Binding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    rvSignIn = (RecyclerView) v[1];
    rvTask = (RecyclerView) v[2];
    tvSign = (TextView) v[3];
    tvSignTips = (TextView) v[4];
    tvTotalBonus = (TextView) v[5];
    tvTotalCoins = (TextView) v[6];
  }
}
