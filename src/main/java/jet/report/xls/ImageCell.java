package jet.report.xls;

import jet.datastream.DSPicture;

/**
 * This class presents all the data of a picture.
 */
class ImageCell {
    DSPicture picture;
    ChartLocInfo location;

    /**
     * Pairs a picture with its sheet position; both references are kept as given.
     */
    ImageCell(ChartLocInfo location, DSPicture pic) {
        this.location = location;
        picture = pic;
    }
}
