// Stand-in for a colour picker library: the ok-button listener.
package k1;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
