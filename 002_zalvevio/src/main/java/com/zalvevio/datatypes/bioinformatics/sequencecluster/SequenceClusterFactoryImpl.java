package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import java.util.List;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;
import com.zalvevio.data.bioinformatics.sequencecluster.MatchListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Makes read mappings ({@link MatchListImpl}), clusters ({@link LazySequenceCluster}) and copies
 * of matches; gives the resolvers of the
 * stored forms of this package.
 */
public class SequenceClusterFactoryImpl implements SequenceClusterFactory {

    public MatchListBuilder createMatchListBuilder(int referenceLength) {
        return new MatchListImpl.MatchListBuilderImpl(referenceLength);
    }

    public SequenceClusterBuilder createSequenceClusterBuilder(Sequence mainSequence) {
        return new SequenceClusterBuilderImpl(mainSequence);
    }

    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment) {
        return ((MutableScatteredLocalAlignment) alignment).createObject();
    }

    /** A copy of the match; the copy keeps the read of the match, whatever the sequence id. */
    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment alignment, int sequenceId) {
        return createLocalAlignment(alignment);
    }

    public static List<Resolvable> getResolvables() {
        return CreateList.<Resolvable>with(resolvable(MatchListValue.class), resolvable(DefaultSequenceClusterStatisticsValue.class),
                resolvable(DefaultSequenceClusterStatisticsValue2.class), resolvable(LazySequenceClusterValue.class)).done();
    }

    private static Resolvable resolvable(final Class<?> valueClass) {
        return new Resolvable() {
            public Class<?> getValueObjectClass() {
                return valueClass;
            }

            public Replaceable getReplaceable() {
                if (valueClass == MatchListValue.class) {
                    return new MatchListImpl();
                }
                return valueClass == LazySequenceClusterValue.class ? new LazySequenceCluster() : new DefaultSequenceClusterStatistics();
            }
        };
    }
}
