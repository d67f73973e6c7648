/*
 * Holds one BLAST result as plain fields plus a list of iterations filled by addIteration. The
 * result moves between three forms: the live object, a copy made by createObjectInner through
 * copyFrom, and a BlastOutputValue written by writeReplace and read back by restoreState. In the
 * value form, the query sequence passes through the resolver registry. Content comparison looks
 * only at the query id, the database and the serialized iterations. As a table it is one
 * BlastTableModel over this single result.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalvevio.api.base.algorithm.blast.BlastOutputIF;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;
import com.zalvevio.data.persistence.ResolverRegistry;

/**
 * The BLAST result of one query: the program's report and the search of the query (its
 * iteration) with hits, HSPs and statistics. It keeps the query sequence when it is known.
 */
public class BlastOutput extends AbstractClcObject implements BlastOutputIF, ClcTabular {

    private String resultId;
    private Sequence querySequence;
    private String queryID, queryDef, program, version, reference, db, querySeq;
    private int queryLen;
    private BlastParameters param;
    private BlastStatistics mbstat;
    /**
     * Iterations stay in the order they were added. getIterations returns a new array on each
     * call, so changing that array leaves the list alone, although the iteration objects
     * themselves are shared.
     */
    private List<BlastIteration> iterations = new ArrayList<BlastIteration>();

    @Deprecated
    public BlastOutput() {
    }

    /** @param id the id of the search that gave the result */
    public BlastOutput(String id) {
        this.resultId = id;
    }

    /**
     * queryLen is taken from the sequence's length at construction, so a null sequence throws
     * NullPointerException here.
     */
    public BlastOutput(String id, Sequence querySequence) {
        this(id);
        this.querySequence = querySequence;
        this.queryLen = querySequence.getLength();
    }

    public Sequence getQuerySequence() { return querySequence; }
    public String getQueryID() { return queryID; }
    public void setQueryID(String queryID) { this.queryID = queryID; }
    public String getQueryDef() { return queryDef; }
    public void setQueryDef(String queryDef) { this.queryDef = queryDef; }
    public int getQueryLen() { return queryLen; }
    public void setQueryLen(int queryLen) { this.queryLen = queryLen; }
    public String getProgram() { return program; }
    public void setProgram(String program) { this.program = program; }
    public void setVersion(String version) { this.version = version; }
    public void setReference(String reference) { this.reference = reference; }
    public void setDb(String db) { this.db = db; }
    public void setQuerySeq(String querySeq) { this.querySeq = querySeq; }
    public BlastParameters getParam() { return param; }
    public void setParam(BlastParameters param) { this.param = param; }
    public void setMbstat(BlastStatistics mbstat) { this.mbstat = mbstat; }

    public void addIteration(BlastIteration iteration) {
        iterations.add(iteration);
    }

    public BlastIteration[] getIterations() {
        return iterations.toArray(new BlastIteration[0]);
    }

    /** Also recorded in the list holding the result, unless the list blocks its children's histories. */
    @Override
    public void addHistory(HistoryEntry entry) {
        super.addHistory(entry);
        if (getContainerObject() instanceof BlastOutputList) {
            ((BlastOutputList) getContainerObject()).addChildHistory(entry);
        }
    }

    /** One row per HSP (shown in the table view). */
    public ClcTableModel getTableModel() {
        return new BlastTableModel(List.of(this));
    }

    /** The results are not edited: only the events are gathered. */
    public void startUndoAndEventBlock(String description) {
        startEventBlock();
    }

    public void endUndoAndEventBlock() {
        endEventBlock();
    }

    /**
     * Starts from the deprecated empty constructor, then copyFrom fills the fields before
     * copyFields runs.
     */
    @Override
    protected ClcObject createObjectInner() {
        BlastOutput copy = new BlastOutput();
        copy.copyFrom(this);
        copyFields(copy);
        return copy;
    }

    private void copyFrom(BlastOutput o) {
        resultId = o.resultId;
        querySequence = o.querySequence;
        queryID = o.queryID;
        queryDef = o.queryDef;
        program = o.program;
        version = o.version;
        reference = o.reference;
        db = o.db;
        querySeq = o.querySeq;
        queryLen = o.queryLen;
        param = o.param;
        mbstat = o.mbstat;
        // The copy gets its own list, so adding an iteration to one result does not add it to the
        // other. The iteration, parameter, statistics and sequence objects are still shared.
        iterations = new ArrayList<BlastIteration>(o.iterations);
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        BlastOutput o = (BlastOutput) other;
        // String.valueOf lets null fields compare, so two null query ids are equal, and likewise
        // two null databases. The program, version, lengths and the remaining fields take no part
        // in the comparison.
        return String.valueOf(queryID).equals(String.valueOf(o.queryID)) && String.valueOf(db).equals(String.valueOf(o.db))
                && Arrays.equals(serialized(iterations), serialized(o.iterations));
    }

    /** The iterations hold plain values and no equals: equal contents give equal serialized bytes. */
    private static byte[] serialized(List<BlastIteration> iterations) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The list is copied into an ArrayList before writing. An iteration that cannot be
            // serialized makes writeObject throw, which surfaces as IllegalStateException.
            out.writeObject(new ArrayList<BlastIteration>(iterations));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public String getClassKey() {
        return "blastoutput";
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastOutputValue value = new BlastOutputValue();
        writeReplaceClcObject(value);
        value.resultId = resultId;
        // The query sequence is stored as whatever ResolverRegistry.replace returns for it, and
        // restoreState reverses this with ResolverRegistry.resolve.
        value.querySequence = ResolverRegistry.replace(querySequence);
        value.queryID = queryID;
        value.queryDef = queryDef;
        value.program = program;
        value.version = version;
        value.reference = reference;
        value.db = db;
        value.querySeq = querySeq;
        value.queryLen = queryLen;
        value.param = param;
        value.mbstat = mbstat;
        // Stores a fresh list, so later addIteration calls on this object do not change the stored
        // value.
        value.iterations = new ArrayList<Object>(iterations);
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        BlastOutputValue value = (BlastOutputValue) state;
        restoreStateClcObject(value);
        resultId = value.resultId;
        querySequence = (Sequence) ResolverRegistry.resolve(value.querySequence);
        queryID = value.queryID;
        queryDef = value.queryDef;
        program = value.program;
        version = value.version;
        reference = value.reference;
        db = value.db;
        querySeq = value.querySeq;
        queryLen = value.queryLen;
        param = (BlastParameters) value.param;
        mbstat = (BlastStatistics) value.mbstat;
        // The double cast through List<?> reads the stored list of Object as iterations, and the
        // copy keeps the value and the object from sharing one list.
        iterations = new ArrayList<BlastIteration>((List<BlastIteration>) (List<?>) value.iterations);
    }
}
