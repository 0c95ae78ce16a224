/*
 * Decodes UTF-8 bytes from a ByteBuffer into a char window and stops at the first line end, which
 * may be \n, \r\n or a lone \r. The public extension picks an array-indexed path or a relative-get
 * path. Both paths use the same branches per lead-byte width, the same carriage-return tracking
 * and the same packed Long result. On a line end, the terminator's bytes are consumed and left out
 * of the count. A character that does not fit, or that cannot be decided yet, is given back to the
 * buffer, so the next call starts on it.
 */
package app.text

import java.nio.ByteBuffer

// Decodes UTF-8 up to the end of a line into [out]. The result holds the number of chars written in its
// high 32 bits and a status in its low 32 bits: -1 when a line end was found, 0 when the input or the
// output ran out, or the minimum number of bytes still needed to go on.
fun ByteBuffer.decode(out: CharArray, offset: Int, length: Int): Long = if (hasArray()) {
    decodeArray(this, out, offset, length)
} else {
    decodeBuffer(this, out, offset, length)
}

/**
 * Relative get calls move the position as bytes are read, so each early exit only steps back over
 * the bytes of the character it refuses.
 */
private fun decodeBuffer(buffer: ByteBuffer, cs: CharArray, offset: Int, length: Int): Long {
    val end = offset + length
    // The window is checked before any byte is read, so the buffer is untouched when this throws.
    if (end > cs.size) throw indexOutOfBounds(offset, length, cs.size)
    var i = offset
    var result = 0L
    var explicitReturn = false
    // cr stays true while the last decoded char was '\r', so the next char decides between \r\n
    // and a lone \r.
    var cr = false
    @Suppress("LoopToCallChain") loop@ while (buffer.hasRemaining() && i < end) {
        val b0 = buffer.get()
        val v0 = b0.toInt()
        // A non-negative byte is ASCII 0x00-0x7F and maps to one char.
        if (v0 >= 0) {
            val c0 = v0.toChar()
            // '\r' is stored and decoding goes on; after a '\r', any next char, or a '\n' at any
            // point, ends the loop with that char's bytes given back.
            if (c0 == '\r') cr = true else when {
                (c0 == '\n') || cr -> {
                    // Clearing cr on '\n' lets the tail tell \n or \r\n, whose '\n' byte it
                    // consumes, from a lone '\r', whose follower it leaves in the buffer.
                    if (c0 == '\n') cr = false
                    buffer.position(buffer.position() - 1) // rollback this byte
                    result = packResult(i - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[i++] = c0
            continue@loop
        }
        // A 110xxxxx lead starts two bytes; for example, C3 A9 gives (0x03 shl 6) or 0x29 = 0xE9,
        // 'é'.
        if ((v0 and 0xE0) == 0xC0) {
            // When the input ends after the lead, the lead goes back and status 2 reports that two
            // bytes are needed.
            if (!buffer.hasRemaining()) {
                buffer.position(buffer.position() - 1) // rollback this byte
                result = packResult(i - offset, 2); explicitReturn = true; break@loop
            }
            val b1 = buffer.get()
            val cp = ((v0 and 0x1F) shl 6) or (b1.toInt() and 0x3F)
            val c0 = cp.toChar()
            if (c0 == '\r') cr = true else when {
                (c0 == '\n') || cr -> {
                    if (c0 == '\n') cr = false
                    buffer.position(buffer.position() - 2) // rollback both bytes
                    result = packResult(i - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[i++] = c0
            continue@loop
        }
        // A 1110xxxx lead starts three bytes; for example, E2 82 AC gives 0x2000 or 0x80 or 0x2C =
        // 0x20AC, '€'.
        if ((v0 and 0xF0) == 0xE0) {
            if (buffer.remaining() < 2) {
                buffer.position(buffer.position() - 1) // rollback this byte
                result = packResult(i - offset, 3); explicitReturn = true; break@loop
            }
            val b1 = buffer.get()
            val b2 = buffer.get()
            val cp = ((v0 and 0x0F) shl 12) or ((b1.toInt() and 0x3F) shl 6) or (b2.toInt() and 0x3F)
            if (((v0 and 0x0F) != 0) && cp.isBmp().not()) malformedCodePoint(cp)
            val c0 = cp.toChar()
            if (c0 == '\r') cr = true else when {
                (c0 == '\n') || cr -> {
                    if (c0 == '\n') cr = false
                    // rollback all three bytes
                    buffer.position(buffer.position() - 3)
                    result = packResult(i - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[i++] = c0
            continue@loop
        }
        // An 11110xxx lead starts four bytes whose code point is written as a UTF-16 surrogate
        // pair; for example, F0 9F 98 80 gives 0x1F600.
        if ((v0 and 0xF8) == 0xF0) {
            if (buffer.remaining() < 3) {
                buffer.position(buffer.position() - 1) // rollback this byte
                result = packResult(i - offset, 4); explicitReturn = true; break@loop
            }
            val b1 = buffer.get()
            val b2 = buffer.get()
            val b3 = buffer.get()
            val cp = ((v0 and 0x07) shl 18) or ((b1.toInt() and 0x3F) shl 12) or
                ((b2.toInt() and 0x3F) shl 6) or (b3.toInt() and 0x3F)
            // A code point above 0x10FFFF throws IllegalArgumentException; for example, F4 90 80
            // 80 gives 0x110000.
            if (cp.isValidCodePoint().not()) malformedCodePoint(cp)
            // The pair needs two free slots; with one left, all four bytes go back, status 0
            // reports a full output, and the character is decoded on the next call.
            if ((end - i) < 2) {
                buffer.position(buffer.position() - 4) // rollback all four bytes
                result = packResult(i - offset, 0); explicitReturn = true; break@loop
            }
            val c0 = cp.highSurrogate().toChar()
            val c1 = cp.lowSurrogate().toChar()
            // A surrogate is never '\r' or '\n', so this check only ends the loop when a '\r' came
            // just before.
            if (c0 == '\r') cr = true else when {
                (c0 == '\n') || cr -> {
                    if (c0 == '\n') cr = false
                    buffer.position(buffer.position() - 4) // rollback all four bytes
                    result = packResult(i - offset, -1); explicitReturn = true; break@loop
                }
            }
            if (c1 == '\r') cr = true else when {
                (c1 == '\n') || cr -> {
                    if (c1 == '\n') cr = false
                    buffer.position(buffer.position() - 4) // rollback all four bytes
                    result = packResult(i - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[i++] = c0
            cs[i++] = c1
            continue@loop
        }
        // Continuation bytes and 0xF8-0xFF cannot start a character; the throw leaves the position
        // past this byte and keeps the chars already written.
        unsupportedByte(b0)
    }
    // Input or output ran out without an early exit, and the relative reads have already placed
    // the position.
    if (explicitReturn.not()) result = packResult(i - offset, 0)
    val code = result.rValue
    return when {
        (code == -1) -> {
            // A lone '\r' ends the line: its byte stays consumed and it is dropped from the count.
            // For example, "ab\rc" writes 3 chars, returns 2 and leaves 'c' in the buffer.
            if (cr) return packResult(result.rChars - 1, -1)
            // consume extra `\n` byte
            buffer.position(buffer.position() + 1)
            // After \r\n the '\r' was written just before the '\n', so "ab\r\n" returns 2 chars
            // with the position past the '\n'.
            if ((result.rChars > 0) && (cs[offset + result.rChars - 1] == '\r')) return packResult(result.rChars - 1, -1)
            result
        }

        (code == 0) and cr -> {
            // give back the trailing `\r` byte
            buffer.position(buffer.position() - 1)
            // Decoding stopped right after '\r', so it is unknown whether a '\n' follows. The '\r'
            // goes back uncounted and status 2 asks for two bytes; for example, a final "ab\r"
            // returns 2 chars with '\r' still in the buffer.
            packResult(result.rChars - 1, 2)
        }

        else -> result
    }
}

/**
 * Reads the backing array by index without moving the buffer, so each exit sets the position
 * itself as the array index minus arrayOffset.
 */
private fun decodeArray(buffer: ByteBuffer, cs: CharArray, offset: Int, length: Int): Long {
    // The buffer window maps to array indices: with arrayOffset 4, position 2 and 10 remaining,
    // start is 6 and end is 16; require throws IllegalArgumentException if the window leaves the
    // array.
    val (source, start, end) = run {
        val array = buffer.array()
        val arrOffset = + buffer.arrayOffset()
        val position = buffer.position() + arrOffset
        val limit = buffer.remaining() + position
        require(position <= limit)
        require(limit <= array.size)
        Triple(array, position, limit)
    }

    val dstEnd = offset + length
    if (dstEnd > cs.size) throw indexOutOfBounds(offset, length, cs.size)

    var sPos = start
    var dPos = offset
    var result = 0L
    var explicitReturn = false
    var cr = false
    // The per-byte decoding matches decodeBuffer with sPos as the read index, and the position is
    // written only on exit. An exception on a malformed or unsupported byte therefore leaves the
    // position where it was on entry.
    @Suppress("LoopToCallChain") loop@ while ((sPos < end) and (dPos < dstEnd)) {
        val b0 = source[sPos++]
        val v0 = b0.toInt()
        if (v0 >= 0) {
            val c0 = v0.toChar()
            when {
                (c0 == '\r') -> cr = true
                (c0 == '\n') || cr -> {
                    if (c0 == '\n') cr = false
                    // sPos has already passed this byte, so sPos - 1 is its array index, and
                    // subtracting arrayOffset turns that into a buffer position.
                    buffer.position(sPos - 1 - buffer.arrayOffset()) // rollback this byte
                    result = packResult(dPos - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[dPos++] = c0
            continue@loop
        }
        if ((v0 and 0xE0) == 0xC0) {
            if (sPos >= end) {
                buffer.position(sPos - 1 - buffer.arrayOffset()) // rollback this byte
                result = packResult(dPos - offset, 2); explicitReturn = true; break@loop
            }
            val b1 = source[sPos++]
            val cp = ((v0 and 0x1F) shl 6) or (b1.toInt() and 0x3F)
            val c0 = cp.toChar()
            when {
                c0 == '\r' -> cr = true
                c0 == '\n' || cr -> {
                    if (c0 == '\n') cr = false
                    buffer.position(sPos - 2 - buffer.arrayOffset()) // rollback both bytes
                    result = packResult(dPos - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[dPos++] = c0
            continue@loop
        }
        if ((v0 and 0xF0) == 0xE0) {
            if ((end - sPos) < 2) {
                buffer.position(sPos - 1 - buffer.arrayOffset()) // rollback this byte
                result = packResult(dPos - offset, 3); explicitReturn = true; break@loop
            }
            val b1 = source[sPos++]
            val b2 = source[sPos++]
            val cp = ((v0 and 0x0F) shl 12) or ((b1.toInt() and 0x3F) shl 6) or (b2.toInt() and 0x3F)
            if (((v0 and 0x0F) != 0) && cp.isBmp().not()) malformedCodePoint(cp)
            val c0 = cp.toChar()
            when {
                c0 == '\r' -> cr = true
                c0 == '\n' || cr -> {
                    if (c0 == '\n') cr = false
                    buffer.position(sPos - 3 - buffer.arrayOffset()) // rollback all three bytes
                    result = packResult(dPos - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[dPos++] = c0
            continue@loop
        }
        if ((v0 and 0xF8) == 0xF0) {
            if ((end - sPos) < 3) {
                buffer.position(sPos - 1 - buffer.arrayOffset()) // rollback this byte
                result = packResult(dPos - offset, 4); explicitReturn = true; break@loop
            }
            val b1 = source[sPos++]
            val b2 = source[sPos++]
            val b3 = source[sPos++]
            val cp = ((v0 and 0x07) shl 18) or ((b1.toInt() and 0x3F) shl 12) or
                ((b2.toInt() and 0x3F) shl 6) or (b3.toInt() and 0x3F)
            if (cp.isValidCodePoint().not()) malformedCodePoint(cp)
            // With one output slot short, all four bytes go back with status 0, as in the
            // relative-get path.
            if ((dstEnd - dPos) < 2) {
                buffer.position(sPos - 4 - buffer.arrayOffset()) // rollback all four bytes
                result = packResult(dPos - offset, 0); explicitReturn = true; break@loop
            }
            val c0 = cp.highSurrogate().toChar()
            val c1 = cp.lowSurrogate().toChar()
            when {
                c0 == '\r' -> cr = true
                c0 == '\n' || cr -> {
                    if (c0 == '\n') cr = false
                    buffer.position(sPos - 4 - buffer.arrayOffset()) // rollback all four bytes
                    result = packResult(dPos - offset, -1); explicitReturn = true; break@loop
                }
            }
            when {
                c1 == '\r' -> cr = true
                c1 == '\n' || cr -> {
                    if (c1 == '\n') cr = false
                    buffer.position(sPos - 4 - buffer.arrayOffset()) // rollback all four bytes
                    result = packResult(dPos - offset, -1); explicitReturn = true; break@loop
                }
            }
            cs[dPos++] = c0
            cs[dPos++] = c1
            continue@loop
        }
        // The position is not written here, so it stays where it was on entry.
        unsupportedByte(b0)
    }
    if (explicitReturn.not()) {
        // On a normal end, the read index becomes the position, which consumes every decoded byte.
        buffer.position(sPos - buffer.arrayOffset())
        result = packResult(dPos - offset, 0)
    }
    val code = result.rValue
    return when {
        (code == -1) -> {
            // From here on the tail matches decodeBuffer's and works on the position that was just
            // written.
            if (cr) return packResult(result.rChars - 1, -1)
            buffer.position(buffer.position() + 1) // consume extra `\n` byte
            if ((result.rChars > 0) && (cs[offset + result.rChars - 1] == '\r')) return packResult(result.rChars - 1, -1)
            result
        }
        (code == 0) and cr -> {
            buffer.position(buffer.position() - 1) // give back the trailing `\r` byte
            return packResult(result.rChars - 1, 2)
        }
        else -> result
    }
}

/**
 * The high surrogate is 0xD800 + ((cp - 0x10000) ushr 10), with 0x10000 ushr 10 = 0x40 folded into
 * 0xD7C0; for example, 0x1F600 gives 0x7D + 0xD7C0 = 0xD83D.
 */
private fun Int.highSurrogate(): Int = (this ushr 10) + 0xD7C0
/**
 * The low 10 bits are offset into 0xDC00; for example, 0x1F600 gives 0x200 + 0xDC00 = 0xDE00.
 */
private fun Int.lowSurrogate(): Int = (this and 0x3FF) + 0xDC00

private fun Int.isBmp(): Boolean = (this ushr 16) == 0

/**
 * Only the upper bound is tested, because code points built from masked, shifted bytes are never
 * negative.
 */
private fun Int.isValidCodePoint() = this <= 0x10FFFF

private fun malformedCodePoint(cp: Int): Nothing = throw IllegalArgumentException("Malformed code-point ${Integer.toHexString(cp)} found")

/**
 * toUByte prints a negative byte as two hex digits, such as ff, instead of a signed number.
 */
private fun unsupportedByte(b: Byte): Nothing = error("Unsupported byte code, first byte is 0x${b.toUByte().toString(16).padStart(2, '0')}")

/**
 * Masking the status to 32 bits stops -1 from sign-extending over the count, so packResult(5, -1)
 * is 0x00000005_FFFFFFFF.
 */
private fun packResult(chars: Int, value: Int): Long = (chars.toLong() shl 32) or (value.toLong() and 0xffff_ffffL)

/**
 * The shift and mask undo packResult, and rValue's toInt turns 0xFFFFFFFF back into -1.
 */
private inline val Long.rChars get() : Int = (this ushr 32).toInt()
private inline val Long.rValue get() : Int = (this and 0xffff_ffffL).toInt()

/**
 * It returns the exception instead of throwing it, so callers write throw at the call site.
 */
private fun indexOutOfBounds(index: Int, len: Int, boundary: Int) : Throwable = IndexOutOfBoundsException("$index (offset) + $len (length) > $boundary (array.length)")
