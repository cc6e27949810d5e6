/*
 * A single eagerly created instance receives JPush tag and alias results and passes the code,
 * alias and tags unchanged to PushHelper.onTagAliasResult.
 */
package com.solribex.car.util;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class TagAliasCallbackHolder implements TagAliasCallback{

    private static final TagAliasCallbackHolder instance = new TagAliasCallbackHolder();

    private TagAliasCallbackHolder() {
    }

    public static TagAliasCallback getInstance() {
        return instance;
    }

    @Override
    public void gotResult(int rs, String alias, Set<String> tags) {
        PushHelper.onTagAliasResult(rs, alias, tags);
    }
}
