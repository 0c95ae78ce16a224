/*
 * Holds nine views of a chapter-unlock row: cover and default cover images, a cost FrameLayout and
 * six TextViews for book, chapter, coins, time, unit and wait-unlock text. The Impl subclass
 * builds a 10-slot array with IDS, and the constructor casts slots 1 to 9 in id order.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/view_item_chapter_unlock.xml that the code reads. */
public abstract class ViewItemChapterUnlockBinding extends SimpleBinding {
  static final SparseIntArray IDS = ids(R.id.iv_cover, R.id.iv_default_cover, R.id.layout_cost, R.id.tv_book_name, R.id.tv_chapter_name, R.id.tv_coins, R.id.tv_time, R.id.tv_unit, R.id.tv_wait_unlock);

  public final ImageView ivCover;
  public final ImageView ivDefaultCover;
  public final FrameLayout layoutCost;
  public final TextView tvBookName;
  public final TextView tvChapterName;
  public final TextView tvCoins;
  public final TextView tvTime;
  public final TextView tvUnit;
  public final TextView tvWaitUnlock;

  /**
   * Each cast is checked at run time, so a slot whose view has a different type from its field
   * throws ClassCastException.
   */
  ViewItemChapterUnlockBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    ivCover = (ImageView) v[1];
    ivDefaultCover = (ImageView) v[2];
    layoutCost = (FrameLayout) v[3];
    tvBookName = (TextView) v[4];
    tvChapterName = (TextView) v[5];
    tvCoins = (TextView) v[6];
    tvTime = (TextView) v[7];
    tvUnit = (TextView) v[8];
    tvWaitUnlock = (TextView) v[9];
  }
}
