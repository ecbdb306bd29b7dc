/*
 * Is a home entry that opens either a PDF, when assetName is not null, or otherwise the text
 * informationRes.
 */
package app.model;

/** A home entry that opens an information text (a string id) or a PDF (an asset name). */
public final class InfoItem extends AssessmentItem {
    public final int informationRes;
    public final String assetName;

    public InfoItem(int titleRes, int informationRes, String assetName) {
        this.titleRes = titleRes;
        this.informationRes = informationRes;
        this.assetName = assetName;
    }
}
