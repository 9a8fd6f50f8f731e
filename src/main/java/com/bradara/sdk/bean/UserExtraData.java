/*
 * Plain holder for one role's data. Each setter stores its value exactly as given, and each getter
 * hands it back. Nothing is checked, trimmed or converted here, so any rules about ranges or
 * formats belong to the code that fills or reads the object.
 */
package com.bradara.sdk.bean;

/**
 * Role data the game submits through the user plugin (IUser.submitExtraData).
 * serverID 0 means "not numeric": serverIDStr holds the id then (unset fields read as null or 0).
 */
public class UserExtraData {

	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Kept as text, so the level is passed on in whatever form the game supplies, with no parsing
	 * or range check.
	 */
	private String roleLevel;
	private int serverID;
	private String serverIDStr;
	private String serverName;
	private String rolePartyName;
	private long createRoleTime;
	private String channal_result;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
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

	public int getServerID() {
		return serverID;
	}

	/**
	 * Any int is accepted, negatives included. Only 0 has the special meaning described above.
	 */
	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerIDStr() {
		return serverIDStr;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRolePartyName() {
		return rolePartyName;
	}

	public long getCreateRoleTime() {
		return createRoleTime;
	}

	public String getChannal_result() {
		return channal_result;
	}
}
