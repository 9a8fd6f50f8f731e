/*
 * Mutable bean for one order, filled field by field through setters: product, price and
 * quantities, server and role, and the ids and channel names. No field is required or checked.
 * toString prints every field in declaration order.
 */
package com.bradara.sdk.bean;

/**
 * One order as the game hands it to GameSDK.pay; the price is kept as the text sent to the pay page.
 */
public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Always stored as text; setPrice(600) stores "600", and getPrice returns the same string. The
	 * code attaches no currency or unit to it.
	 */
	private String price;
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	private int ratio;
	/**
	 * Starts as null; nothing in this class generates an order id.
	 */
	private String orderID;
	private String extension;
	private String appName;
	private String order_ctype;
	private String aid;
	private String sUid;
	private String channelId;
	private String sAppChannelName;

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

	public String getPrice() {
		return price;
	}

	/**
	 * Both price setters write the same field, so whichever runs last decides the stored value.
	 */
	public void setPrice(int price) {
		this.price = String.valueOf(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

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

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setOrder_ctype(String order_ctype) {
		this.order_ctype = order_ctype;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setsUid(String sUid) {
		this.sUid = sUid;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setsAppChannelName(String sAppChannelName) {
		this.sAppChannelName = sAppChannelName;
	}

	@Override
	public String toString() {
		// Null fields print as "null" through string concatenation, and the price prints unquoted,
		// so a price set as 600 and one set as "600" look the same.
		return "PayParams{productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
				+ ", price=" + price + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId
				+ ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", vip=" + vip + ", ratio=" + ratio + ", orderID=" + orderID + ", extension=" + extension
				+ ", appName=" + appName + ", order_ctype=" + order_ctype + ", aid=" + aid + ", sUid=" + sUid
				+ ", channelId=" + channelId + ", sAppChannelName=" + sAppChannelName + "}";
	}
}
