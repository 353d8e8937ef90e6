/*
 * Gson type token describing ArrayList<AppInfo>, so Gson can read such a list despite generic type
 * erasure.
 */
package app;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;
import com.google.gson.reflect.TypeToken;

import app.ads.api.AppInfo;

import java.util.ArrayList;

public class ItemListToken extends TypeToken<ArrayList<AppInfo>> {
    public ItemListToken(ACW_MyApp applicationClass) {
    }
}
