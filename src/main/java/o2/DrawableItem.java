/*
 * Holds one drawable resource id, read by ThumbnailAdapter.
 */
package o2;

public class DrawableItem {
    int resourceId;

    public DrawableItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
