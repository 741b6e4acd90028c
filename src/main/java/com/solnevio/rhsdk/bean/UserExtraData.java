/*
 * Mutable holder for one report about the player's role, sent at the moments its type code names.
 * Nothing is validated: strings stay null and numbers 0 until set. Numeric-looking values such as
 * level and currency amount are kept as strings.
 */
package com.solnevio.rhsdk.bean;

/**
 * 游戏角色数据，由游戏填写后传给UserPlugin.submitExtraData
 * dataType: 1 选择服务器, 2 创建角色, 3 进入游戏, 4 角色升级, 5 退出游戏
 */
public class UserExtraData {
    /**
     * A plain int; nothing here checks that it is one of the five documented codes.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * A String, unlike the int level in PayParams, so a value such as "12" passes through exactly
     * as written.
     */
    private String roleLevel;
    private String moneyNum;
    /**
     * Both times are longs stored as given; this class fixes no unit, so supply whatever unit the
     * receiving channel expects.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String roleGameName;
    private String gameName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * One name=value pair per line, joined by newline characters for multi-line log output; null
     * fields print as the word null.
     */
    @Override
    public String toString() {
        return "dataType=" + dataType + "\nserverID=" + serverID + "\nserverName=" + serverName
                + "\nroleID=" + roleID + "\nroleName=" + roleName + "\nroleLevel=" + roleLevel
                + "\nmoneyNum=" + moneyNum + "\nroleCreateTime=" + roleCreateTime
                + "\nroleLevelUpTime=" + roleLevelUpTime + "\nroleGameName=" + roleGameName
                + "\ngameName=" + gameName;
    }
}
