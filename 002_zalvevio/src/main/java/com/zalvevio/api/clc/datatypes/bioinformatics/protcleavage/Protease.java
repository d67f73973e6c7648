/*
 * Describes one protease by name, a regular expression for its site and a cut offset; toString
 * gives the name for display.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

public class Protease
{
	private String name;
	private String regEx;
	private int cut;
	public Protease(String name, int cut, String regEx)
	{
		this.name = name;
		this.cut = cut;
		this.regEx = regEx;
	}
	public int getCut(){return cut;}
	public String getRegEx(){return regEx;}
	public String getName(){return name;}

	@Override
	public String toString()
	{
		return name;
	}
}
