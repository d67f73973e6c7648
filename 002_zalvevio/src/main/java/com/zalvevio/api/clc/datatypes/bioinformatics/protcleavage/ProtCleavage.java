/*
 * Holds one protease match found in a protein: its start position, match length and protease.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

public class ProtCleavage
{
	public int position;
	public int matchLength;
	public Protease protease;
	public ProtCleavage(int position, int matchLength, Protease protease)
	{
		this.position = position;
		this.matchLength = matchLength;
		this.protease = protease;
	}
}
