package com.zalvevio.api.clc.util.multiplexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One element of a read's tag layout for demultiplexing: a barcode (one sample key per sample,
 * each sample a bin), a fixed linker sequence, or a stretch of fixed length whose bases are
 * counted as a tag.
 * <p>
 * Serialized as {@code TYPE;length;sequence;key,key,...;name,name,...}.
 */
public class MultiPlexingByTagLinker {

    public enum LinkerType {
        MULTIPLEX_BARCODE, MULTIPLEX_SEQUENCE, TAGCOUNT_SEQUENCE
    }

    private static final String FIELD_SEPARATOR = ";";
    private static final String ITEM_SEPARATOR = ",";
    private static final String ANY_BASE = "[ACGTN]";

    private final LinkerType type;
    private int length;
    private String sequence = "";
    private List<String> sampleKeys = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();

    public MultiPlexingByTagLinker(LinkerType type) {
        this.type = type;
    }

    /** Reads what {@link #serializeToString()} wrote. */
    public MultiPlexingByTagLinker(String serialized) {
        // Limit -1 keeps trailing empty fields, so empty key and name lists still give five fields
        // and fields[3] and fields[4] exist.
        String[] fields = serialized.split(FIELD_SEPARATOR, -1);
        this.type = LinkerType.valueOf(fields[0]);
        this.length = Integer.parseInt(fields[1]);
        this.sequence = fields[2];
        this.sampleKeys = split(fields[3]);
        this.names = split(fields[4]);
    }

    private static List<String> split(String items) {
        // Splitting an empty string gives one empty item, hence the check: no keys gives an empty
        // list, not {""}.
        return items.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(items.split(ITEM_SEPARATOR)));
    }

    public String serializeToString() {
        // Keys, names and the sequence must hold no ';' or ','; otherwise reading the string back
        // splits them wrongly.
        return type.name() + FIELD_SEPARATOR + length + FIELD_SEPARATOR + sequence + FIELD_SEPARATOR
                + String.join(ITEM_SEPARATOR, sampleKeys) + FIELD_SEPARATOR + String.join(ITEM_SEPARATOR, names);
    }

    public LinkerType getType() {
        return type;
    }

    /** A barcode forgets its sample keys and names. */
    public void resetBarcode() {
        if (type == LinkerType.MULTIPLEX_BARCODE) {
            sampleKeys = new ArrayList<String>();
            names = new ArrayList<String>();
        }
    }

    /** How many bins the element sorts reads into: the samples of a barcode, else 0. */
    public int getNumberOfBins() {
        return type == LinkerType.MULTIPLEX_BARCODE ? sampleKeys.size() : 0;
    }

    /** The length of the element in a read. */
    public int getFixedLength() {
        // A linker's length is its sequence's; barcodes and tags use the stored length, which
        // setSampleKeys takes from the first key.
        return type == LinkerType.MULTIPLEX_SEQUENCE ? sequence.length() : length;
    }

    public void setFixedLength(int length) {
        this.length = length;
    }

    public void setSequence(String sequence) {
        // Upper case, as the patterns only match the bases A, C, G, T and N in upper case.
        this.sequence = sequence.toUpperCase();
    }

    /**
     * The element as a regular expression over a read; barcodes and tags are captured: a barcode
     * as one of its sample keys (any bases of its length if it has none).
     */
    public String getRegex() {
        switch (type) {
            case MULTIPLEX_BARCODE:
                if (!sampleKeys.isEmpty()) {
                    StringBuilder keys = new StringBuilder();
                    for (String key : sampleKeys) {
                        // Each key is quoted and matched literally, and the keys are alternatives;
                        // keys AC and GT give (\QAC\E|\QGT\E).
                        keys.append(keys.length() == 0 ? "" : "|").append(Pattern.quote(key));
                    }
                    return "(" + keys + ")";
                }
                // With no keys, a length of 6 gives ([ACGTN]{6}).
                return "(" + ANY_BASE + "{" + length + "})";
            case TAGCOUNT_SEQUENCE:
                return "(" + ANY_BASE + "{" + length + "})";
            default:
                return Pattern.quote(sequence);
        }
    }

    /** As {@link #getRegex()}, but barcodes and tags only as their length of any bases, uncaptured. */
    public String getRegexSequence() {
        return type == LinkerType.MULTIPLEX_SEQUENCE ? Pattern.quote(sequence) : ANY_BASE + "{" + getFixedLength() + "}";
    }

    public List<String> getSampleKeys() {
        return sampleKeys;
    }

    public void setSampleKeys(List<String> sampleKeys) {
        this.sampleKeys = new ArrayList<String>(sampleKeys);
        if (!sampleKeys.isEmpty()) {
            // The length comes from the first key only; the other keys' lengths are not checked.
            length = sampleKeys.get(0).length();
        }
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = new ArrayList<String>(names);
    }
}
