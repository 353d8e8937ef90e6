package app;

import com.fenrevo.fancyclockwidgets.ACW_FirstActivity;

import c.f.b.a.a.r.a_2;

/**
 * Does nothing: the constructor ignores the activity and a() has an empty body.
 */
public class FirstActivityBridge extends a_2 {
    public FirstActivityBridge(ACW_FirstActivity activity) {
    }

    @Override
    public void a() {
    }
}
