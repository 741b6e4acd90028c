/*
 * Plain mutable holder for one purchase: server, role, order ids, product, price and an optional
 * channel order JSON object. Nothing is validated or copied. Unset strings stay null and unset
 * numbers stay 0, and the same instance travels on to whichever pay path PayPlugin chooses.
 */
package com.solnevio.rhsdk.bean;

import org.json.JSONObject;

/**
 * 支付参数，由游戏填写后传给PayPlugin.pay
 */
public class PayParams {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps the role level as a String; convert it when you fill
     * both from the same role.
     */
    private int roleLevel;
    /**
     * orderID and cpOrderID are separate fields, and this class never fills one from the other.
     */
    private String orderID;
    private String cpOrderID;
    private String productId;
    private String productName;
    private String productDesc;
    /** 价格，单位：元 */
    private int price;
    private JSONObject channelOrder;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setChannelOrder(JSONObject channelOrder) {
        this.channelOrder = channelOrder;
    }
}
