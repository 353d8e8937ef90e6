/*
 * Each run builds a fresh Intent, so the same task can be posted more than once.
 */
package app.widgets.lock.overlay;

import android.content.Context;
import android.content.Intent;

import com.fenrevo.fancyclockwidgets.ACW_LockOnActivity;

/**
 * Opens ACW_LockOnActivity from the given context as a new task without animation. The poster (the
 * overlay service or the home screen) only schedules it.
 */
public class ShowOverlayTask implements Runnable {
    private final Context context;

    public ShowOverlayTask(Context poster, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, ACW_LockOnActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as a
        // service; NO_ANIMATION skips the opening transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
