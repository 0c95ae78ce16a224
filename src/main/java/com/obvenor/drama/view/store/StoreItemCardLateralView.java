/*
 * Shows one item from a list as a 95dp-wide card with a rounded cover image and a title, and
 * passes taps to an ItemClickListener. Every constructor runs init first, which sets the layout
 * params, inflates the card layout into this view and installs the click handler, so the binding
 * exists before bind uses it. bind then picks the item at index and fills the card, and the click
 * handler reads the fields that bind and the long constructor store. Only the long constructor
 * sets the click listener, tag, extra, refer and cardType, so a card built any other way never
 * reaches an ItemClickListener on tap.
 */
package com.obvenor.drama.view.store;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.dimen.DimenUtils;

import app.util3.TextViewUtils;
import app.util3.ThemeHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lib.data.StoreItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obvenor.drama.R;
import com.obvenor.drama.databinding.StoreItemCardLateralBinding;

import java.util.List;

import listener.ItemClickListener;

public class StoreItemCardLateralView extends ConstraintLayout {

    private String tag = "";
    private String listName;
    private String position;
    private String section;
    private String source = "";
    private String extra;
    private String refer;
    private int cardType;

    StoreItem item;

    private StoreItemCardLateralBinding binding;

    Context context;
    private String pageTitle;
    private String sectionId;

    private int rank;
    private int total;

    private ItemClickListener clickListener;
    private List<StoreItem> items;
    private int index;

    public StoreItemCardLateralView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * init runs before these assignments and needs none of them, because the click handler reads
     * the fields only when a tap happens.
     */
    public StoreItemCardLateralView(Context context, String tag, String listName, String position, String section, String extra, String refer, int cardType, String pageTitle, String source, int rank, int total, ItemClickListener clickListener) {
        super(context);
        init();
        this.context = context;
        this.tag = tag;
        this.listName = listName;
        this.position = position;
        this.section = section;
        this.extra = extra;
        this.refer = refer;
        this.cardType = cardType;
        this.pageTitle = pageTitle;
        this.source = source;
        this.rank = rank;
        this.total = total;
        this.clickListener = clickListener;
    }

    public StoreItemCardLateralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoreItemCardLateralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     *
     * @param items 需要加载的书列表
     * @param index 需要加载书列表的具体位置
     */
    public void bind(List<StoreItem> items, String listName, String position, String pageTitle, String sectionId, int index, String source) {
        // An index outside the list makes items.get throw IndexOutOfBoundsException before any
        // field is stored; note that the section field takes the pageTitle argument, while the
        // pageTitle field keeps its constructor value.
        this.item = items.get(index);
        this.items = items;
        this.index = index;
        this.listName = listName;
        this.position = position;
        this.section = pageTitle;
        this.source = source;
        this.sectionId = sectionId;

        // A null entry leaves the cover and title untouched, so a reused card keeps the previous
        // item's content.
        if (item != null) {
            // Placeholder and error share one drawable, chosen by the dark-mode state at bind
            // time, so a theme switch shows on the next bind.
            int defBg = ThemeHelper.INSTANCE.isDarkMode() ?
                    R.drawable.default_rect_dark : R.drawable.default_rect;
            // CenterCrop runs before RoundedCorners, so the 4dp corners, converted to pixels for
            // the device, are cut on the already cropped image.
            Glide.with(getContext()).load(item.getCoverWap())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DimenUtils.dp2px(getContext(),4))))
                    .placeholder(defBg)
                    .error(defBg).into(binding.ivCover);

            TextViewUtils.setStringIfNotEmpty(binding.tvBookName, item.getBookName());
        }
    }

    public void init() {
        initLayout();
        setupClickListener();
    }

    private void initLayout() {
        // The cast below holds because ConstraintLayout.LayoutParams extends MarginLayoutParams.
        ViewGroup.LayoutParams params = new ConstraintLayout.LayoutParams(
                DimenUtils.dp2px(getContext(), 95),
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) params).rightMargin = DimenUtils.dp2px(getContext(),10);
        // 设置布局参数到自定义视图中
        setLayoutParams(params);
        // attachToRoot is true, so the inflated layout becomes a child of this card and ivCover
        // and tvBookName live inside it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.store_item_card_lateral, this, true);
    }

    private void setupClickListener() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && clickListener != null) {
                    // cardType and index reach the listener as strings, e.g. cardType 3 and index
                    // 0 become "3" and "0".
                    clickListener.onItemClick("topic_card", item, listName, position, section, extra, refer, ""+cardType, ""+index);
                    onReportPosition("2");
                }
                // Runs on every tap, whether or not the item listener fired.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void onReportPosition(String status) {
    }
}
