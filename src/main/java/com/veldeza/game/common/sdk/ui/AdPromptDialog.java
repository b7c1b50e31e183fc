/*
 * A dialog the player cannot cancel. Its confirm button can take a custom click listener, which
 * then replaces the dialog's own dismiss-on-click behaviour.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A prompt with a title, a message and one confirm button, which only dismisses it until a
 * listener is set.
 */
public class AdPromptDialog extends AlertDialog {

    private View.OnClickListener confirmListener;

    public AdPromptDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
        // A null listener still creates the button; until onStart swaps it, a click only dismisses
        // the dialog.
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done here because getButton gives null until the dialog is created. The listener must be
        // set before show, and the dialog stays open unless the listener dismisses it.
        if (confirmListener != null) {
            getButton(BUTTON_POSITIVE).setOnClickListener(confirmListener);
        }
    }
}
