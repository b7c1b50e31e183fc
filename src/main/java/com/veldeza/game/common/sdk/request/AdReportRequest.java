/*
 * Builds the POST to the ad path: game_id from the base constructor, then the stored role, then
 * expand and the scene ids, which the caller sets before sending.
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.common.sdk.entity.CommonSceneBean;

/**
 * Reports an ad about to be shown, for the role kept by submitRoleData.
 */
public class AdReportRequest extends BaseRequest {

    public AdReportRequest() {
        super("ad");
        // The role is copied here, so a role submitted after construction does not reach this
        // report.
        putRole();
    }

    public void setExpand(int expand) {
        put("expand", expand);
    }

    public void setScene(CommonSceneBean scene) {
        put("cp_scene_id", scene.getCpSceneId());
        put("scene_id", scene.getSceneId());
        put("ad_type", scene.getType());
    }
}
