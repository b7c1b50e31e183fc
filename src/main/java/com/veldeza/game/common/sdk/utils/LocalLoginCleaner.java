/*
 * Only resets LoginStateHelper's in-process flag; nothing stored on disk is touched here.
 */
package com.veldeza.game.common.sdk.utils;

public class LocalLoginCleaner {

    /**
     * Forgets the login, so that the player has to sign in again.
     */
    public static void clear() {
        LoginStateHelper.setLoggedIn(false);
    }
}
