/*
 * Forwards a DialogInterface click, with its dialog and index unchanged, to
 * MainActivityV3.handleDialogClick; instances come only from create, since the constructor is
 * private.
 */
package com.solribex.car.Activity.MainActivityV3;

import android.content.DialogInterface;

final class DialogClickHandler implements DialogInterface.OnClickListener {

    private final MainActivityV3 activity;

    private DialogClickHandler(MainActivityV3 activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivityV3 activity) {
        return new DialogClickHandler(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        activity.handleDialogClick(di, i);
    }
}
