/*
 * Shares one stateless ExtractorFactory instance through INSTANCE.
 */
package app.media;

import app.extractor.ExtractorFactory;

public final class TrackExtractorFactory implements ExtractorFactory {

    public static final TrackExtractorFactory INSTANCE = new TrackExtractorFactory();
}
