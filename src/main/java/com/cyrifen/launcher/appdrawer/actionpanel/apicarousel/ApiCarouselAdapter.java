/*
 * Makes a fixed list of carousel items scroll endlessly. The pager stays near page 5, and when a
 * scroll settles the linked list is rotated by the distance travelled, every child is rebound, and
 * the pager jumps back to page 5 without animation. offset keeps the net rotation, wrapped by
 * count, so resetOffset and setOffset can undo or reapply it.
 */
package com.cyrifen.launcher.appdrawer.actionpanel.apicarousel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public class ApiCarouselAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final int count;
    private ApiCarouselView carousel;
    private LinkedList<CarouselItem> items;
    private int offset;

    public ApiCarouselAdapter(final ApiCarouselView carousel, final LinkedList<CarouselItem> items, final int count) {
        this.carousel = carousel;
        this.items = items;
        this.offset = 0;
        this.count = count;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.2f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CarouselItemView view = createView();
        // The tag records the pager position; onClick and rebindChildren read it to map a view
        // back to an item index.
        view.setTag(position);
        bindView(position, view);
        container.addView(view);
        return view;
    }

    public void setItems(final LinkedList<CarouselItem> items) {
        resetOffset();
        this.items = items;
    }

    private CarouselItemView createView() {
        final CarouselItemView view = new CarouselItemView(carousel.getContext());
        view.setOnClickListener(this);
        return view;
    }

    private void bindView(int position, CarouselItemView view) {
        final CarouselItem item = items.get(position);
        view.setIcon(item.iconRes);
        view.setTitle(item.titleRes);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The page count is fixed at 15, so items must hold at least 15 entries for bindView to find
     * one for every page.
     */
    @Override
    public int getCount() {
        return 15;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* no op */
    }

    @Override
    public void onPageSelected(int state) {
        /* no op */
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only an idle pager (state 0) is recentered, so a drag or fling is never interrupted.
        if (state != 0) {
            return;
        }
        final int currentItem = carousel.getCurrentItem();
        scrollToPosition(currentItem);
    }

    private void scrollToPosition(int currentItem) {
        // Rotate the items so the chosen page becomes the center page (5), then jump back there without animation
        if (5 != currentItem) {
            if (5 < currentItem) {
                rotate(false, currentItem - 5);
            } else {
                rotate(true, 5 - currentItem);
            }
            rebindChildren();
            carousel.setCurrentItem(5, false);
            notifyItemPosition(7, currentItem);
            carousel.invalidate();
        }
    }

    private void notifyItemPosition(int positionInData, int positionInPager) {
        items.get(positionInData).listener.onPositionChanged(positionInPager - 5 + 1);
    }

    private void rotate(final boolean rotateLeft, final int n) {
        if (rotateLeft) {
            offset -= n;
            for (int i = 0; i < n; i++) {
                items.addFirst(items.removeLast());
            }
        } else {
            offset += n;
            for (int i = 0; i < n; i++) {
                items.addLast(items.removeFirst());
            }
        }

        // Wraps the size by count but keeps the sign: -17 with count 15 becomes -2. count must be
        // non-zero.
        final boolean isNegativeOffset = offset < 0;
        offset = Math.abs(offset) % count;
        offset = isNegativeOffset ? -offset : offset;
    }

    private void rebindChildren() {
        int childCount = carousel.getChildCount();
        for (int i = 0; i < childCount; i++) {
            bindView(i, (CarouselItemView) carousel.findViewWithTag(i));
        }
    }

    @Override
    public void onClick(View view) {
        final int position = (Integer) view.getTag();
        // The pager animates to two pages before the tapped one, and the item at the tapped page's
        // index gets onSelected.
        carousel.setCurrentItem(position - 2, true);
        items.get(position).listener.onSelected();
    }

    public CarouselItem getItem(int position) {
        return items.get(position);
    }

    public void resetOffset() {
        // Undoes the net rotation: offset +2 means scrolling from page 3, which rotates two items
        // back. The explicit zero then clears any remainder.
        scrollToPosition(5 - offset);
        offset = 0;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int newOffset) {
        // Taken when offset is already zero. offset is reassigned after scrolling because the
        // rotation adds newOffset onto it again, so 2 would otherwise end as 4.
        if (5 - offset == 5) {
            this.offset = newOffset;
            scrollToPosition(5 + this.offset);
            this.offset = newOffset;
        } else {
            resetOffset();
            this.offset = newOffset;
            scrollToPosition(5 + this.offset);
            this.offset = newOffset;
        }
    }

    public void step(boolean next) {
        // Next moves one item from back to front (offset -1); otherwise one item goes from front
        // to back (offset +1).
        if (next) {
            scrollToPosition(4);
        } else {
            scrollToPosition(6);
        }
    }
}
