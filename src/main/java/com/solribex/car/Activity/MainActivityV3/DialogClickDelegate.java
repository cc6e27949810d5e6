/*
 * Forwards a DialogInterface click, with its dialog and index unchanged, to
 * MainActivityV3.onDialogClick; instances come only from create, since the constructor is private.
 */
package com.solribex.car.Activity.MainActivityV3;

import android.content.DialogInterface;

final class DialogClickDelegate implements DialogInterface.OnClickListener {

    private final MainActivityV3 activity;

    private DialogClickDelegate(MainActivityV3 activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivityV3 activity) {
        return new DialogClickDelegate(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        activity.onDialogClick(di, i);
    }
}
