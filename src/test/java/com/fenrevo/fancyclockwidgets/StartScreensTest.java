/*
 * Robolectric tests of the screens after the splash: the how-to-use Done button, the first
 * screen's app list and privacy icon built from stored JSON, swipe and back navigation, and the
 * exit screen's yes and no. store commits both JSON strings into ACW_MyApp.instance.prefs, so
 * screens built afterwards read them. "app_details" carries the privacy URL and "ads_details" the
 * list of apps.
 */
package com.fenrevo.fancyclockwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Two apps with empty icon fields. The tests assert only the names and URLs.
     */
    private static final String APPS = "[{\"id\":1,\"app_url\":\"http://127.0.0.1/apps/one\",\"app_name\":\"App One\",\"app_icon\":\"\"},"
            + "{\"id\":2,\"app_url\":\"http://127.0.0.1/apps/two\",\"app_name\":\"App Two\",\"app_icon\":\"\"}]";

    private static void store(String appDetails, String adsDetails) {
        // commit writes synchronously, so a screen built on the next line sees the values.
        ACW_MyApp.instance.prefs.edit().putString("app_details", appDetails).putString("ads_details", adsDetails).commit();
    }

    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void howToUseDoneOpensFirstScreenOrReturnsHome() {
        ACW_HowToUseActivity first = Robolectric.buildActivity(ACW_HowToUseActivity.class).setup().get();
        first.doneButton.performClick();
        assertEquals(ACW_FirstActivity.class.getName(), next(first));

        // The extra key is used as spelled. With it, Done finishes the screen instead of opening
        // the first screen.
        Intent fromHome = new Intent().putExtra("fromHomm", true);
        ACW_HowToUseActivity again = Robolectric.buildActivity(ACW_HowToUseActivity.class, fromHome).setup().get();
        again.doneButton.performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void firstScreenListsStoredAppsAndOpensTheirUrl() {
        store("", APPS);
        // visible() attaches the window. The fixed measure and layout make the RecyclerView bind
        // its view holders, which findViewHolderForAdapterPosition needs.
        ACW_FirstActivity activity = Robolectric.buildActivity(ACW_FirstActivity.class).setup().visible().get();
        RecyclerView list = activity.appList;
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = TestBackend.texts(list);
        assertTrue(shown, shown.contains("App One") && shown.contains("App Two"));

        // Position 1 is the second app, so its URL is expected in the ACTION_VIEW intent.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivAppLogo).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/apps/two", opened.getDataString());

        // With no app to open the URL, the tap shows a message instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAppLogo).performClick();
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyIconOpensStoredUrlOrToastsWithoutOne() {
        store("{\"privacy_policy_url\":\"http://127.0.0.1/privacy\"}", "");
        ACW_FirstActivity activity = Robolectric.buildActivity(ACW_FirstActivity.class).setup().get();
        // An empty "ads_details" hides the app list.
        assertEquals(View.GONE, activity.appList.getVisibility());
        activity.privacyButton.performClick();
        assertEquals("http://127.0.0.1/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        store("{\"privacy_policy_url\":\"\"}", "");
        // The same activity is clicked again after the value changed, so the URL must be read on
        // each click, not only when the screen is created.
        activity.privacyButton.performClick();
        assertEquals("Privacy policy can not fetch, We will update soon", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void swipeOpensHomeAndBackOpensExit() {
        ACW_FirstActivity activity = Robolectric.buildActivity(ACW_FirstActivity.class).setup().get();
        activity.swipeButton.performClick();
        assertEquals(ACW_HomeActivity.class.getName(), next(activity));

        ACW_FirstActivity again = Robolectric.buildActivity(ACW_FirstActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(ACW_ExitActivity.class.getName(), next(again));
        // Back both opens the exit screen and finishes the first screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitYesClosesAppAndNoReturnsToFirstScreen() {
        ACW_ExitActivity exit = Robolectric.buildActivity(ACW_ExitActivity.class).setup().get();
        exit.yesText.performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes without starting anything, while No opens the first screen and finishes.
        assertEquals(null, shadowOf(exit).getNextStartedActivity());

        ACW_ExitActivity again = Robolectric.buildActivity(ACW_ExitActivity.class).setup().get();
        again.noText.performClick();
        assertEquals(ACW_FirstActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }
}
