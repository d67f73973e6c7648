package com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

/**
 * The base-call confidence of each residue of a sequence (read from a trace file). While the
 * scores are attached, residues may not be inserted or deleted, as that would shift them.
 */
public class QualityScores implements PermissionController, Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] confidence;
    private final boolean reverse;

    /** @param reverse whether the scores run from the sequence's end to its start */
    public QualityScores(byte[] confidence, boolean reverse) {
        // The array is kept as given, not copied, so the caller's later changes show through.
        this.confidence = confidence;
        this.reverse = reverse;
    }

    public byte[] getConfidence() {
        return confidence;
    }

    public boolean isReverse() {
        return reverse;
    }

    public Permissions getDeniedPermissions(ClcObject object, Object mutator) {
        // Denies the same permission whatever the object or mutator, for as long as the scores are
        // attached.
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }
}
