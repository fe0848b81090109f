/*
 * Single-method callback named for dropping the current selection.
 */
package q2;

public interface StickerListener {
    void deselect();
}
