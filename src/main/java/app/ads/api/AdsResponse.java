/*
 * Response model read by Gson; adsdetail stays an empty list when the JSON omits that key.
 */
package app.ads.api;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;

import java.util.ArrayList;

public
class AdsResponse {

	private AppDetail appdetail;
	private ArrayList<AppInfo> adsdetail = new ArrayList<>();

	public
	ArrayList<AppInfo> getAdsDetail() {
		return adsdetail;
	}

	public
	AppDetail getAppDetail() {
		return appdetail;
	}
}
