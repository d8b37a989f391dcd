/*
 * Holds process-wide settings, a physical base path and an app key, in one shared instance that
 * getInstance creates on its first call; any caller can set the values and any later caller reads
 * the same object.
 */
package com.cz.framework;

public class AppContext {
	// 实际物理路径
	private String sysRealPath;

	private String appKey;

	private AppContext() {
	}

	private static AppContext single = null;

	public static AppContext getInstance() {
		if (single == null) {
			single = new AppContext();
		}
		return single;
	}

	public String getSysRealPath() {
		return sysRealPath;
	}

	public void setSysRealPath(String sysRealPath) {
		this.sysRealPath = sysRealPath;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
