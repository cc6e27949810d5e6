/*
 * Builds a two-item MenuBuilder, wraps it in PeekMenuHelper and inflates each row through the
 * helper's adapter to read the text colour of its text view.
 */
package com.meizu.forcetouch.PeekAndPop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meizu.forcetouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeekMenuHelperTest {

    /** A title led by '#' colours the row only when it is a colour; "#1 ..." stays black. */
    @Test
    public void hashTitleThatIsNoColourStaysBlack() {
        Context context = RuntimeEnvironment.getApplication();
        MenuBuilder menu = new MenuBuilder(context);
        menu.add("#1 路线");
        // This item carries its colour in the condensed title; "#FF0000" is opaque red and equals
        // Color.RED.
        menu.add(0, 2, 0, "删除").setTitleCondensed("#FF0000");
        ListAdapter adapter = new PeekMenuHelper(context, menu).getAdapter();
        FrameLayout parent = new FrameLayout(context);
        // A null convertView makes getView inflate a new row for each call, so the two rows are
        // read independently.
        TextView first = adapter.getView(0, null, parent).findViewById(R.id.textView);
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) adapter.getView(1, null, parent).findViewById(R.id.textView)).getCurrentTextColor());
    }
}
