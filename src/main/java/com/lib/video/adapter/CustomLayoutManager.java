/*
 * Turns a RecyclerView into a one-item-per-page pager and reports page events to a
 * PageEventListener. A PagerSnapHelper snaps scrolling to pages, and listeners added when the view
 * attaches turn child attach/detach and scroll events into page callbacks. oldPosition is shared
 * by the child-attach listener, the scroll listener's snap check and this manager's own idle
 * check, and each of them fires onPageSelected only for a position different from it. Callbacks
 * are skipped while listener is null. The manager also asks for extra layout space and prefetches
 * extra positions ahead when scrolling forward.
 */
package com.lib.video.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.log.XlogUtils;

public class CustomLayoutManager extends LinearLayoutManager {

    /**
     * Used to find the page view currently snapped into place; it is attached to the RecyclerView
     * each time the view attaches to a window.
     */
    public PagerSnapHelper snapHelper;
    /**
     * Bound to the orientation the manager had at construction, so its edge measurements follow
     * that axis.
     */
    public OrientationHelper orientationHelper;
    /**
     * Last position reported through onPageSelected; -1 means none yet, so the first page seen
     * (position 0) differs and is reported.
     */
    public int oldPosition = -1;

    public PageEventListener listener;


    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initHelpers();
    }

    private void initHelpers() {
        snapHelper = new PagerSnapHelper();
        orientationHelper = OrientationHelper.createOrientationHelper(this, getOrientation());

    }

    /**
     * Returns the flag that the scroll listener sets true while dragging or settling and false at
     * idle.
     */
    public Boolean isUserScrolling() {
        return userScrolling;
    }
    // 添加一个方法来更新oldPosition
    public void updateOldPosition(int newPosition) {
        oldPosition = newPosition;
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return 200;  // 额外分配200像素空间的布局，以便于预加载即将进入视野的项目
    }

    /**
     * Direction -1 picks the first attached child and 1 picks the last; with no children this
     * returns null, which is why the caller checks getChildCount first.
     */
    private View getEdgeChild(int direction) {
        int edgeIx = direction == -1 ? 0 : getChildCount() - 1;
        return getChildAt(edgeIx);
    }
    /**
     * Number of positions to prefetch beyond the one super registers; at 0 the loop below is empty
     * and only the base prefetch applies.
     */
    public int  mPrefetchCount = 0;
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy,
                                                 RecyclerView.State state,
                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        // Configure the velocity based on the orientation.
        final int velocity = getOrientation() == RecyclerView.HORIZONTAL ? dx : dy;
        if (getChildCount() == 0 || velocity == 0) {
            // Nothing to do.
            return;
        }
        // Retrieve the direction of the scroll.
        int direction = velocity > 0 ? 1 : -1;
        // Retrieve the current last view attached in the layout.
        View edgeChildView = getEdgeChild(direction);
        // Calculate the current position.
        int layoutDirection = getPosition(edgeChildView) + direction;

        // Only forward scrolling gets extra prefetch; backward scrolling relies on what super
        // registered.
        if (direction == 1) {
            // Retrieve the end of the decorated view that takes into consideration the margins.
            final int viewEdge = orientationHelper.getDecoratedEnd(edgeChildView);
            // Calculate the amount of pixels of view edge in relation to the parent edge.
            final int offset = viewEdge - orientationHelper.getEndAfterPadding();
            // Set the position in this case it takes into consideration only the next views using the
            // mPrefetchCount.
            for (int detectPosition = layoutDirection + 1;
                 detectPosition < layoutDirection + mPrefetchCount + 1; detectPosition++) {
                // Skips positions past the adapter end, e.g. with 8 items position 8 is never
                // registered.
                if (detectPosition >= 0 && detectPosition < state.getItemCount()) {
                    layoutPrefetchRegistry.addPosition(
                            detectPosition,
                            Math.max(0, offset));
                }
            }
        }
    }


    // 添加一个布尔值用来判断是否是用户在拖拽或滑动 RecyclerView
    public boolean userScrolling = false;
    /**
     * Page found under the snap at the first scroll of a drag; onPageStartChange gets it, and at
     * idle onPageStopChange is passed this same value, not the page that was settled on.
     */
    public int currentPosition;
    /**
     * True only from a drag start until idle, so a scroll that never enters the dragging state
     * never fires onPageStartChange.
     */
    public boolean scrolling = false;
    /**
     * Makes onPageStartChange fire at most once per drag; reset at idle.
     */
    public boolean pageChanging = false;
    /**
     * Sum of dy since the drag began; compared against pageHeight to detect a full page of travel.
     */
    public int scrollOffset;
    /**
     * Kept in fields so onDetachedFromWindow can remove the same instances that were added.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    private RecyclerView.OnScrollListener pageScrollListener;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        if (view != null) {
            snapHelper.attachToRecyclerView(view);
            final RecyclerView recyclerView = view;
            childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Counted after the new child is attached, so a value of 1 means it is the
                    // only child.
                    int recyclerViewChildCount =  recyclerView.getChildCount();
                    // The first child to attach into an empty list is reported as the page it
                    // shows (page 0 on the first layout); a page made current before (a jump to it,
                    // or the list rebuilt under it) is not reported again. Setting oldPosition
                    // keeps the later snap checks from reporting it again.
                    if(listener!=null && recyclerViewChildCount ==1){
                        int attached = getPosition(view);
                        XlogUtils.d("ScrollTest", "onChildViewAttachedToWindow " + attached);
                        if (oldPosition != attached) {
                            listener.onPageSelected(attached);
                        }
                        oldPosition = attached;
                    }else if (listener != null) {
                        int position = getPosition(view); // Get the position of the view
                        listener.onPageShow(position);
                    }

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Handle when a child view is detached from the window.
                    // This is where you can handle the release action.
                    // Check if a listener is set.
                    if (listener != null) {
                        // Get the position of the view.
                        int position = getPosition(view);
                        // Trigger the page release event.
                        listener.onPageRelease(position);
                        // A detaching PageView is told directly, after the listener has received
                        // the release.
                        if(view instanceof PageView){
                            ((PageView) view).onPageDetached();
                        }

                    }
                }
            };
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
            pageScrollListener = new RecyclerView.OnScrollListener() {
                // Measured height at the moment dragging starts; it stays 0 until the first drag,
                // and onScrolled ignores events until then.
                public int pageHeight; // 页面的高度，开始拖动时记录


                // Example: pageHeight 1920 and scrollOffset -1950 gives true, in either scroll
                // direction.
                public final boolean isPastPageHeight() {
                    return Math.abs(scrollOffset) >= pageHeight;
                }
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    XlogUtils.d("ScrollTest", "onScrollStateChanged2");
                    // 设置 userScrolling 的值
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止
                        userScrolling = false;
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 手指触摸并拖动
                        userScrolling = true;
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) { // 快速滑动或拖动释放后
                        userScrolling = true;
                    }

                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The offset restarts at each drag, so a full page must be travelled
                        // within one gesture.
                        pageHeight = recyclerView.getMeasuredHeight(); // 获取页面的高度
                        scrollOffset = 0;
                        scrolling = true;
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // Idle ends the gesture: the offset and both flags reset so the next drag
                        // can fire onPageStartChange again.
                        scrollOffset = 0;
                        scrolling = false;
                        pageChanging = false;
                        if (listener != null) {
                            listener.onPageStopChange(currentPosition);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (pageHeight <= 0 || listener == null) return;

                    // Only dy is summed, so the page-height check measures vertical travel.
                    scrollOffset += dy;
                    if(scrollOffset < 0){
                        handleSnapChange();
                    }else{
                        handleSnapChange();
                    }

                    // The first scroll event of a drag records the snapped page and announces the
                    // start of a change; later events skip this because pageChanging is set.
                    if (scrolling && !pageChanging) {
                        pageChanging = true;
                        if (listener != null) {
                            View snapView = snapHelper.findSnapView(CustomLayoutManager.this);
                            if (snapView != null) {
                                currentPosition = getPosition(snapView);
                                listener.onPageStartChange(currentPosition);
                            }
                        }
                    }
                }
                // Reports a new selection mid-gesture once a whole page height has been scrolled,
                // without waiting for the snap to settle.
                private void handleSnapChange() {
                    // 滑动距离超过一页高度时，检查并更新选中的页面
                    if (isPastPageHeight()) {
                        View view = snapHelper.findSnapView(CustomLayoutManager.this);
                        if (view != null) {
                            int position = CustomLayoutManager.this.getPosition(view);
                            XlogUtils.d("ScrollTest", "foru mOldPosition = "+oldPosition+"  position = "+position);
                            // The view is looked up again by position so a PageView can be told it
                            // was selected before the listener is called.
                            View viewp = CustomLayoutManager.this.findViewByPosition(position);
                            if (oldPosition != position) {
                                if(viewp instanceof PageView){
                                    ((PageView) viewp).onPageSelected();
                                }
                                listener.onPageSelected(position);
                                oldPosition = position;
                            }
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(pageScrollListener);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (view != null) {
            // Removes exactly the listeners added on attach, so a later reattach does not register
            // them twice.
            view.removeOnChildAttachStateChangeListener(childAttachListener);
            view.removeOnScrollListener(pageScrollListener);
        }
    }

    /**
     * Covers selections the mid-scroll check misses. Example: with pageHeight 1920, a 600px drag
     * that snaps to the next page never passes isPastPageHeight, so the new page is reported here
     * at idle.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if(listener!=null){
                View view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                    XlogUtils.d("ScrollTest", "onScrollStateChanged1 mOldPosition = "+oldPosition+"  position = "+position);
                    // As in the scroll listener, a PageView at the snapped position is told first,
                    // then the listener, then oldPosition is updated.
                    View viewp = findViewByPosition(position);
                    if (oldPosition != position) {
                        if(viewp instanceof PageView){
                            ((PageView) viewp).onPageSelected();
                        }
                        listener.onPageSelected(position);
                        oldPosition = position;
                    }
                }
            }


        }
    }

    /**
     * Replaces any previous listener; passing null silences every page callback.
     */
    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

}
