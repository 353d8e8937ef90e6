package app;

import com.fenrevo.fancyclockwidgets.ACW_MyApp;

/**
 * Holds a reference to its AppAdManager and adds no behaviour.
 */
public class AppAdWrapper extends c.f.b.a.a.i {
    public final ACW_MyApp.AppAdManager owner;

    public AppAdWrapper(ACW_MyApp.AppAdManager owner) {
        super();
        this.owner = owner;
    }
}
