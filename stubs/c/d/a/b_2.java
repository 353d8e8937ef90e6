/*
 * Stand-in for the swipe button library's state listener (the name the app's code uses).
 */
package c.d.a;

public interface b_2 {
    /** Called with true once the button has been swiped through to its end. */
    void a(boolean active);
}
