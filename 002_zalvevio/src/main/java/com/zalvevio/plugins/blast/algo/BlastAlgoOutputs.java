/*
 * Turns a finished BLAST run's output list into a single object posted to the output handler, or
 * posts a message instead when there is nothing to report, and stamps each produced object with a
 * history entry. Both public entry points go through buildResultObject. They differ only in
 * whether the history is built from local or external program parameters, and in whether the
 * posted object is handed back to the caller. createAlgoHistory merges the algorithm's own entry
 * with the BLAST-specific parameters, and addAlgoHistory attaches that entry outside undo
 * tracking.
 */
package com.zalvevio.plugins.blast.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastIterationIF;
import com.zalvevio.api.base.algorithm.blast.BlastOutputIF;
import com.zalvevio.api.base.algorithm.blast.BlastOutputListIF;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.parameters.ExternalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.algorithms.parameter.blast.BlastParameterFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;

import java.util.Iterator;

public final class BlastAlgoOutputs
{
	private BlastAlgoOutputs()
	{
		// empty
	}
	
	/**
	 * Records history from local-program parameters and returns the posted object, or null when
	 * only a message was posted.
	 */
	public static ClcObject createResultObject(OutputHandler outputHandler, BlastResult result, Algo algo, boolean recordHistory) throws AlgoException, InterruptedException
	{
		return buildResultObject(outputHandler, result, algo, true, recordHistory);
	}
	
	/**
	 * Follows the same path but records history from external-program parameters; the object is
	 * posted but not returned.
	 */
	public static void outputResult(OutputHandler outputHandler, BlastResult result, Algo algo, boolean recordHistory) throws AlgoException, InterruptedException
	{
		buildResultObject(outputHandler, result, algo, false, recordHistory);
	}
	
	
	private static ClcObject buildResultObject(OutputHandler outputHandler, BlastResult result, Algo algo, boolean localBlast, boolean recordHistory) throws AlgoException, InterruptedException
	{
		ClcObject outputObject = null;
		BlastOutputListIF blastOutputListIF = result.getBlastOutputList();
		// This text comes from the static string table and is posted in place of an output when
		// there is nothing to show.
		String message = decodedStrings[1];
		
		
		//a single input with a single output is not reported when one of its iterations has no hits
		if(algo.getInputObjectsCount() == 1 )
		{
			// The per-iteration check runs only when there is exactly one input and exactly one
			// output. For example, if the second of three iterations has no hits, the whole result
			// is dropped. The usage count is raised and lowered before returning null, as in the
			// single-output branch below.
			int outputItems = blastOutputListIF.size();
			if (outputItems == 1)
			{
				BlastIterationIF[] iterations = blastOutputListIF.getBlastOutput(0).getIterations();
				for (BlastIterationIF iteration : iterations)
				{
					if (iteration.getHits().length == 0)
					{
						outputHandler.postMessage(message, algo);
						blastOutputListIF.increaseUsage();
						blastOutputListIF.decreaseUsage();
						return null;
					}
				}
			}
		}
		
		int outputItems = blastOutputListIF.size();
		//if only one output object, return this object
		if(outputItems == 1) 
		{
			// A single output is unwrapped into its own object. Its undo edits are discarded so
			// that creating it cannot be undone, and only then is history added.
			outputObject = blastOutputListIF.getBlastOutput(0).createObject();
			blastOutputListIF.increaseUsage();
			blastOutputListIF.decreaseUsage();
			outputObject.getUndoManager().discardAllEdits();
			addAlgoHistory(outputObject, algo, localBlast);
		}
		else
		{
			if (outputItems != 0)
			{
				// With several outputs, each child gets its own history entry inside a
				// no-child-histories block, and then the list itself is posted and gets one entry.
				blastOutputListIF.startNoChildHistoriesBlock();
				for (int i = 0; i < blastOutputListIF.size(); i++)
				{
					BlastOutputIF blastOutput = blastOutputListIF.getBlastOutput(i);
					addAlgoHistory(blastOutput, algo, localBlast);
				}
				blastOutputListIF.endNoChildHistoriesBlock();
				outputObject = blastOutputListIF;
				addAlgoHistory(outputObject, algo, localBlast);
			}
			else
			{
				// With zero outputs, no object is posted and null is returned.
				outputHandler.postMessage(message, algo);
				return null;
			}
		}
		// This is reached only with a non-null outputObject, because both empty cases return
		// early.
		outputHandler.postOutputObjects(CreateList.of(outputObject), algo);
		return outputObject;
	}
	
	public static void addAlgoHistory(ClcObject result, Algo algo, boolean localBlast)
	{
		// Wrapping the call in a no-undo block keeps the history addition from becoming an
		// undoable edit.
		result.startNoUndoBlock();
		result.addHistory(createAlgoHistory(result, algo, localBlast));
		result.endNoUndoBlock();
	}
	
	public static HistoryEntry createAlgoHistory(ClcObject result, Algo algo, boolean localBlast)
	{
		// Two entries are made from the same result and algorithm. This one is returned, while the
		// second one below is a scratch entry whose parameters are copied across.
		HistoryEntry referredObjectsEntry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(result, algo);
		AlgoParameters algoParameters = algo.getParameters();
		BlastParameters blastParameters;
		
		if (localBlast == true)
		{
			// localBlast chooses which parameter wrapper fills the entry and which factory method
			// builds the BLAST parameter set.
			LocalBlastProgramAlgoParameters localBlastParameters = new LocalBlastProgramAlgoParameters(algoParameters, algo.getApplicationContext());
			localBlastParameters.enrichHistoryEntryWithAllParameters(referredObjectsEntry, algo.getApplicationContext());
			blastParameters = BlastParameterFactory.getLocalBlastParameters(localBlastParameters.getBlastProgram(), algoParameters);
		}
		else
		{
			ExternalBlastProgramAlgoParameters externalBlast = new ExternalBlastProgramAlgoParameters(algoParameters);
			externalBlast.enrichHistoryEntryWithAllParameters(referredObjectsEntry, algo.getApplicationContext());
			blastParameters = BlastParameterFactory.getExternalBlastParameters(externalBlast.getBlastProgram(), algoParameters);
		}
		
		//collect the BLAST parameters in a separate entry and copy them into the returned one
		HistoryEntry overridenAlgoNameEntry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(result, algo);
		blastParameters.enrichHistoryEntryWithAllParameters(overridenAlgoNameEntry, algo.getApplicationContext());
		
		// Each scratch parameter is copied into the returned entry; the one whose name matches
		// decodedStrings[0] has its value rewritten first.
		Iterator<ParameterEntry> it = overridenAlgoNameEntry.getParameterList().iterator();
		while (it.hasNext())
		{
			ParameterEntry entry = it.next();
			String parameterName = entry.getParameterName();
			String parameterValue = entry.getParameterValue();
			if ( parameterName.equals(decodedStrings[0]) )
			{
				parameterValue = parameterValue.replace("", " ");
			}
			AlgoHistoryTools.enrichEntryWithParameters(referredObjectsEntry, parameterValue, parameterName, algo.getApplicationContext());
		}
		
		return referredObjectsEntry;
	}


	static 
	{
		// This fills decodedStrings when the class is initialised, before any static method can
		// read it. Declaring the field below the block is legal because the block only assigns to
		// it.
		String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		decodedStrings = strings;
	}

	private static final String[] decodedStrings;

	// Strings are stored XOR-encoded with a key that repeats every five characters
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 104;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 22;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


}
