package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A chain (type 4) of a molecule: its residues and heterogens, numbered in sequence, written in
 * an alphabet (null when the chain is no sequence, e.g. water).
 */
public class Subunit extends StructureNode {

    private static final long serialVersionUID = 1L;

    /**
     * Being transient, the alphabet is null after deserialization until it is set again.
     */
    private transient Alphabet alphabet;
    private int model = 1;
    /**
     * The value is -1 until a number is checked in; Math.max never lowers it.
     */
    private int highestSeqNum = -1;

    public Subunit(Molecule parent, String id, Alphabet alphabet) {
        super(parent, id, 4);
        this.alphabet = alphabet;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

    /** The model whose children are current. */
    public int getModel() {
        return model;
    }

    /** Keeps the highest sequence number of the chain's residues. */
    public void checkHighestSeqNum(int seqNum) {
        highestSeqNum = Math.max(highestSeqNum, seqNum);
    }

    public int getHighestSeqNum() {
        return highestSeqNum;
    }
}
