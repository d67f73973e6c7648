/*
 * Creates the objects of the sequence cluster package on request and maps stored value classes
 * back to new live objects. The builder, match list builder and cluster list methods each wrap a
 * constructor. getResolvables lists one Resolvable per stored value class. Each of those
 * Resolvables captures its class through the private resolvable method, whose getReplaceable picks
 * the live object to restore into.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.List;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Makes read mappings ({@link MatchListImpl}), clusters ({@link LazySequenceCluster}), cluster lists
 * and copies of matches; gives the resolvers of the
 * stored forms of this package.
 */
public class SequenceClusterFactoryImpl implements SequenceClusterFactory {

    public MatchListBuilder createMatchListBuilder(int referenceLength) {
        return new MatchListImpl.MatchListBuilderImpl(referenceLength);
    }

    public SequenceClusterBuilder createSequenceClusterBuilder(Sequence mainSequence) {
        return new SequenceClusterBuilderImpl(mainSequence);
    }

    public SequenceClusterList createSequenceClusterList(boolean deNovo, List<? extends ClcObject> clusters) {
        // The list uses the same block size as LazySequenceCluster; the clusters are added after
        // construction, in the order given.
        SequenceClusterListImpl list = new SequenceClusterListImpl(deNovo, LazySequenceCluster.BLOCK_SIZE);
        list.addData(clusters);
        return list;
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment) {
        // Only MutableScatteredLocalAlignment instances are accepted; any other
        // ScatteredLocalAlignment fails the cast with a ClassCastException. The copy comes from
        // createObject.
        return ((MutableScatteredLocalAlignment) alignment).createObject();
    }

    /** A copy of the match; the copy keeps the read of the match, whatever the sequence id. */
    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment, int sequenceId) {
        return createLocalAlignment(alignment);
    }

    public static List<Resolvable> getResolvables() {
        // Eight stored value classes, each wrapped by resolvable below; a new list and new
        // Resolvables are built on every call.
        return CreateList.<Resolvable>with(resolvable(MatchListValue.class), resolvable(DefaultSequenceClusterStatisticsValue.class),
                resolvable(DefaultSequenceClusterStatisticsValue2.class), resolvable(LazySequenceClusterValue.class), resolvable(SequenceClusterListImplValue.class),
                resolvable(SequenceClusterListStatisticsImplValue.class), resolvable(AssemblySequenceClusterIoListStatisticsValue.class),
                resolvable(NullGlobalAlignmentValue.class)).done();
    }

    private static Resolvable resolvable(final Class<?> valueClass) {
        // Each call returns its own anonymous Resolvable bound to valueClass, so no state is
        // shared between them.
        return new Resolvable() {
            public Class<?> getValueObjectClass() {
                return valueClass;
            }

            public Replaceable getReplaceable() {
                // Classes are compared by identity, so a subclass of a listed value class matches
                // no branch and falls through to the last return.
                if (valueClass == MatchListValue.class) {
                    // Each branch makes a new object on every call, so restored objects never
                    // share an instance.
                    return new MatchListImpl();
                } else if (valueClass == LazySequenceClusterValue.class) {
                    return new LazySequenceCluster();
                } else if (valueClass == SequenceClusterListImplValue.class) {
                    return new SequenceClusterListImpl();
                } else if (valueClass == SequenceClusterListStatisticsImplValue.class) {
                    return new SequenceClusterListStatisticsImpl();
                } else if (valueClass == AssemblySequenceClusterIoListStatisticsValue.class) {
                    return new AssemblySequenceClusterIoListStatistics();
                } else if (valueClass == NullGlobalAlignmentValue.class) {
                    return new NullGlobalAlignment();
                }
                // Reached for DefaultSequenceClusterStatisticsValue and
                // DefaultSequenceClusterStatisticsValue2, the two listed classes with no branch of
                // their own, so both restore into DefaultSequenceClusterStatistics; any unlisted
                // class also ends here.
                return new DefaultSequenceClusterStatistics();
            }
        };
    }
}
