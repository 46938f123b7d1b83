/*
 * Keeps a floating section header above a RecyclerView grid in step with scrolling. On each scroll
 * it finds the first visible position and walks back to the nearest section-header item. It shows
 * the floating header with that item's label when the real header has scrolled past the top or is
 * not laid out, and hides it when the real header is fully on screen or no header exists above.
 * When the next section's header comes within the floating header's height of the top, the
 * floating header shifts up by the difference. One HeaderState instance is reused across calls.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.DrawerIcon;
import com.cyrifen.launcher.settings.lookandfeel.colors.ColorSettingsManager;

class SectionHeaderScrollListener extends RecyclerView.OnScrollListener {
    private View headerView;
    private TextView headerText;
    private AppGridAdapter adapter;
    private final GridLayoutManager layoutManager;
    private HeaderState headerState = new HeaderState();


    SectionHeaderScrollListener(final View headerView, final AppGridAdapter adapter, GridLayoutManager layoutManager) {
        this.headerView = headerView;
        this.headerText = (TextView) headerView.findViewById(R.id.text_header);

        DrawerIcon deviceIcons = adapter.deviceIcons;
        // The left padding and side margins come from the adapter's DrawerIcon; the margins are
        // set only when the text's layout params are FrameLayout ones.
        headerText.setPadding(deviceIcons.paddingLeft, headerText.getPaddingTop(), headerView.getPaddingRight(), headerText.getPaddingBottom());

        ViewGroup.LayoutParams layoutParams = headerText.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).setMargins(deviceIcons.margins, 0, deviceIcons.margins, 0);
        }

        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // A value of -1 means no item is laid out, for example in an empty grid, and the header is
        // then left as it was.
        if (firstVisible != -1) {
            HeaderState headerState = findHeaderState(firstVisible);
            int nextHeaderTop = findNextHeaderTop(firstVisible);
            if (headerState != null) {
                final AppItem item = (AppItem) adapter.getItem(headerState.getPosition());
                switch (headerState.getVisibility()) {
                    case FULLY_VISIBLE:
                        hideHeader();
                        // The real header is on screen, so a floating copy would duplicate it.
                        break;
                    case PARTIALLY_VISIBLE:
                    // In both cases the section's real header is no longer at its own place,
                    // either scrolled partly above the top or not laid out, so its label floats
                    // instead.
                    case NOT_VISIBLE:
                        showHeader(item.getLabel());
                        if (nextHeaderTop != -1) {
                            // Example: a header height of 60 and a next-header top of 40 give a
                            // translationY of -20, moving the floating header up by 20 pixels.
                            headerView.setTranslationY(nextHeaderTop - headerView.getHeight());
                        } else {
                            // Resets any earlier shift once the next header is out of range.
                            headerView.setTranslationY(0);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                hideHeader();
            }
        }

    }

    private HeaderState findHeaderState(int position) {
        while (position >= 0) {
            // item type 5 marks a section header
            if (adapter.getItem(position).getItemType() == 5) {
                headerState.setPosition(position);
                // Null when the header's view is not laid out; the checks below then map it to
                // NOT_VISIBLE.
                View view = layoutManager.findViewByPosition(position);
                if (isFullyVisible(view)) {
                    headerState.setVisibility(HeaderState.Visibility.FULLY_VISIBLE);
                } else if (isScrolledOffTop(view)) {
                    headerState.setVisibility(HeaderState.Visibility.PARTIALLY_VISIBLE);
                } else {
                    headerState.setVisibility(HeaderState.Visibility.NOT_VISIBLE);
                }
                return headerState;
            }
            position--;
        }
        return null;
    }

    private int findNextHeaderTop(int position) {
        int i = position + 1;
        int max = adapter.getItemCount();
        if (i < max) {
            while (i < max) {
                if (adapter.getItem(i).getItemType() == 5) {
                    View view = layoutManager.findViewByPosition(i);
                    // Only the first header after position is checked. If it is not laid out or
                    // lies lower than the floating header's height, -1 tells onScrolled not to
                    // shift.
                    if (view != null && view.getTop() <= headerView.getHeight()) {
                        return view.getTop();
                    }
                    return -1;
                }
                i++;
            }

        }
        return -1;
    }

    private boolean isFullyVisible(View view) {
        // A top of exactly 0 counts as fully visible.
        return view != null && view.getTop() >= 0;
    }

    private boolean isScrolledOffTop(View view) {
        return view != null && view.getTop() < 0;
    }

    private void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    private void showHeader(String text) {
        headerText.setText(text);
        headerText.setTextColor(ColorSettingsManager.getGroup(ColorSettingsManager.ColorScreen.AppDrawer).getColorAt(5));
        headerView.setVisibility(View.VISIBLE);
    }


    /**
     * POJO-Class for the state of the header.
     * <p/>
     * Contains information about position and visibility of a section-header.
     */
    private static class HeaderState {
        /**
         * Describes if and how much the corresponding section-header is visible.
         */
        enum Visibility {
            FULLY_VISIBLE,
            PARTIALLY_VISIBLE,
            NOT_VISIBLE
        }

        /**
         * Adapter position of the nearest header at or above the first visible item.
         */
        private int position;

        private Visibility visibility;

        public int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        public Visibility getVisibility() {
            return visibility;
        }

        public void setVisibility(Visibility visibility) {
            this.visibility = visibility;
        }
    }

}
