/*
 * Forwards peek-and-pop statistics (events, logs and page start/stop) to a single UsageStatsProxy
 * held in a static field. The constants give the event names, keys and values callers pass in.
 * getInstance must be called before the instance methods can be used, because the proxy is created
 * in the constructor.
 */
package com.meizu.forcetouch.PeekAndPop;

import android.content.Context;

import com.meizu.statsapp.UsageStatsProxy;

import java.util.Map;

public class UsageStatsUtils {
    private static UsageStatsProxy sUsageStatsProxy;
    private static UsageStatsUtils sUsageStatsUtils;

    public static final String EVENT_PEEK = "event_peek";
    public static final String EVENT_POP = "event_pop";
    public static final String EVENT_CLICK_PEEK_MENU = "event_click_peek_menu";
    public static final String EVENT_PULL_MARK = "event_pull_mark";

    public static final String PACKAGE_NAME = "package_name";
    public static final String CLICK_MENU = "click_menu";
    public static final String CLICK_POSITION = "click_position";
    public static final String PULL_MARK = "pull_mark";

    public static final String FORCE_TOUCH_PEEK = "force_touch_peek";
    public static final String EXIT_PEEK = "exit_peek";
    public static final String ENTER_POP = "enter_pop";
    public static final String CLOSE_PEEK = "close_peek";
    public static final String ERROR_EXIT = "error_exit";

    public static final String PAGE_PEEK_AND_POP = "page_peek_and_pop";
    public static final String PAGE_MENU = "page_menu";

    private UsageStatsUtils(Context context){
        sUsageStatsProxy = UsageStatsProxy.getInstance(context, true);
    }

    /**
     * The instance is created on the first call with that caller's context; contexts passed later
     * are ignored.
     */
    public static UsageStatsUtils getInstance(Context context) {
        if (sUsageStatsUtils == null) {
            sUsageStatsUtils = new UsageStatsUtils(context);
        }
        return sUsageStatsUtils;
    }

    /**
     * Records one event under eventName with a single key and value, such as EVENT_CLICK_PEEK_MENU
     * with CLICK_POSITION.
     */
    public void onEvent(String eventName, String eventKey, String value) {
        sUsageStatsProxy.onEvent(eventName, eventKey, value);
    }

    /**
     * Same as above but with a map of values attached to the key.
     */
    public void onEvent(String eventName, String eventKey, Map<String, String> value) {
        sUsageStatsProxy.onEvent(eventName, eventKey, value);
    }

    public void onLog(String logName, Map<String, String> value) {
        sUsageStatsProxy.onLog(logName, value);
    }

    /**
     * Marks the start of a page such as PAGE_PEEK_AND_POP; onPageStop marks its end.
     */
    public void onPageStart(String pageName) {
        sUsageStatsProxy.onPageStart(pageName);
    }

    public void onPageStop(String pageName) {
        sUsageStatsProxy.onPageStop(pageName);
    }
}
