/*
 * Shows a MenuBuilder as the rows of a peek menu. It registers itself as the menu's presenter, and
 * it offers a MenuAdapter over the menu's visible items that hides the expanded item and colors
 * each row from its condensed title. It reports item clicks, submenu openings and closings of its
 * own menu to an optional MenuPresenter.Callback and an optional PeekMenuCallback. A submenu with
 * visible items gets a new helper that shares both callbacks and is handed to the
 * PeekMenuCallback, which decides how to show it.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.MenuView;
import android.support.v7.view.menu.SubMenuBuilder;
import android.support.v7.widget.ListPopupWindow;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.forcetouch.R;

import java.util.ArrayList;

class PeekMenuHelper implements MenuPresenter, View.OnKeyListener {
    private static final String TAG = "PeekMenuHelper";

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final MenuBuilder mMenu;

    private ListPopupWindow mPopup;

    private ViewTreeObserver mTreeObserver;

    private MenuPresenter.Callback mPresenterCallback;

    private ViewGroup mMeasureParent;

    private PeekMenuCallback mPeekMenuCallback;

    /**
     * Maximum width of the popup, in pixels.
     */
    private final int mPopupMaxWidth;

    /**
     * Cached measured content width; mHasContentWidth says whether the cache is still valid and is
     * cleared whenever the menu view is updated.
     */
    private int mContentWidth;
    private boolean mHasContentWidth;

    private final MenuAdapter mAdapter;



    /**
     * Receives peek-level events: a click that should end the current menu, a submenu wrapped in
     * its own helper, and the closing of this helper's menu.
     */
    public interface PeekMenuCallback {
        public void onDestructCurMenu(final AdapterView<?> parent, final View view,
                final int position, final long id);

        public void onSubMenuSelected(final PeekMenuHelper subMenuHelper);

        public void onCloseCurMenu();
    }

    /**
     * Registering as presenter lets the menu call updateMenuView, onSubMenuSelected and
     * onCloseMenu on this helper.
     */
    public PeekMenuHelper(Context context, MenuBuilder menu) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMenu = menu;
        mAdapter = new MenuAdapter(mMenu);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The popup may take at most half the screen width, for example 540 px on a 1080 px wide
        // display.
        mPopupMaxWidth = dm.widthPixels / 2;

        menu.addMenuPresenter(this, context);
    }

    public void initForMenu(Context context, MenuBuilder menu) {
        // Don't need to do anything; we added as a presenter in the constructor.
    }

    public MenuView getMenuView(ViewGroup root) {
        throw new UnsupportedOperationException("MenuPopupHelpers manage their own views");
    }

    /**
     * Drops the cached width and refreshes the adapter, whose notifyDataSetChanged also recomputes
     * the expanded index.
     */
    public void updateMenuView(boolean cleared) {
        mHasContentWidth = false;

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCallback(Callback cb) {
        mPresenterCallback = cb;
    }

    public void setPeekMenuCallback(PeekMenuCallback cb) {
        mPeekMenuCallback = cb;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Only a submenu with visible items is handled; otherwise false is returned and nothing is
     * opened. The new helper registers itself as presenter of the submenu in its constructor and
     * takes over both callbacks, so nested menus report to the same listeners.
     */
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            final PeekMenuHelper subPopup = new PeekMenuHelper(mContext, subMenu);
            subPopup.setCallback(mPresenterCallback);
            subPopup.setPeekMenuCallback(mPeekMenuCallback);

            if (mPresenterCallback != null) {
                mPresenterCallback.onOpenSubMenu(subMenu);
            }

            if (mPeekMenuCallback != null) {
                mPeekMenuCallback.onSubMenuSelected(subPopup);
            }
            return true;
        }
        return false;
    }

    /**
     * Closings of any menu other than the one this helper presents are ignored.
     */
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu != mMenu) return;

        if (mPresenterCallback != null) {
            mPresenterCallback.onCloseMenu(menu, allMenusAreClosing);
        }

        if (mPeekMenuCallback != null) {
            mPeekMenuCallback.onCloseCurMenu();
        }
    }

    /**
     * This presenter has no action items or action views and saves no state, so these methods
     * return neutral values.
     */
    public boolean flagActionItems() {
        return false;
    }

    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public int getId() {
        return 0;
    }

    public Parcelable onSaveInstanceState() {
        return null;
    }

    public void onRestoreInstanceState(Parcelable state) {
    }

    /**
     * Measures the width of the menu adapter's content.
     */
    private int measureContentWidth() {
        // Each row is measured without constraints and the widest wins, reusing one row view per
        // view type and one lazily created FrameLayout as parent. It stops early at the cap:
        // widths 200 and 300 with a cap of 540 give 300, while a 600 px row returns 540 at once.
        int width = 0;

        final ListAdapter adapter = mAdapter;
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        View itemView = null;
        int itemType = 0;
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view may only be reused for rows of the same view type, so a type change
            // forces a fresh inflate.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(mContext);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth >= mPopupMaxWidth) {
                return mPopupMaxWidth;
            } else if (itemWidth > width) {
                width = itemWidth;
            }
        }

        return width;
    }


    /**
     * Row layout; getView expects it to contain a TextView with id textView.
     */
    static final int ITEM_LAYOUT = R.layout.peek_menu_item_layout;

    /**
     * Maps list positions onto the menu's visible items, leaving out the expanded item so it takes
     * no row.
     */
    private class MenuAdapter extends BaseAdapter {

        /** ADAPTER **/

        private MenuBuilder mAdapterMenu;

        /**
         * Position of the expanded item among the non-action items, or -1 when no item is
         * expanded.
         */
        private int mExpandedIndex = -1;


        public MenuAdapter(MenuBuilder menu) {
            mAdapterMenu = menu;

            findExpandedIndex();
        }

        public int getCount() {
            ArrayList<MenuItemImpl> items = mAdapterMenu.getVisibleItems();
            // When an item is expanded the list has one row fewer than the visible items.
            if (mExpandedIndex < 0) return items.size();
            else return items.size() - 1;
        }

        public MenuItemImpl getItem(int position) {
            ArrayList<MenuItemImpl> items = mAdapterMenu.getVisibleItems();
            // Positions at or past the expanded index skip it: with index 2, positions 0 and 1 are
            // unchanged and position 2 returns item 3.
            if (mExpandedIndex >= 0 && position >= mExpandedIndex) position++;

            return items.get(position);
        }

        public long getItemId(int position) {
            return getItem(position).getItemId();
        }

        /**
         * A row is inflated only when no view is recycled; itemUpdate marks such fresh rows so
         * they always get a color list.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean itemUpdate = false;
            View view;
            if (convertView == null) {
                view = mInflater.inflate(ITEM_LAYOUT, parent, false);
                itemUpdate = true;
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.textView);

            MenuItemImpl item = getItem(position);
            // A condensed title starting with '#' carries the text color of the item
            CharSequence condensedTitle = item.getTitleCondensed();
            String title = condensedTitle != null ? condensedTitle.toString() : null;
            int color = Color.BLACK;
            // A condensed title such as "#FF0000" turns the text red. A title that is not a valid
            // color, such as "#1", and any other title keep black.
            if(title != null && title.length() > 0 && title.charAt(0) == '#') {
                try {
                    color = Color.parseColor(title);
                } catch (IllegalArgumentException e) {
                    // not a color: the text keeps black
                }
            }

            textView.setText(item.getTitle());
            // A recycled row gets the color list again when its color differs from this item's.
            if(itemUpdate || textView.getCurrentTextColor() != color) {
                // The disabled color keeps the RGB but takes 30% of the alpha, truncated: opaque
                // red with alpha 255 becomes alpha 76.
                int disabledAlpha = (int)(Color.alpha(color) * 0.3f);
                int disabledColor = Color.argb(disabledAlpha, Color.red(color), Color.green(color),Color.blue(color));
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled}, //enabled
                                new int[]{-android.R.attr.state_enabled}, //disabled
                        },
                        new int[] {
                                color,//enabled
                                disabledColor //disabled
                        }
                );
                textView.setTextColor(colorStateList);
            }

            // The enabled state decides which color of the state list is shown.
            if (!item.isEnabled()) {
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }

            return view;
        }

        /**
         * Looks up the menu's expanded item among its non-action items; -1 when none is expanded
         * or it is not found.
         */
        void findExpandedIndex() {
            final MenuItemImpl expandedItem = mMenu.getExpandedItem();
            if (expandedItem != null) {
                final ArrayList<MenuItemImpl> items = mMenu.getNonActionItems();
                final int count = items.size();
                for (int i = 0; i < count; i++) {
                    final MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        mExpandedIndex = i;
                        return;
                    }
                }
            }

            mExpandedIndex = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // The index is recomputed before observers are told, so getCount and getItem already
            // use the new value when the list asks for rows.
            findExpandedIndex();
            super.notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            final MenuItemImpl item = getItem(position);
            if (item == null) {
                return super.isEnabled(position);
            }
            return item.isEnabled();
        }
    }

    /**
     * ListView & key
     */

    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MenuAdapter adapter = mAdapter;
        final MenuItemImpl item = adapter.getItem(position);
        // FLAG_PERFORM_NO_CLOSE keeps the menu open, so closing is left to the peek callback
        // below.
        adapter.mAdapterMenu.performItemAction(item, Menu.FLAG_PERFORM_NO_CLOSE);

        boolean closed = false;

        final CharSequence title = item.getTitleCondensed();
        if (!item.hasSubMenu() && (title == null || !title.equals("Default"))) {
            // Close current PeekMenu struct and PeekPop flow
            if (mPeekMenuCallback != null) {
                mPeekMenuCallback.onDestructCurMenu(parent, view, position, id);
                closed = true;
            }
        }

        return closed;
    }

    // implementation of OnKeyListener
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a Menu key release is consumed; every other key event is passed on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }
}
