package jet.report.xls;

import java.awt.Image;

/**
 * This class presents all the data of a picture.
 */
class ImageLink {
    int width;
    int height;
    Image img;
    ChartLocInfo location;
    HLink link;

    void setLocation(ChartLocInfo loc) {
        location = loc;
    }

    /**
     * location stays null here until setLocation is called.
     */
    ImageLink(Image image, int width, int height, HLink link) {
        img = image;
        this.width = width;
        this.height = height;
        this.link = link;
    }
}
