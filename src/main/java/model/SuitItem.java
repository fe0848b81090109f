/*
 * Wraps the drawable id that SuitAdapter shows as a thumbnail.
 */
package model;

public class SuitItem {
    int imageId;

    public SuitItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
