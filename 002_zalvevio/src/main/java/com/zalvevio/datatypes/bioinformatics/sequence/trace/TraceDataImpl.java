package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import java.io.Serializable;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

/**
 * The four signal curves of a chromatogram and where each residue was called. As the call
 * positions are per residue, residues may not be inserted or deleted while it is attached.
 */
public class TraceDataImpl implements TraceData, PermissionController, Serializable {

    private static final long serialVersionUID = 1L;

    private final int[] baseCallPositions;
    private final short[][] traces;

    /** @param traces the signal of A, C, G and T at each sample */
    public TraceDataImpl(int[] baseCallPositions, short[][] traces) {
        // The arrays are kept as given, not copied, and the getters hand out the same arrays.
        this.baseCallPositions = baseCallPositions;
        this.traces = traces;
    }

    public int[] getBaseCallPositions() {
        return baseCallPositions;
    }

    public short[][] getTraces() {
        return traces;
    }

    /** Whether the trace was called for a sequence of this length. */
    public boolean checkValidity(BasicSequence sequence) {
        // Only the count is compared, because there is one call position per residue.
        return baseCallPositions.length == sequence.getLength();
    }

    public Permissions getDeniedPermissions(ClcObject object, Object mutator) {
        // Denied whatever object or mutator asks, so inserting and deleting residues is refused
        // while the trace is attached.
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }
}
