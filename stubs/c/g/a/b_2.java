// Stand-in for the fingerprint helper (c.g.a.b_2): a small wrapper of the platform FingerprintManager.
// b() starts listening with a new CancellationSignal kept in e; success calls a() on the callback,
// failure calls b(code, message); a cancel asked for by the caller (f set first) is not reported.
package c.g.a;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

public class b_2 {
    public static String g = "FingerprintHelper";
    public CancellationSignal e;
    public boolean f;
    private final Context context;
    private final a_2 callback;

    public b_2(Context context, a_2 callback) {
        this.context = context;
        this.callback = callback;
    }

    public void b() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            Log.d(g, "no fingerprint hardware or none enrolled");
            return;
        }
        f = false;
        e = new CancellationSignal();
        manager.authenticate(null, e, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.a();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.b(-1, "Fingerprint not recognized");
            }

            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                if (f) {
                    return;
                }
                Log.d(g, "error " + code + ": " + message);
                callback.b(code, String.valueOf(message));
            }
        }, null);
    }
}
