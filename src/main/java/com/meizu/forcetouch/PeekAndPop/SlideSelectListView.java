/*
 * A list for the peek menu whose rows are chosen by sliding. Touch events, whether its own or
 * forwarded from another view during a peek gesture, press the enabled row under the finger, and a
 * release over a row clicks it. While events are handled, a ListViewAutoScrollHelper scrolls the
 * list when the finger nears an edge. mDrawsInPressedState keeps the selector drawn as pressed
 * during the slide.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.support.v7.widget.ListViewCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.forcetouch.R;

public class SlideSelectListView extends ListViewCompat {

	public SlideSelectListView(Context context) {
		super(context, null, R.attr.SlideSelectListViewStyle);
        setCacheColorHint(0); //ScrollingCache默认为深色列表拖动时背景为黑色

        TypedValue typedValue = new TypedValue();
        if(!context.getTheme().resolveAttribute(R.attr.SlideSelectListViewStyle, typedValue, true)) {//获取指定属性的资源id，获取不成功直接读资源
            setDivider(getResources().getDrawable(R.drawable.app_list_item_divider));
            setSelector(R.drawable.app_list_item_pressed);
            setBackgroundResource(R.drawable.peek_pop_menu_bg);
        }
    }

	private ViewPropertyAnimatorCompat mClickAnimation;

	private ListViewAutoScrollHelper mScrollHelper;

	private boolean mDrawsInPressedState;

	/**
	 * onPeekMenu true means the event carries screen coordinates, which are shifted into this
	 * view. Down and move press a row; up over a row presses and clicks it and returns true; up
	 * off every row, or cancel, clears the press, stops auto-scroll and returns false. Any other
	 * action returns true without touching the press.
	 */
	public boolean onForwardedEvent(MotionEvent event, boolean onPeekMenu)
	{
		boolean handled = false;
		if (isEnabled()) {
			boolean clearPressed = false;
			final int actionMasked = MotionEventCompat.getActionMasked(event);
			exit: {
				switch (actionMasked) {
				default:
					handled = true;
					break exit;

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					handled = true;
					break;

				case MotionEvent.ACTION_UP:
					handled = false;
					break;

				case MotionEvent.ACTION_CANCEL:
					handled = false;
					break exit;
				}

				final int[] location = new int[2];
				getLocationOnScreen(location);

				int offsetX = (int) event.getX();
				int offsetY = (int) event.getY();
				if (onPeekMenu) {
					// Forwarded coordinates are relative to the screen
					offsetX -= location[0];
					offsetY -= location[1];
				}

				final int motionPosition = pointToPosition(offsetX, offsetY);

				// Off every row, down and move stay handled but clear the press, so sliding back
				// onto a row presses it again.
				if (motionPosition == INVALID_POSITION) {
					clearPressed = true;
					break exit;
				}

				// Child views are indexed from the first visible row: position 7 with first
				// visible 5 is child 2.
				final View child = getChildAt(motionPosition - getFirstVisiblePosition());

				setPressedItem(child, motionPosition, offsetX, offsetY);

				if (actionMasked == MotionEvent.ACTION_UP) {
					clickPressedItem(child, motionPosition);
				}

				handled = true;
			}

			if (!handled || clearPressed) {
				clearPressedItem();
			}

			if (!handled) {
				if (mScrollHelper != null) {
					mScrollHelper.setEnabled(false);
				}
			} else {
				if (mScrollHelper == null) {
					mScrollHelper = new ListViewAutoScrollHelper(this);
				}
				mScrollHelper.setEnabled(true);
				mScrollHelper.onTouch(this, event);
			}
		}
		return handled;
	}

	private void clickPressedItem(View child, int motionPosition) {
		final long id = getItemIdAtPosition(motionPosition);
		performItemClick(child, motionPosition, id);
	}

	private void clearPressedItem() {
		mDrawsInPressedState = false;
		setPressed(false);
		drawableStateChanged();

		if (mClickAnimation != null) {
			mClickAnimation.cancel();
			mClickAnimation = null;
		}
	}

	private void setPressedItem(View child, int position, float x, float y) {
		// Rows of disabled items are not pressed, and any earlier press is left as it was.
		if (getAdapter().isEnabled(position)) {
			mDrawsInPressedState = true;
			setPressed(true);
		} else {
			return;
		}

		// First, update the container's pressed state after re-layout. Then,
		// set the new selected position and fix its pressed state. Finally, update the selector
		// itself.
		layoutChildren();
		setSelection(position);
		positionSelectorLikeTouchCompat(position, child, x, y);
		setSelectorEnabled(false);
		refreshDrawableState();
	}

	/**
	 * Keeps the pressed look while sliding even when the base class would not draw it.
	 */
	protected boolean touchModeDrawsInPressedStateCompat() {
		return mDrawsInPressedState || super.touchModeDrawsInPressedStateCompat();
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// Own touches already have view-relative coordinates, so no screen offset is applied.
		return onForwardedEvent(event, false);
	}

}
