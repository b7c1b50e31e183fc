/*
 * Mutable scene entry filled through its setters. AdReportRequest.setScene sends its cp scene id,
 * scene id and type as cp_scene_id, scene_id and ad_type. Every field starts null, and org.json
 * drops a key whose value is null.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * One scene_cfg entry: the game's cp scene id, the ad network's scene id and the ad type.
 */
public class CommonSceneBean {

    private String sceneId;
    private String type;
    private String cpSceneId;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCpSceneId() {
        return cpSceneId;
    }

    public void setCpSceneId(String cpSceneId) {
        this.cpSceneId = cpSceneId;
    }
}
