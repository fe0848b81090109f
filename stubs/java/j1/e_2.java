// Stand-in for a colour picker library: called when a colour is tapped.
package j1;

public interface e_2 {
    void a(int color);
}
