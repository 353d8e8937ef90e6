package app;

import com.fenrevo.fancyclockwidgets.ACW_ClocksActivity;

/**
 * Ignores its activity argument, and a() does nothing.
 */
public class ClocksAdCallback extends c.f.b.a.a.r.a_2 {
    public ClocksAdCallback(ACW_ClocksActivity activity) {

    }


    @Override
    public void a() {

    }
}
