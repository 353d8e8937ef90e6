package app;

import android.view.View;

import app.ads.api.AppInfo;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;

public class UrlOpenClickListener implements View.OnClickListener {
    public final ACW_FirstActivity.AppListAdapter host;
    public final AppInfo urlProvider;

    public UrlOpenClickListener(ACW_FirstActivity.AppListAdapter host, AppInfo urlProvider) {
        this.host = host;
        this.urlProvider = urlProvider;
    }

    /**
     * Opens the URL from getAppUrl() with an ACTION_VIEW intent, so any app that handles that URL
     * can open it; with no such app, a toast says so.
     */
    @Override
    public void onClick(android.view.View v) {
        // The URL is read on each click, not when the listener is built.
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(urlProvider.getAppUrl()));
        try {
            this.host.activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No app handles the URL: say so instead of trying the same intent again.
            android.widget.Toast.makeText(this.host.activity, "No app found to open this link", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
