package com.cylerio.foreman.http.bean.common;

/**
 * The newest version of the app and whether updating to it is forced.
 */
public class VersionInfo {

	private String version;// 最新版本号
	private boolean force_update;// 是否强制更新

	public VersionInfo() {
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getForce_update() {
		return force_update;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	@Override
	public String toString() {
		return "VersionInfo [version=" + version + ", force_update=" + force_update + "]";
	}
}
