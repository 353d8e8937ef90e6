package app;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;

/**
 * Runnable that sets the app's adsEnabled flag on whatever thread runs it.
 */
public final class AppFlagSetter implements Runnable {
    public final ACW_MyApp app;

    @Override
    public final void run() {
        this.app.adsEnabled = true;
    }

    public AppFlagSetter(ACW_MyApp app) {
        this.app = app;
    }
}
