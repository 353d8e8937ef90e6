package app;

import com.fenrevo.fancyclockwidgets.ACW_ExitActivity;

import c.f.b.a.a.r.a_2;

/**
 * The activity argument is ignored, and a() has an empty body.
 */
public class EmptyAdCallback extends a_2 {
	public EmptyAdCallback(ACW_ExitActivity activity) {
	}

	@Override
	public void a() {
	}
}
