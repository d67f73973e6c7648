/*
 * Wraps one Counter as a cluster graph, so each value of the graph is that counter's reading at a
 * cluster position. getValue asks the counter for one position, while fillValues computes a run of
 * positions in one Counter.fillValues call. For persistence, writeReplace stores the counter as
 * its name in a CounterSequenceClusterGraphValue, and restoreState turns that name back into a
 * Counter. The no-argument constructor gives an empty instance for restoreState to fill. The graph
 * name comes from the counter's toString, and no fixed minimum or maximum is reported.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;

import java.text.NumberFormat;

public final class CounterSequenceClusterGraph extends AbstractSequenceClusterGraph implements Replaceable {
    private static final long serialVersionUID = 8044158429585612342L;
    /**
     * The only state; it is not final because restoreState sets it after the no-argument
     * constructor has run.
     */
    private Counter counter;

    public CounterSequenceClusterGraph( Counter counter ) {
        this.counter = counter;
    }

    public NumberFormat createValueFormatter() {
        return NumberFormat.getInstance();
    }

    public String getGraphName() {
        return counter.toString();
    }

    /**
     * Both bound getters return null, so no fixed range is reported for this graph.
     */
    public Double getMinIfFixed() {
        return null;
    }

    public Double getMaxIfFixed() {
        return null;
    }

    public double getValue( int positionInCluster, MatchList matchList, GlobalAlignment alignment, SymbolSource dataSource ) {
        return counter.getValue( matchList, alignment, dataSource, positionInCluster );
    }

    /**
     * Runs the counter over positions indexSeq to indexSeq+length-1 into a zero-based int buffer,
     * then widens each int to double into out from offset. For example, indexSeq=10, length=3 and
     * offset=5 fill out[5], out[6] and out[7] with the counts for positions 10, 11 and 12.
     */
    public void fillValues( int indexSeq, MatchList matchList, GlobalAlignment alignment, SymbolSource dataSource, double[] out, int offset, int length ) {
        final int[] tmp = new int[length];
        // The static helper takes parallel arrays of counters and result buffers, so this one
        // counter and its buffer are each wrapped in a one-element array.
        Counter.fillValues( matchList, alignment, dataSource, indexSeq, indexSeq+length, new Counter[] { counter }, new int[][] { tmp } );
        for( int i = 0 ; i < length ; i++ ) {
            out[i+offset] = tmp[i];
        }
    }

    /**
     * Leaves counter null; the instance is only usable once restoreState has set it.
     */
    public CounterSequenceClusterGraph() {
    }

    @Override
	public void restoreState( Object state ) {
        CounterSequenceClusterGraphValue value = (CounterSequenceClusterGraphValue)state;
        super.restoreFromValue( value );
        // If the stored name gives no counter, COVERAGE is used, so counter is not left null after
        // a restore.
        counter = Counter.valueOf( value.counter );
        if( counter == null )
            counter = Counter.COVERAGE;
    }

    public Object writeReplace() {
        CounterSequenceClusterGraphValue value = new CounterSequenceClusterGraphValue();
        super.writeToValue( value );
        // Only the counter's name is written, so a restore depends on Counter.valueOf accepting
        // that same name.
        value.counter = counter.name();
        return value;
    }
}
