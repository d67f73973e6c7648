/*
 * Converts the JAXB-bound BLAST XML tree into the application's BLAST datatypes. convertOutput
 * builds one output holding every iteration, while convertIterationOutputs builds one output per
 * iteration and pairs each with the next query sequence from an iterator. Both descend through
 * convertIteration, convertHit and convertHsp. Numeric text fields go through parse helpers that
 * turn unparsable or null text into zero instead of throwing. Search parameters and statistics are
 * copied onto each output when their wrapping elements are present.
 */
package com.zalvevio.plugins.blast.jaxb;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BlastXmlConverter
{
	private BlastXmlConverter()
	{
	}

	/**
	 * The iterator must supply at least as many sequences as there are iterations, because next()
	 * is called once per iteration with no hasNext check; any extra sequences are left unread. If
	 * there are no iterations, an empty list is returned.
	 */
	public static List<BlastOutput> convertIterationOutputs(final com.zalvevio.plugins.blast.jaxb.BlastOutput source, final String id, final Iterator<? extends BasicSequence> querySequences)
	{
		List<BlastOutput> outputs = new ArrayList<BlastOutput>();
		BlastOutputMbstat blastOutputMbstat = source.blastOutputMbstat;

		BlastOutputIterations blastOutputIterations = source.getBlastOutputIterations();
		BlastOutputParam blastOutputParam = source.getBlastOutputParam();
		if (blastOutputIterations != null)
		{
			List<Iteration> iterations = blastOutputIterations.getIteration();
			if (iterations != null)
			{
				for (Iteration iteration : iterations)
				{
					BlastIteration blastIteration = convertIteration(iteration);
					BasicSequence basicSequence = querySequences.next();
					// When the factory gives back no sequence, the output is built from the id
					// alone and the query length is taken from the iteration instead.
					Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(basicSequence);
					BlastOutput blastOutput;
					if (sequence != null)
					{
						blastOutput = new BlastOutput(id, sequence);
					}
					else
					{
						blastOutput = new BlastOutput(id);
						blastOutput.setQueryLen(blastIteration.getQueryLen());
					}
					// Query id and definition come from the iteration, so each output names its
					// own query. Program, version, reference, database and query sequence are
					// header values repeated on every output.
					blastOutput.setQueryID(blastIteration.getQueryID());
					blastOutput.setQueryDef(blastIteration.getQueryDef());
					blastOutput.setProgram(source.getBlastOutputProgram());
					blastOutput.setVersion(source.getBlastOutputVersion());
					blastOutput.setReference(source.getBlastOutputReference());
					blastOutput.setDb(source.getBlastOutputDb());
					blastOutput.setQuerySeq(source.getBlastOutputQuerySeq());

					if(blastOutputParam != null)
					{
						// The conversion is repeated per iteration, so each output gets its own
						// parameters and statistics objects rather than a shared one.
						blastOutput.setParam(convertParameters(blastOutputParam.getParameters()));
					}

					if (blastOutputMbstat != null)
					{
						blastOutput.setMbstat(convertStatistics(blastOutputMbstat.getStatistics()));
					}

					blastOutput.addIteration(blastIteration);
					outputs.add(blastOutput);
				}
			}
		}

		return outputs;
	}

	/**
	 * In this version all iterations go into one output, and the query fields come from the
	 * top-level header rather than from the iterations.
	 */
	public static BlastOutput convertOutput(final com.zalvevio.plugins.blast.jaxb.BlastOutput source, final String id, final Sequence sequence)
	{
		BlastOutput blastOutput;
		if (sequence != null)
		{
			blastOutput = new BlastOutput(id, sequence);
		}
		else
		{
			blastOutput = new BlastOutput(id);
		}

		blastOutput.setProgram(source.getBlastOutputProgram());
		blastOutput.setVersion(source.getBlastOutputVersion());
		blastOutput.setReference(source.getBlastOutputReference());
		blastOutput.setDb(source.getBlastOutputDb());
		blastOutput.setQueryID(source.getBlastOutputQueryID());
		blastOutput.setQueryDef(source.getBlastOutputQueryDef());
		// An empty or non-numeric length becomes 0.
		blastOutput.setQueryLen(parseIntSafe(source.getBlastOutputQueryLen()));
		blastOutput.setQuerySeq(source.getBlastOutputQuerySeq());

		BlastOutputParam blastOutputParam = source.getBlastOutputParam();
		if(blastOutputParam != null)
		{
			blastOutput.setParam(convertParameters(blastOutputParam.getParameters()));
		}

		BlastOutputIterations blastOutputIterations = source.getBlastOutputIterations();
		if (blastOutputIterations != null)
		{
			List<Iteration> iterations = blastOutputIterations.getIteration();
			if (iterations != null)
			{
				for (Iteration iteration : iterations)
				{
					blastOutput.addIteration(convertIteration(iteration));
				}
			}
		}
		else
		{
			// Returning here when the iterations element is absent means Mbstat statistics are
			// copied only when that element exists, even if its iteration list is null.
			return blastOutput;
		}

		BlastOutputMbstat blastOutputMbstat = source.blastOutputMbstat;
		if (blastOutputMbstat != null)
		{
			blastOutput.setMbstat(convertStatistics(blastOutputMbstat.getStatistics()));
		}

		return blastOutput;
	}

	/**
	 * A null statistics argument yields a fresh BlastStatistics with nothing set.
	 */
	private static BlastStatistics convertStatistics(final Statistics statistics) {
		BlastStatistics blastStatistics = new BlastStatistics();
		if (statistics != null)
		{
			blastStatistics.setDbNum(parseIntSafe(statistics.getStatisticsDbNum()));
			blastStatistics.setDbLen(parseLongSafe(statistics.getStatisticsDbLen()));
			blastStatistics.setHspLen(parseIntSafe(statistics.getStatisticsHspLen()));
			blastStatistics.setEffSpace(parseDoubleSafe(statistics.getStatisticsEffSpace()));
			blastStatistics.setKappa(parseDoubleSafe(statistics.getStatisticsKappa()));
			blastStatistics.setLambda(parseDoubleSafe(statistics.getStatisticsLambda()));
			blastStatistics.setEntropy(parseDoubleSafe(statistics.getStatisticsEntropy()));
		}

		return blastStatistics;
	}

	/**
	 * Catching Exception covers both NumberFormatException on bad text and any failure on null
	 * input, so every failure maps to 0. As a result, a real zero cannot be told apart from a
	 * missing or broken value.
	 */
	private static long parseLongSafe(final String value)
	{
		try
		{
			return Long.parseLong(value);
		}
		catch (Exception ignored) {}

		return 0;
	}
	/**
	 * Only whole numbers parse; for example, "12.5" returns 0 rather than 12.
	 */
	private static int parseIntSafe(final String value) {
		try
		{
			return Integer.parseInt(value);
		}
		catch (Exception e) {}

		return 0;
	}

	/**
	 * Scientific notation parses; for example, an e-value of "1e-30" gives 1.0E-30.
	 */
	private static double parseDoubleSafe(final String value)
	{
		try
		{
			return Double.parseDouble(value);
		}
		catch (Exception ignored) {}

		return 0;
	}

	/**
	 * Hits are converted in document order. The iteration statistics are set only when the stat
	 * element is present, and the message is copied as-is.
	 */
	private static BlastIteration convertIteration(final Iteration iteration)
	{
		BlastIteration blastIteration = new BlastIteration();
		blastIteration.setIterNum(parseIntSafe(iteration.getIterationIterNum()));
		blastIteration.setQueryID(iteration.getIterationQueryID());
		blastIteration.setQueryDef(iteration.getIterationQueryDef());
		blastIteration.setQueryLen(parseIntSafe(iteration.getIterationQueryLen()));

		IterationHits iterationHits = iteration.getIterationHits();
		if (iterationHits != null)
		{
			List<Hit> hits = iterationHits.getHit();
			if(hits != null)
			{
				for (Hit hit : hits)
				{
					blastIteration.addHit(convertHit(hit));
				}
			}
		}

		IterationStat iterationStat = iteration.getIterationStat();
		if(iterationStat != null)
		{
			blastIteration.setStat(convertStatistics(iterationStat.getStatistics()));
		}

		blastIteration.setMessage(iteration.getIterationMessage());

		return blastIteration;
	}

	/**
	 * Each HSP in the hit's list is converted in order, and a missing HitHsps element leaves the
	 * hit without HSPs.
	 */
	private static BlastHit convertHit(final Hit hit)
	{
		BlastHit blastHit = new BlastHit();
		blastHit.setNum(parseIntSafe(hit.getHitNum()));
		blastHit.setId(hit.getHitId());
		blastHit.setDef(hit.getHitDef());
		blastHit.setAccession(hit.getHitAccession());
		blastHit.setLen(parseIntSafe(hit.getHitLen()));

		HitHsps hitHsps = hit.getHitHsps();
		if(hitHsps != null)
		{
			List<Hsp> hsps = hitHsps.getHsp();
			if(hsps != null)
			{
				for (Hsp hsp : hsps)
				{
					blastHit.addHsp(convertHsp(hsp));
				}
			}
		}

		return blastHit;
	}

	/**
	 * Every numeric field is parsed through the helpers above, while the three alignment strings
	 * are copied unchanged.
	 */
	private static BlastHsp convertHsp(final Hsp hsp)
	{
		BlastHsp blastHsp = new BlastHsp();
		blastHsp.setNum(parseIntSafe(hsp.getHspNum()));
		blastHsp.setBitScore(parseDoubleSafe(hsp.getHspBitScore()));
		blastHsp.setScore(parseDoubleSafe(hsp.getHspScore()));
		blastHsp.setEvalue(parseDoubleSafe(hsp.getHspEvalue()));
		blastHsp.setQueryFrom(parseIntSafe(hsp.getHspQueryFrom()));
		blastHsp.setQueryTo(parseIntSafe(hsp.getHspQueryTo()));
		blastHsp.setHitFrom(parseIntSafe(hsp.getHspHitFrom()));
		blastHsp.setHitTo(parseIntSafe(hsp.getHspHitTo()));
		blastHsp.setPatternFrom(parseIntSafe(hsp.getHspPatternFrom()));
		blastHsp.setPatternTo(parseIntSafe(hsp.getHspPatternTo()));
		blastHsp.setQueryFrame(parseIntSafe(hsp.getHspQueryFrame()));
		blastHsp.setHitFrame(parseIntSafe(hsp.getHspHitFrame()));
		blastHsp.setIdentity(parseIntSafe(hsp.getHspIdentity()));
		blastHsp.setPositive(parseIntSafe(hsp.getHspPositive()));
		blastHsp.setGaps(parseIntSafe(hsp.getHspGaps()));
		blastHsp.setAlignLen(parseIntSafe(hsp.getHspAlignLen()));
		blastHsp.setDensity(parseIntSafe(hsp.getHspDensity()));
		blastHsp.setQseq(hsp.getHspQseq());
		blastHsp.setHseq(hsp.getHspHseq());
		blastHsp.setMidline(hsp.getHspMidline());

		return blastHsp;
	}

	/**
	 * The getters are called directly, so parameters must be non-null. Expect and include are
	 * parsed as doubles, and the scoring and gap values as integers.
	 */
	private static BlastParameters convertParameters(final Parameters parameters)
	{
		BlastParameters blastParameters = new BlastParameters();
		blastParameters.setMatrix(parameters.getParametersMatrix());
		blastParameters.setExpect(parseDoubleSafe(parameters.getParametersExpect()));
		blastParameters.setInclude(parseDoubleSafe(parameters.getParametersInclude()));
		blastParameters.setScMatch(parseIntSafe(parameters.getParametersScMatch()));
		blastParameters.setScMismatch(parseIntSafe(parameters.getParametersScMismatch()));
		blastParameters.setGapOpen(parseIntSafe(parameters.getParametersGapOpen()));
		blastParameters.setGapExtend(parseIntSafe(parameters.getParametersGapExtend()));
		blastParameters.setFilter(parameters.getParametersFilter());
		blastParameters.setPattern(parameters.getParametersPattern());
		blastParameters.setEntrezQuery(parameters.getParametersEntrezQuery());

		return blastParameters;
	}


}
