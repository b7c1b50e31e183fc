/*
 * Sends game_id and the role held at construction to the role path.
 */
package com.veldeza.game.common.sdk.request;

/**
 * Reports the role kept by submitRoleData.
 */
public class RoleReportRequest extends BaseRequest {

    public RoleReportRequest() {
        super("role");
        putRole();
    }
}
