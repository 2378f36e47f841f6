/*
 * Parses a serialized nine-patch chunk from bytes read in the platform's native byte order. The
 * layout is a one-byte flag, then one-byte counts for x divisions, y divisions and colors. A run
 * of 32-bit header fields follows, holding the padding rectangle, and then the three int arrays in
 * that order. parse returns null when the flag byte is zero, and it throws when either division
 * count is zero or odd.
 */
package com.drararo.game.sdk;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class NinePatchChunk {
    public int[] divisionsX;
    public int[] divisionsY;
    public int[] colors;

    public Rect padding = new Rect();

    public static NinePatchChunk parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buffer.get() == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        // Counts are signed bytes, so a count above 127 reads as negative and the array allocation
        // throws NegativeArraySizeException.
        chunk.divisionsX = new int[buffer.get()];
        chunk.divisionsY = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];        
        validateDivisionCount(chunk.divisionsX.length);
        validateDivisionCount(chunk.divisionsY.length);
        // skip two unused header fields
        buffer.getInt();
        buffer.getInt();
        // Padding is read as left, right, top and bottom; after one more skipped int, the division
        // data starts at byte 32, which is four single bytes plus seven ints.
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        // skip unused header field
        buffer.getInt();  
        readInts(chunk.divisionsX, buffer);
        readInts(chunk.divisionsY, buffer);
        readInts(chunk.colors, buffer);
        return chunk;
    }

    private static void validateDivisionCount(int count) {
        // A count of 2 or 4 passes, while 0 or 3 throws.
        if (count == 0 || (count & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    /**
     * Fills the array in place in order; a buffer with too few bytes left throws
     * BufferUnderflowException.
     */
    private static void readInts(int[] values, ByteBuffer buffer) {
        for (int i = 0, n = values.length; i < n; i++) {
            values[i] = buffer.getInt();
        }
    }
}
