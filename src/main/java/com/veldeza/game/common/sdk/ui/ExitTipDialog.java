/*
 * Confirm dismisses the dialog, runs the beforeExit hook, finishes the activity and ends the
 * process, so nothing runs after the click.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * A prompt whose confirm ends the game.
 */
public class ExitTipDialog extends AdPromptDialog {

    public ExitTipDialog(final Activity activity, String title, String message) {
        super(activity, title, message);
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                beforeExit();
                activity.finish();
                // Ends the process right away, so work started in beforeExit must finish
                // synchronously.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Empty here; subclasses clear state in it before the process ends.
     */
    void beforeExit() {
    }
}
