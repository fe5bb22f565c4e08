/*
 * Holds one final capture in final fields: the encoded JPEG, the four corner points and the
 * extracted MRZ document, which is null when no reading was accepted. The arrays are stored and
 * returned as given, without copies.
 */
package com.lanlazo.misnapextractioncontroller;

import com.lanlazo.misnap.documents.BaseDocument;

public class MiSnapExtractionControllerResult {

    private final byte[] finalFrame;
    /**
     * Outer index selects one of four corners; each inner array holds that corner's two
     * coordinates.
     */
    private final int[][] fourCorners;
    private final BaseDocument extractedData;

    public MiSnapExtractionControllerResult(final byte[] finalFrame,
                                            final int[][] fourCorners,
                                            final BaseDocument extractedData) {
        this.finalFrame = finalFrame;
        this.fourCorners = fourCorners;
        this.extractedData = extractedData;
    }

    public BaseDocument getExtractedData() {
        return extractedData;
    }

    public byte[] getFinalFrame() {
        return finalFrame;
    }

    public int[][] getFourCorners() {
        return fourCorners;
    }

}
