package app;

import com.fenrevo.fancyclockwidgets.ACW_SettingAlwaysActivity;

/**
 * Ignores its activity argument, and a() does nothing.
 */
public class SettingAdCallback extends c.f.b.a.a.r.a_2 {
    public SettingAdCallback(ACW_SettingAlwaysActivity activity) {

    }


    @Override
    public void a() {

    }
}
