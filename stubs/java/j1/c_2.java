// Stand-in for a colour picker library's picker view class; only its wheel-type enum is used.
package j1;

public class c_2 {
    public enum c_3 {
        FLOWER
    }
}
