/*
 * Stand-in for the channel sign-in SDK: the role report that the game submits.
 */
package com.huosdk.huounion.sdk.user;

public class HuoUnionUserInfo {
    public String event;
    public String serverId;
    public String serverName;
    public long onlineTime;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int roleVip;

    public void setEvent(String event) {
        this.event = event;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }
}
