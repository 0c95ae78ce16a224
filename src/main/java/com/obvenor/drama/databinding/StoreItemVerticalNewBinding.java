/*
 * Gives typed access to seventeen views of the newer vertical item, cast from slots 1 to 17 of the
 * array mapBindings returns. Thirteen are typed TextView, three ImageView and one plain View.
 */
package com.obvenor.drama.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.obvenor.drama.R;

/** Views of layout/store_item_vertical_new.xml that the code reads. */
public abstract class StoreItemVerticalNewBinding extends SimpleBinding {
  /**
   * The first fifteen ids run alphabetically, with l and lop appended after tyu; the constructor
   * reads them in this same listed order, ending at v[17].
   */
  static final SparseIntArray IDS = ids(R.id.aew, R.id.iv_cover, R.id.iv_play_count, R.id.jkk, R.id.l1, R.id.pop, R.id.pos, R.id.tv_book_name, R.id.tv_corner, R.id.tv_episodes, R.id.tv_introduction, R.id.tv_play_count, R.id.tv_rank, R.id.tv_tags, R.id.tyu, R.id.l, R.id.lop);

  public final TextView aew;
  public final ImageView ivCover;
  public final ImageView ivPlayCount;
  public final TextView jkk;
  public final TextView l1;
  public final TextView pop;
  public final TextView pos;
  public final TextView tvBookName;
  public final TextView tvCorner;
  public final TextView tvEpisodes;
  public final TextView tvIntroduction;
  public final TextView tvPlayCount;
  public final TextView tvRank;
  public final TextView tvTags;
  public final View tyu;
  public final ImageView l;
  public final TextView lop;

  /**
   * Reads v[1] to v[17], so the array must have at least eighteen entries or this throws
   * ArrayIndexOutOfBoundsException.
   */
  StoreItemVerticalNewBinding(DataBindingComponent c, View root, Object[] v) {
    super(c, root);
    aew = (TextView) v[1];
    ivCover = (ImageView) v[2];
    ivPlayCount = (ImageView) v[3];
    jkk = (TextView) v[4];
    l1 = (TextView) v[5];
    pop = (TextView) v[6];
    pos = (TextView) v[7];
    tvBookName = (TextView) v[8];
    tvCorner = (TextView) v[9];
    tvEpisodes = (TextView) v[10];
    tvIntroduction = (TextView) v[11];
    tvPlayCount = (TextView) v[12];
    tvRank = (TextView) v[13];
    tvTags = (TextView) v[14];
    // tyu is cast only to View, while l at slot 16 must be an ImageView.
    tyu = (View) v[15];
    l = (ImageView) v[16];
    lop = (TextView) v[17];
  }
}
