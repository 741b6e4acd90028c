/*
 * Mutable holder for one login result, filled through setters and read back through getters. The
 * boolean starts as false and each string as null until it is set.
 */
package com.solnevio.rhsdk.bean;

/**
 * 登录验证后的用户信息
 */
public class UToken {
    /**
     * Stays false until setSuccess(true), so a freshly built token reads as failed.
     */
    private boolean success;
    private String uid;
    private String suid;
    private String token;
    private String udid;
    private String activeTime;
    private String createTime;
    /**
     * Both real-name values are kept as the strings received, with no parsing here.
     */
    private String realNameAuthStatus;
    private String openRealNameAuth;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(String realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public String getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(String openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    /**
     * Masks only by presence. A null or empty token prints as nothing, and any other token prints
     * as six asterisks whatever its length, so logs show whether a token exists without revealing
     * it.
     */
    @Override
    public String toString() {
        // The token is masked, as RHSDK.onAuthResult does in its log.
        return "UToken{success=" + success + ", uid=" + uid + ", suid=" + suid + ", token="
                + (token == null || token.isEmpty() ? "" : "******") + ", udid=" + udid
                + ", activeTime=" + activeTime + ", createTime=" + createTime
                + ", realNameAuthStatus=" + realNameAuthStatus + ", openRealNameAuth=" + openRealNameAuth + "}";
    }
}
