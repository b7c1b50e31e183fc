/*
 * A volatile static flag: set by BaseChannelSdk.loginFinished, cleared by LocalLoginCleaner, and
 * false at every process start.
 */
package com.veldeza.game.common.sdk.utils;

/**
 * Whether the player has finished the server login in this process.
 */
public class LoginStateHelper {

    private static volatile boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        LoginStateHelper.loggedIn = loggedIn;
    }
}
