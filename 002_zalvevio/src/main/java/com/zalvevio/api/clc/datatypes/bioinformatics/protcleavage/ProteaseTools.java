/*
 * Loads proteases once from a tab-separated classpath resource and finds cleavage sites by running
 * each protease's pattern over a protein. getProteases fills a shared static array on its first
 * call and reuses it afterwards. getCuts filters each protease's matches and returns the kept cuts
 * sorted by position.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProteaseTools
{
	private static final String[] lookupStrings = {
		decode(""),
		decode("")
	};

	private static Protease[] proteases = null;

	/**
	 * The proteases shipped with the program (the decoded name is empty): one a line, name,
	 * pattern and cut (residues before the end of a match where it cuts), tab-separated.
	 */
	private static final String PROTEASE_RESOURCE = "com/zalvevio/api/clc/datatypes/bioinformatics/protcleavage/proteases.txt";
	private static final String FIELD_SEPARATOR = "\t";

	public static Protease[] getProteases() throws IOException
	{
		if(proteases==null)init();
		return proteases;
	}

	private static void init() throws IOException
	{
		final URL url = Thread.currentThread().getContextClassLoader().getResource(PROTEASE_RESOURCE);
		BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

		String line;
		List protList = new ArrayList();
		while((line=br.readLine())!=null)
		{
			// Each line needs at least three tab-separated fields, or indexing the split fails;
			// the third field must parse as an integer.
			String[] split = line.split(FIELD_SEPARATOR);
			String name = split[0];
			String regXp = split[1];
			int cut = Integer.parseInt(split[2]);
			protList.add(new Protease(name,cut,regXp));

		}
		proteases = (Protease[])protList.toArray(new Protease[protList.size()]);
	}
	public static List<ProtCleavage> getCuts(   Protease[] prots,
		String protein,
		int minCuts,
		int maxCuts)
	{
		List out = new ArrayList();
		for(int i=0;i<prots.length;i++)
		{
			// Matching runs on an upper-cased copy, so lower-case input still matches patterns
			// written in capitals.
			Matcher m = Pattern.compile(prots[i].getRegEx()).matcher(protein.toUpperCase());
			int start = 0;
			List<ProtCleavage> temp = new ArrayList<ProtCleavage>();
			while(m.find(start))
			{
				int pos = m.start();
				int matchLength = m.end()-m.start();
				ProtCleavage cleavage = new ProtCleavage(pos,matchLength,prots[i]);
				// a match reaching the end of the protein with a cut of 0 does not cleave
				if(!(m.end()>=protein.length()-1 && prots[i].getCut()==0) && m.end()>prots[i].getCut())
					temp.add(cleavage);
				// Restarting one past the match start, not at its end, lets overlapping matches
				// each be found.
				start = pos+1;
			}
			// The count limit applies per protease: with minCuts 1 and maxCuts 3, a protease with
			// four kept matches contributes none.
			if(temp.size()>=minCuts && temp.size()<=maxCuts)
				out.addAll(temp);
		}
		// Collections.sort is stable, so cuts at the same position keep their protease order.
		Collections.sort(out, new Comparator<ProtCleavage>(){
			public int compare(ProtCleavage o1, ProtCleavage o2)
			{
				return o1.position-o2.position;
			}
		});
		return out;
	}

	// each character is XORed with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 94;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
}
