/*
 * Holds a service's display name, the icon URL that ServiceAdapter loads, and a third string
 * returned by getUrl.
 */
package man.sweatshirt.photo.suit.Subfile;

public class ServiceItem {
    String name, image, path;

    public ServiceItem(String name, String image, String path) {
        this.name = name;
        this.image = image;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return path;
    }
}
