/*
 * Plain holder for one role report: a type code and the role's id, name, level, server and party
 * name, with the level kept as text.
 */
package com.bradara.sdk.bean;

/**
 * Role data reported to the SDK server (HttpUtil.submitServerData).
 * dataType: 2 create role, 3 select server, 4 level up, anything else enter game.
 */
public class GameData {

	/**
	 * An unset field stays 0, which falls under the class comment's "anything else" and so counts
	 * as entering the game.
	 */
	private int dataType;
	private String roleId;
	private String roleName;
	/**
	 * Kept as text here, while PayParams stores roleLevel as an int.
	 */
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String rolePartyName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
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

	public void setRolePartyName(String rolePartyName) {
		this.rolePartyName = rolePartyName;
	}
}
