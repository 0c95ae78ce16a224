/*
 * A source holding one URL string, parsed from a ValueReader as a tag and then its string, with a
 * fixed type code.
 */
package app.source;

import parser.ValueReader;

public final class UrlSource2 implements Source {
    public final String url;

    public UrlSource2(String url) {
        this.url = url;
    }

    public static UrlSource2 from(ValueReader reader) {
        return new UrlSource2(reader.readString(reader.readTag()));
    }

    @Override
    public int getType() {
        return 1852994675;
    }
}
