/*
 * Mutable bean the game fills through setters before DYBSDK.startPay, which hands it to
 * SDKImpl.pay. Nothing here checks or converts a value: each is stored as given, so a String field
 * left unset stays null and count stays 0.
 */
package com.dorrivan.integrate.bean;

/**
 * An order the game hands to DYBSDK.startPay. money is the price as decimal text; rExInfo is
 * passed on to the channel as its sign field.
 */
public class PayParams {
	private String orderId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleLevel;
	private String roleName;
	private String exchangeRate;
	private String roleVIPLevel;
	private String roleParty;
	/**
	 * Kept as text, so no rounding or parsing happens in this class; whoever reads getMoney
	 * decides how to interpret it.
	 */
	private String money;
	private String coinType;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The only primitive field; when never set it reads as 0 rather than null.
	 */
	private int count;
	private String roleBalance;
	private String rExInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public void setRoleParty(String roleParty) {
		this.roleParty = roleParty;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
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

	public void setCount(int count) {
		this.count = count;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getrExInfo() {
		return rExInfo;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}
}
