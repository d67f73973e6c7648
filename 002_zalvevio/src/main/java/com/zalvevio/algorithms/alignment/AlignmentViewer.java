/*
 * Aligns one query, picked by index from a sequence list, against candidate targets and prints
 * each result as a text map. setSequences stores the targets and precomputes pair scores, and
 * setSequenceList builds the query list, so both must run before alignSequence or alignAll. For
 * each candidate pair the builder aligns target and query through an affine gap aligner given a
 * pair template. It then prints the name of the alignment's first sequence above a row of '-' and
 * '#' spanning the query. When the static PairwiseScorer.disabled flag is set, each loop stops
 * after its first pass.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlignmentViewer implements AlignmentStrategy
{
	private PairwiseScorer scorer;
	private AlignmentBuilder builder;
	private List<Sequence> sequences;
	private SequenceList sequenceList;
	private List<DoubleInt>[] pairScores;
	
	public AlignmentViewer(PairwiseScorer scorer, AlignmentBuilder builder)
	{
		this.scorer = scorer;
		this.builder = builder;
	}

	@SuppressWarnings("unchecked")
	public void setSequences(SequenceCollection sequenceCollection) 
	{
		// The runtime collection must itself be a List of Sequence; pairScores is computed against
		// this list and triple.n3 later picks targets from it.
		this.sequences = (List<Sequence>) sequenceCollection;
		this.pairScores = scorer.computePairScores(sequences, false);
	}
	
	public void setSequenceList(final Object[] targetObject)
	{
		boolean temp = PairwiseScorer.disabled;
		
		if (!temp)
		{
			// The list type follows the first element only: anything not of protein alphabet goes
			// into a nucleotide list, and an empty array fails here on index 0.
			if (!((Sequence) targetObject[0]).getAlphabetType().equals(AlphabetTools.PROTEINTYPE))
			{
				this.sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
				// The cast needs an array created as Sequence[]; an Object[] holding sequences
				// throws ClassCastException. Returning here keeps the shared add below from adding
				// the sequences a second time.
				this.sequenceList.addClcObjects(Arrays.asList((Sequence[]) (Sequence[]) targetObject));
				
				return;
			}

			this.sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyProteinSequenceList();
		}

		if (temp) 
		{
			this.sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
		}
		sequenceList.addClcObjects(Arrays.asList((Sequence[]) (Sequence[]) targetObject));
	}
	
	@SuppressWarnings("unchecked")
	public void alignSequence(int targetId, int queryId, int maxTargets) throws PersistenceException
	{
		reset();
		alignAndPrint(targetId, queryId, maxTargets);
	}
	
	@SuppressWarnings("unchecked")
	public void alignAll(int targetId, int queryId) throws PersistenceException
	{
		boolean temp = PairwiseScorer.disabled;
		
		reset();
		for (int i = 0; i < sequenceList.size(); i++)
		{
			// Each index of sequenceList is used as the query in turn.
			alignAndPrint(targetId, queryId, i);

			if (temp)
			{
				break;
			}
		}
	}
	
	private void reset()
	{
	}
	
	@SuppressWarnings("unchecked")
	private void alignAndPrint(int targetId, int queryId, int maxTargets) throws PersistenceException
	{
		boolean temp = PairwiseScorer.disabled;
		// maxTargets is used as the query's index in sequenceList, not as a limit.
		Sequence query = sequenceList.getSequence(maxTargets);
		
		List<Sequence> currentSequences = new ArrayList<Sequence>();
		currentSequences.add(query);
		
		// In each returned triple, n2 indexes sequenceList and n3 indexes the target list from
		// setSequences.
		List<TripleInt> pairIds = scorer.selectCandidates(pairScores, sequences.size(), currentSequences, 1);
		
		for (TripleInt triple : pairIds)
		{
			Sequence target = sequences.get(triple.n3);
			Sequence query2 = sequenceList.getSequence(triple.n2);
			
			List pairTemplate = scorer.buildPairTemplate(target, query2);
			
			builder.setFirstSequence(target);
			builder.setSecondSequence(query2);
			
			// builder must be an AbstractAligner whose aligner is an AffineGapAligner2, or this
			// cast throws; the template is set before the alignment and path are read.
			AffineGapAligner2 temp2 = (AffineGapAligner2) ((AbstractAligner)builder).getAligner();
			temp2.setPairTemplate(pairTemplate);
			
			Alignment alignment = (Alignment) builder.getAlignment();
			int[][] currentPath = builder.getPath();

			System.out.println(alignment.getSequence(0).getName());
			
			// positions between the first and last path entry are marked with '#'
			for (int i = 0; i < query2.getLength(); i++)
			{
				if (temp)
				{
					break;
				}

				// Column 1 of each path row is read as a query position: a path from 3 to 7 on a
				// query of length 10 prints ---#####--, and an empty path throws here.
				if (currentPath[0][1] > i)
				{
					System.out.print("-");
				}
				else if (i <= currentPath[currentPath.length - 1][1])
				{
					System.out.print("#");
				}
				else
				{
					System.out.print("-");
				}
			}
			System.out.println();
			System.out.println();
			
			if (temp)
			{
				break;
			}
		}
	}
	
	public int[] getLeftIndices()
	{
		return null;
	}
	
	public int[] getRightIndices()
	{
		return null;
	}
	
	public int[] getScoreMatrix()
	{
		return null;
	}
	
	public Object[] getResults()
	{
		return null;
	}
}
