/*
 * Compresses and expands residue blocks with java.util.zip in the zlib format, streaming through
 * an 8 KB buffer into a growing byte array.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses residue blocks for storing.
 */
final class ByteCodec {

    private ByteCodec() {
    }

    static byte[] encode(byte[] bytes) {
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends only once the input, closed by finish, has been fully written out.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end frees the native zlib memory at once instead of leaving it to garbage collection.
        deflater.end();
        return out.toByteArray();
    }

    static byte[] decode(byte[] encoded) {
        Inflater inflater = new Inflater();
        inflater.setInput(encoded);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while more input is wanted means the data ended before its end marker,
                // so it is reported as truncated instead of looping forever.
                if (n == 0 && inflater.needsInput()) {
                    throw new IllegalArgumentException("Truncated residue block");
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("Damaged residue block", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
