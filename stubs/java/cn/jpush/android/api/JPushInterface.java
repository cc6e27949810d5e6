package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the push service's client: keeps the context; an alias/tags registration is accepted
 * at once and answered (code 0, the given alias and tags) through the callback on the main looper.
 */
public final class JPushInterface {
    private static Context sContext;
    /** For tests: the callback that the last answer went to. */
    public static TagAliasCallback answered;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
                answered = callback;
            }
        });
    }
}
