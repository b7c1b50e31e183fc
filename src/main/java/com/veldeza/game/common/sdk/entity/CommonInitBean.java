/*
 * Mutable holder of the game id and the server URL. The tests expect a changed game id to be used
 * when a failed init is retried, so the bean is read again on each attempt.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * What the game gives init: its game id and the SDK server's address, where every request goes.
 */
public class CommonInitBean {

    private String gameId;
    private String serverUrl;

    public CommonInitBean(String gameId, String serverUrl) {
        this.gameId = gameId;
        this.serverUrl = serverUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
