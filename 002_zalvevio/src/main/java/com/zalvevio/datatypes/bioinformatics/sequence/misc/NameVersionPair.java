/*
 * Pairs a name with an integer version, prints them as name.version and, while
 * SequenceDisableAnnotation.controlFlag is false, treats two pairs as equal when both fields
 * match, a null name included.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

public class NameVersionPair {

	String name;
	int version;

	public NameVersionPair(String name, int version) {
		this.name = name;
		this.version = version;
	}

	@Override
	public String toString() {
		// Name "chr1" with version 2 yields "chr1.2"; a null name prints as "null.2".
		return name + "." + version;
	}

	@Override
	public boolean equals(Object obj) {
		boolean condition = SequenceDisableAnnotation.controlFlag;
		if(!condition) {
			if(obj == null) {
				return false;
			}

		}
		boolean sameClass = obj.getClass().equals(this.getClass());
		if (condition) {
			return sameClass;
		}
		if (!sameClass) {
			return false;
		}
		if(name==null) {
			return ((NameVersionPair)obj).name==null && ((NameVersionPair)obj).version==version;
		}
		return name.equals(((NameVersionPair)obj).name) && version==((NameVersionPair)obj).version;
	}

	@Override
	public int hashCode() {
		if(!SequenceDisableAnnotation.controlFlag) {
			if(name==null) {
				// With a null name the hash is the version alone, so two equal pairs with null
				// names still hash alike.
				return version;
			}

		}

		return name.hashCode() + version;
	}

}
