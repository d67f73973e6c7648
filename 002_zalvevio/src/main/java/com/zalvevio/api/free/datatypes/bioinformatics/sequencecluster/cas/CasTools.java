package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas;

/**
 * Reads the packed match data of a {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor}: four bytes (big-endian) with the
 * match start on the read, then one byte per alignment column whose bit 0 says the reference has
 * a residue there and bit 1 that the read has.
 */
public final class CasTools {

    /**
     * Holds static helpers only.
     */
    private CasTools() {
    }

    /** The match start on the read; {@code offset} is where the packed data starts. */
    public static int getMatchStartPosition(byte[] data, int offset) {
        // The & 0xff keeps negative bytes from sign-extending. Example: bytes 0, 0, 1, 2 give 258.
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    /**
     * Reads from index 4, so the packed data must start at offset 0.
     */
    public static boolean[] getAllMainResidues(byte[] data) {
        return columns(data, 1);
    }

    /**
     * Reads from index 4, so the packed data must start at offset 0.
     */
    public static boolean[] getAllMatchResidues(byte[] data) {
        return columns(data, 2);
    }

    /**
     * bit is a mask (1 for the reference, 2 for the read). Example: byte 3 has both residues, 1 is
     * a gap in the read, and 2 is a gap in the reference.
     */
    private static boolean[] columns(byte[] data, int bit) {
        // The 4-byte header is skipped. Data shorter than 4 bytes gives a negative size and
        // throws.
        boolean[] result = new boolean[data.length - 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = (data[i + 4] & bit) != 0;
        }
        return result;
    }
}
