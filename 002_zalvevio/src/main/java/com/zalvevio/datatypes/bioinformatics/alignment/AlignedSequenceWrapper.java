/*
 * Pairs a sequence with alignment data and exposes three movable iterators over alignment columns.
 * Each iterator steps the data's sequence-position iterator, which gives a sequence position for
 * each column or a negative value for a gap. The symbol and residue iterators read a byte from the
 * sequence at that position and give -1 at gaps. The strand iterator reports only whether the
 * column holds a position.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public class AlignedSequenceWrapper implements AlignedSequenceAccess {

	private Sequence sequence;
	private AlignedSequenceData data;

	public AlignedSequenceWrapper(Sequence sequence, AlignedSequenceData data) {
		this.sequence = sequence;
		this.data = data;
	}

	/**
	 * Builds packed alignment data from the boolean array instead of taking an existing data
	 * object.
	 */
	public AlignedSequenceWrapper(Sequence sequence, boolean[] strandData) {
		this.sequence = sequence;
		data = new PackedAlignedSequenceData(strandData);
	}

	/**
	 * Takes the sequence from createObject and the data from clone, not the other wrapper's
	 * references.
	 */
	public AlignedSequenceWrapper(AlignedSequenceWrapper other) throws
		PersistenceException {
		sequence = (Sequence)other.sequence.createObject();
		data = (AlignedSequenceData)other.data.clone();
	}

	public Sequence getSequence() {
		return sequence;
	}

	public AlignedSequenceData getData() {
		return data;
	}

	public MovableByteIterator getResidues() {
		return new ResidueIterator();
	}

	public MovableByteIterator getSymbols() {
		return new SymbolIterator();
	}

	public MovableBooleanIterator getStrands() {
		return new StrandIterator();
	}

	/**
	 * moveTo repositions only the column iterator, so subclasses compare each new position with
	 * the one they expect before reading.
	 */
	private abstract class PositionIterator implements MovableIterator {
		protected MovableIntegerIterator positions;

		public PositionIterator() {
			positions = data.getSequencePositionIterator();
		}

		public void moveTo(int i) {
			positions.moveTo(i);
		}

		public boolean hasNext() {
			return positions.hasNext();
		}

		public int getPosition() {
			return positions.getPosition();
		}
	}

	private class SymbolIterator extends PositionIterator implements
		MovableByteIterator {
		private MovableByteIterator symbols;
		private int lastPosition;

		SymbolIterator() {
			super();

			symbols = sequence.getSymbolIterator();

		}

		public byte next() {
			int position = positions.next();
			if (position < 0) return -1;

			// lastPosition holds the position the symbol iterator reads next, so a seek happens
			// only when columns skip ahead or after moveTo. For positions 4, 5, gap, 6 there is
			// one seek, at 4. The gap returns -1 without touching lastPosition, so 6 reads
			// straight on.
			if (position != lastPosition) {
				symbols.moveTo(position);
				lastPosition = position;
			}
			lastPosition++;
			return symbols.next();
		}
	}

	private class ResidueIterator extends PositionIterator implements
		MovableByteIterator {

		private final MovableByteIterator residues;
		private int lastPosition;

		ResidueIterator() {
			super();
			residues = sequence.getResidueIterator();
		}

		public byte next() {
			int position = positions.next();
			if (position < 0) return -1;

			// Same position tracking as SymbolIterator, applied to the residue iterator.
			if (position != lastPosition) {
				residues.moveTo(position);
				lastPosition = position;
			}
			lastPosition++;
			return residues.next();
		}

	}

	private class StrandIterator extends PositionIterator implements
		MovableBooleanIterator {


		public boolean next() {
			int position = positions.next();

			// True for columns that map to a sequence position, false for gaps.
			return position >= 0;

		}

	}
}
