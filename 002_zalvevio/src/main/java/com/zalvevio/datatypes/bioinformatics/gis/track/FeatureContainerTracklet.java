/*
 * Holds one chromosome's features in a FeatureContainer that is taken with checkOutData and
 * returned with checkInData. Features come in through initFeatures, which drains an iterator while
 * reporting progress to an Activity, or through a builder from createBuilder that can limit which
 * feature types are accepted. getCursor and createTrackSession wrap the checked-out container in a
 * ContainerFeatureSource sized to the tracklet length and filtered by getFeatureTypes.
 * Serialization swaps the tracklet for a FeatureContainerTrackletValue in writeReplace and reads
 * it back in restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.FeatureSourceTrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackletTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureContainerTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

final class FeatureContainerTracklet extends AbstractLazyTracklet<FeatureContainer, Feature> implements Replaceable, FeatureTracklet {
	private static final long serialVersionUID = 1;

	FeatureContainerTracklet(Chromosome chromosome) {
		super(chromosome);
	}

	@Override
	public String getSizeDescription() {
		return TrackletTools.getDefaultSizeDescription(this);
	}
	
	/**
	 * Progress is the fraction of features added when numberOfFeatures is positive, so 50 of 200
	 * gives 0.25. Otherwise, if totalLength is given, it is the furthest end position seen so far,
	 * so an end of 3000 on a length of 12000 gives 0.25. When both are null, progress is set to
	 * NaN and stays there until the final 1.0.
	 */
	void initFeatures(final Iterator<Feature> it, final Integer numberOfFeatures, final Integer totalLength, final Activity activity) throws InterruptedException {
		final FeatureContainer container = checkOutData();
		final int totalNum = numberOfFeatures != null ? numberOfFeatures : 0;
		if (numberOfFeatures == null && totalLength == null)
			activity.setProgress(Double.NaN);
		int num = 0;
		int max = 0;
		while (it.hasNext()) {
			final Feature feature = it.next();
			container.add(feature);
			num++;
			activity.checkStop();
			if (totalNum > 0)
				activity.setProgress(num / (double) totalNum);
			else if (totalLength != null) {
				// A null feature counts as ending at 0, so it never moves max forward.
				int end = feature != null ? feature.getRegion().getLastPos().getMax() : 0;
				max = Math.max(max, end);
				activity.setProgress(max / (double) totalLength);
			}
		}
		// The container is checked back in before progress reaches 1.0.
		checkInData(container);
		activity.setProgress(1.0);
	}
	
	public FeatureTrack getTrack() {
		return (FeatureTrack) getContainerObject();
	}

	public static FeatureTrackletBuilder createBuilder(final Chromosome chromosome) {
		return createBuilder(new FeatureContainerTracklet(chromosome), null);
	}

	public static FeatureTrackletBuilder createBuilder(final Chromosome chromosome, final String featureType) {
		return createBuilder(new FeatureContainerTracklet(chromosome), Collections.singletonList(featureType));
	}

	public static FeatureTrackletBuilder createBuilder(final Chromosome chromosome, final Set<String> featureTypes) {
		// The set is copied into a list that is only used for the contains check in add.
		return createBuilder(new FeatureContainerTracklet(chromosome), new ArrayList(featureTypes));
	}

	/**
	 * A null allowedTypes list means the builder accepts features of any type.
	 */
	private static FeatureTrackletBuilder createBuilder(final FeatureContainerTracklet tracklet, final List<String> allowedTypes) {
		return new FeatureTrackletBuilder() {
			private final FeatureContainer container;

			{
				// Each builder checks out the container once, when it is created, and keeps it
				// until finish or cleanup.
				container = tracklet.checkOutData();
			}

			@Override
			public void add(final Feature feature) {
				// A feature of a type that is not allowed is rejected before it reaches the
				// container.
				if (allowedTypes != null && !allowedTypes.contains(feature.getType()))
					throw new IllegalArgumentException(BUILDER_STRINGS[0] + allowedTypes + BUILDER_STRINGS[1] + feature.getType());
				container.add(feature);
			}

			@Override
			public FeatureTracklet finish() {
				return checkInTracklet();
			}

			@Override
			public void cleanup() {
				// Unlike finish, this does not check the container back in.
				container.cleanup();
				tracklet.increaseUsage();
				tracklet.decreaseUsage();
			}

			public FeatureContainerTracklet checkInTracklet() {
				tracklet.checkInData(container);
				return tracklet;
			}
		};
	}

	@Override
	protected FeatureContainer createDataObject() {
		return FactoryManager.getInstance().getFeatureContainerFactory().createFeatureContainer(getLength());
	}

	@Override
	protected FeatureContainerTracklet createObjectInner(Activity activity) throws InterruptedException {
		final FeatureContainerTracklet that = new FeatureContainerTracklet();
		super.copyFields(that);
		final FeatureContainer f = checkOutData();
		that.initFeatures(IteratorTools.getMappedIterator(f.getIterator(), new Mapper<Feature, Feature>() {
			@Override
			public Feature getMappingOf(Feature from) {
				return new Feature(from);
			}
		}), f.getFeatureCount(), null, activity);
		return that;
	}

	@Override
	public TrackSession<?> createTrackSession(final Executor executor, final Granularity granularity) {
		FeatureContainer fc = checkOutData();
		// Granularity.ONE gives a single-level session; any other value gives a granular session
		// at that granularity.
		if (granularity == Granularity.ONE)
			return new SingleLevelTrackSession(executor, new ContainerFeatureSource(fc, getLength()), getFeatureTypes(), this);
		else
			return new GranularTrackSession(executor, new ContainerFeatureSource(fc, getLength()), getFeatureTypes(), this, granularity);
	}

	private static final String classKey;

	private static final String[] BUILDER_STRINGS;

	@Override
	public String getClassKey() {
		return classKey;
	}

	static {
		classKey = decode("", 12, 93, 15, 28, 19);
		BUILDER_STRINGS = new String[] { decode("", 72, 65, 43, 120, 33), decode("", 72, 65, 43, 120, 33) };
	}

	// Restores an obfuscated string: each character is XORed with a key that repeats every five positions.
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	
	/**
	 * Pairs FeatureContainerTrackletValue, the type that writeReplace produces, with a blank
	 * instance built by the private no-argument constructor.
	 */
	public static final Resolvable resolvable = new Resolvable() {

		@Override
		public Class<?> getValueObjectClass() {
			return FeatureContainerTrackletValue.class;
		}

		@Override
		public Replaceable getReplaceable() {
			return new FeatureContainerTracklet();
		}
		
	};
	
	private FeatureContainerTracklet() {		
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		super.restoreStateAbstractLazyTracklet((FeatureContainerTrackletValue) value);
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		FeatureContainerTrackletValue rv = new FeatureContainerTrackletValue();
		super.writeReplaceAbstractLazyTracklet(rv);
		return rv;
	}

	@Override
	public TrackCursor<Feature> getCursor() {
		FeatureContainer fc = checkOutData();
		ContainerFeatureSource fs = new ContainerFeatureSource(fc, getLength());
		return new FeatureSourceTrackCursor(fs, getFeatureTypes(), this);
	}
	
	private Set<String> getFeatureTypes() {
		FeatureTrack t = getTrack();
		// The owning track's feature types take priority; the container's own types are used only
		// when there is no track.
		return t != null ? t.getFeatureTypes() : checkOutData().getFeatureTypes();
	}

	public Integer getFeatureCountIfKnown() {
		// Counts only features of the current types, over the whole chromosome from position 0 to
		// its length.
		return checkOutData().getFeatureCount(getFeatureTypes(), 0, getChromosome().getLength());
	}
}
