package com.evribex.freealarmclock;

/**
 * One installed application in the "launch an app after the alarm" list: its label and package.
 */
public class Apps {

	private String title;
	private String packageName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
