package com.zalvevio.api.base.algorithm.blast;

/**
 * What a BLAST search gave: the results, and why it stopped early (null when it ran to the end).
 */
public class BlastResult {

    private final BlastOutputListIF blastOutputList;
    private final String reasonForPrematureStop;

    public BlastResult(BlastOutputListIF blastOutputList, String reasonForPrematureStop) {
        this.blastOutputList = blastOutputList;
        this.reasonForPrematureStop = reasonForPrematureStop;
    }

    public BlastOutputListIF getBlastOutputList() {
        return blastOutputList;
    }

    /**
     * Null means the search ran to the end.
     */
    public String getReasonForPrematureStop() {
        return reasonForPrematureStop;
    }
}
