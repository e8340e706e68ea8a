/*
 * Mutable holder for device and OS details, a push registration id and a uuid. Each field starts
 * as an empty string, so a field that was never set reads as "" rather than null; the setters
 * store whatever they are given, null included.
 */
package com.veldevo.panels.platform.device;

/**
 * 端末情報(機種名・OS名・OSバージョン・プッシュ通知の登録ID・UUID)
 */
public class DeviceInfo {
	private String deviceName = "";
	private String osName = "";
	private String osVersion = "";
	private String registrationId = "";
	private String uuid = "";

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
