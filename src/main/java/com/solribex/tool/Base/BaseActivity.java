package com.solribex.tool.Base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.hannesdorfmann.swipeback.SwipeBack;
import com.hannesdorfmann.swipeback.indicator.SlideIndicator;

/**
 * Base screen: sets getLayoutId() as the content view and offers a main-thread handler. A
 * subclass that sets swipeBackEnabled in onCreate can be closed by a swipe from the left edge.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Handler handler = new Handler();

    protected boolean swipeBackEnabled;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Read here because subclasses set the flag after super.onCreate().
        if (swipeBackEnabled) {
            SwipeBack.attach(this, new SlideIndicator());
        }
    }
}
