// Stand-in for the fingerprint helper's callback (c.g.a.a_2), which ACW_LockOnActivity implements:
// a() on a recognised fingerprint, b(code, message) on a failure.
package c.g.a;

public interface a_2 {
    void a();

    void b(int code, String message);
}
