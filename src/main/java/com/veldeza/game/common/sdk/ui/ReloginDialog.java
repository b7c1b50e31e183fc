/*
 * Adds to the exit prompt an optional clearing of the login flag, which runs before the activity
 * finishes.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;

import com.veldeza.game.common.sdk.utils.LocalLoginCleaner;

/**
 * Asks the player to log in again: confirm ends the game, first clearing the stored login when
 * clearLogin is set, so the next start signs in anew.
 */
public class ReloginDialog extends ExitTipDialog {

    private final boolean clearLogin;

    public ReloginDialog(Activity activity, String title, String message, boolean clearLogin) {
        super(activity, title, message);
        // Assigned after super, but beforeExit reads it only when the button is clicked, after
        // construction.
        this.clearLogin = clearLogin;
    }

    @Override
    void beforeExit() {
        if (clearLogin) {
            LocalLoginCleaner.clear();
        }
    }
}
