/*
 * One advertised app; Gson fills the fields from JSON keys spelled the same way, and id has no
 * getter.
 */
package app.ads.api;

public
class AppInfo {
	private float id;
	private String app_url;
	private String app_name;
	private String app_icon;

	public
	String getAppUrl() {
		return app_url;
	}

	public
	String getAppName() {
		return app_name;
	}

	public
	String getAppIcon() {
		return app_icon;
	}
}
