// Stand-in for the support-v7 RecyclerView, which no registry serves: a small vertical list
// built on a plain ViewGroup. The adapter creates one ViewHolder per item (its getItemViewType
// honoured) and binds it; notifyDataSetChanged re-binds every position, keeping a holder whose
// view type is unchanged. Items are stacked top to bottom (no recycling: all items exist), each
// inset by the ItemDecorations' getItemOffsets, which also draw in onDraw/onDrawOver. The list
// scrolls vertically by drag or scrollBy; OnScrollListener hears onScrolled. The LayoutManager
// is only kept: every list is laid out as a vertical linear list.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain vertical list of views: bindAll keeps one bound child per adapter position, and measure
 * and layout stack the children with their decoration insets. Scrolling moves the view's own
 * scroll offset, clamped to the content height. Unlike the library, items are never recycled and
 * no fling or scroll-state changes happen.
 */
public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        /**
         * Re-binds synchronously: the observer runs bindAll before this returns, whereas the
         * library defers re-binding to the next layout pass. There are no notifyItem range methods
         * here.
         */
        public void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        final Rect decorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect tmpRect = new Rect();
    private int contentHeight;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /**
     * The manager is only stored and lists are always stacked vertically. The library lays out
     * nothing without a manager, and it lays out horizontally for a horizontal
     * LinearLayoutManager.
     */
    public void setLayoutManager(LayoutManager layout) {
        this.layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Ignored here, since every adapter change re-measures the list anyway.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        holders.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        scrollTo(0, 0);
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * A view carrying other LayoutParams gives null here, whereas the library throws
     * IllegalArgumentException for a view that is not its direct child.
     */
    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.position : NO_POSITION;
    }

    /** Creates or re-binds one holder per adapter position; extra holders are dropped. */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        if (adapter == null) {
            removeAllViews();
            holders.clear();
            state.itemCount = 0;
            requestLayout();
            return;
        }
        int count = adapter.getItemCount();
        state.itemCount = count;
        for (int pos = 0; pos < count; pos++) {
            int type = adapter.getItemViewType(pos);
            ViewHolder holder = pos < holders.size() ? holders.get(pos) : null;
            if (holder == null || holder.itemViewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.itemViewType = type;
                if (holder != null) {
                    holder.position = NO_POSITION;
                    removeViewAt(pos);
                    holders.set(pos, created);
                } else {
                    holders.add(created);
                }
                holder = created;
                View itemView = holder.itemView;
                if (itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                LayoutParams rlp;
                if (lp == null) {
                    rlp = generateDefaultLayoutParams();
                } else if (!(lp instanceof LayoutParams)) {
                    rlp = generateLayoutParams(lp);
                } else {
                    rlp = (LayoutParams) lp;
                }
                rlp.holder = holder;
                addView(itemView, pos, rlp);
            }
            holder.position = pos;
            adapter.onBindViewHolder(holder, pos);
        }
        while (holders.size() > count) {
            holders.remove(count).position = NO_POSITION;
            removeViewAt(count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int content = padV;
        int maxWidth = padH;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.decorInsets.set(0, 0, 0, 0);
            for (ItemDecoration d : decorations) {
                tmpRect.set(0, 0, 0, 0);
                d.getItemOffsets(tmpRect, child, this, state);
                lp.decorInsets.left += tmpRect.left;
                lp.decorInsets.top += tmpRect.top;
                lp.decorInsets.right += tmpRect.right;
                lp.decorInsets.bottom += tmpRect.bottom;
            }
            Rect in = lp.decorInsets;
            int horizontal = padH + lp.leftMargin + lp.rightMargin + in.left + in.right;
            child.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
                    getChildMeasureSpec(unspecified, 0, lp.height));
            content += in.top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin + in.bottom;
            maxWidth = Math.max(maxWidth, horizontal + child.getMeasuredWidth());
        }
        contentHeight = content;
        setMeasuredDimension(choose(widthMeasureSpec, Math.max(maxWidth, getSuggestedMinimumWidth())),
                choose(heightMeasureSpec, Math.max(content, getSuggestedMinimumHeight())));
    }

    private static int choose(int spec, int wanted) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(wanted, size);
            default:
                return wanted;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect in = lp.decorInsets;
            y += in.top + lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin + in.left;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin + in.bottom;
        }
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration d : decorations) {
            d.onDrawOver(canvas, this, state);
        }
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling here moves the view's own scroll offset, clamped to 0 through contentHeight
        // minus the height. The library's scrollTo only logs a warning and leaves the list in
        // place.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScrollY();
    }

    /**
     * onScrolled fires on every change of the scroll offset, but onScrollStateChanged is never
     * called here.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            default:
                // Up or cancel ends the drag with no fling, unlike the library.
                dragging = false;
                return true;
        }
    }
}
