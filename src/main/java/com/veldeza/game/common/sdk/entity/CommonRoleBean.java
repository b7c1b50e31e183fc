/*
 * Immutable role that submitRoleData stores in BaseRequest; role and ad reports send its values as
 * server_id, role_id and role_name.
 */
package com.veldeza.game.common.sdk.entity;

public class CommonRoleBean {

    private String serverId;
    private String roleId;
    private String roleName;

    public CommonRoleBean(String serverId, String roleId, String roleName) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
