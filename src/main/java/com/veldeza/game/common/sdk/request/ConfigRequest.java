/*
 * Sends only the game_id set by the base constructor, to the config path.
 */
package com.veldeza.game.common.sdk.request;

/**
 * Asks for the game's config; the game id is the one init was given.
 */
public class ConfigRequest extends BaseRequest {

    public ConfigRequest() {
        super("config");
    }
}
