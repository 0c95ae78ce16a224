/*
 * Finds a child box holding a format code and a delta, maps the code to a format value, and wraps
 * both in a one-entry EnvUtils; malformed or unmatched input gives null.
 */
package app.media;

import app.buffer.ValueReader;
import app.entry.FormatEntry;
import app.metadata.EnvUtils;

public final class BoxParser {

    /**
     * Codes 12 and 13 map straight to fixed values and code 21 needs a nested box; all others
     * return the sentinel -2147483647, which parseEntry treats as failure.
     */
    public static int parseFormat(int boxName, ValueReader reader, int boxStart) {
        if (boxName == 12) {
            return 240;
        }
        if (boxName == 13) {
            return 120;
        }
        if (boxName != 21) {
            return -2147483647;
        }
        // Mode 21 reads the value from a nested box that must fit inside the parent.
        if (reader.bytesLeft() >= 8 && reader.getPosition() + 8 <= boxStart) {
            int wavHeaderSize = reader.readInt();
            int wavHeaderType = reader.readInt();
            if (wavHeaderSize >= 12 && wavHeaderType == 1936877170) {
                return reader.readUnsignedFixedPoint();
            }
        }
        return -2147483647;
    }

    public static EnvUtils parseEntry(ValueReader reader, int endOffset) {
        reader.skipBytes(12);
        while (reader.getPosition() < endOffset) {
            int entryStart = reader.getPosition();
            int boxMode = reader.readInt();
            if (boxMode <= 0) {
                return null;
            }
            if (reader.readInt() == 1935766900) {
                if (boxMode < 16) {
                    return null;
                }
                reader.skipBytes(4);
                int originalFormat = -1;
                int delta = 0;
                // Reads two id/value byte pairs: id 0 gives the code and id 1 the delta; without
                // id 0 the code stays -1 and parsing fails.
                for (int parts = 0; parts < 2; parts++) {
                    int fieldId = reader.readUnsignedByte();
                    int fieldValue = reader.readUnsignedByte();
                    if (fieldId == 0) {
                        originalFormat = fieldValue;
                    } else if (fieldId == 1) {
                        delta = fieldValue;
                    }
                }
                int sinfFormat = parseFormat(originalFormat, reader, endOffset);
                if (sinfFormat == -2147483647) {
                    return null;
                }
                EnvUtils.Entry[] scheme = new EnvUtils.Entry[]{
                    new FormatEntry(sinfFormat, delta)
                };
                return new EnvUtils(scheme);
            }
            // Skips to the next sibling box, so a box at 100 with size 24 moves the reader to 124.
            reader.setPosition(entryStart + boxMode);
        }
        return null;
    }
}
