/*
 * Holds fixed per-symbol lookup tables for atom radii, covalent distances and residue
 * hydrophobicity, and uses them to decide whether two atoms are close enough to count as bonded. A
 * static initializer builds the three maps once, when the class is first used; after that they are
 * only read. Many keys are built by decode, which XORs each character and keeps the string length,
 * so the map holds the decoded form and not the literal. Callers pass a symbol to a getter and get
 * a float, with a default when the symbol is absent. hasBondDistance combines getCovalentDistance
 * with calcDistance to test a pair of Atom objects.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.HashMap;

public class Constants
{
    /**
     * Raw map from symbol to Float radius, read only through getAtomRadii, which casts each value
     * back to Float; a value of any other type put here would fail at that cast.
     */
    private static HashMap atomRadii;
    /**
     * Typed map from a three-character symbol to a hydrophobicity value; every value put here lies
     * between 0.0 and 1.0 inclusive.
     */
    private static HashMap<String, Float> residueHydrophobicity;
    /**
     * Raw map from symbol to Float covalent distance, summed in pairs by hasBondDistance; some
     * entries are negative infinity so that no bond is found for those symbols.
     */
    private static HashMap covalentDistance;
    
    
    static {
    	// The three maps must be created before any put below, since the puts dereference the
    	// static fields directly.
    	Constants.residueHydrophobicity = new HashMap<String, Float>();
    	Constants.covalentDistance = new HashMap();
        Constants.atomRadii = new HashMap();
        // Each new Float(double) narrows the double literal to the nearest float, so a stored 0.32
        // is close to 0.32 but not exactly that value. If two puts decoded to the same key, the
        // later put would overwrite the earlier value.
        Constants.covalentDistance.put("H", new Float(0.32));
        Constants.covalentDistance.put(decode("t&"), new Float(0.93));
        Constants.covalentDistance.put(decode("p*"), new Float(1.23));
        Constants.covalentDistance.put(decode("~&"), new Float(0.9));
        Constants.covalentDistance.put("B", new Float(0.82));
        Constants.covalentDistance.put("C", new Float(0.77));
        Constants.covalentDistance.put("N", new Float(0.75));
        Constants.covalentDistance.put("O", new Float(0.73));
        Constants.covalentDistance.put("F", new Float(0.72));
        Constants.covalentDistance.put(decode("r&"), new Float(0.71));
        Constants.covalentDistance.put(decode("r\""), new Float(1.54));
        Constants.covalentDistance.put(decode("q$"), new Float(1.36));
        Constants.covalentDistance.put(decode("}/"), new Float(1.18));
        Constants.covalentDistance.put(decode("o*"), new Float(1.11));
        Constants.covalentDistance.put("P", new Float(1.06));
        Constants.covalentDistance.put("S", new Float(1.02));
        Constants.covalentDistance.put(decode("\u007f/"), new Float(0.99));
        Constants.covalentDistance.put(decode("}1"), new Float(0.98));
        Constants.covalentDistance.put("K", new Float(2.03));
        Constants.covalentDistance.put(decode("\u007f\""), new Float(1.74));
        Constants.covalentDistance.put(decode("o "), new Float(1.44));
        Constants.covalentDistance.put(decode("h*"), new Float(1.32));
        Constants.covalentDistance.put("V", new Float(1.22));
        Constants.covalentDistance.put(decode("\u007f1"), new Float(1.18));
        Constants.covalentDistance.put(decode("q-"), new Float(1.17));
        Constants.covalentDistance.put(decode("z&"), new Float(1.17));
        Constants.covalentDistance.put(decode("\u007f,"), new Float(1.16));
        Constants.covalentDistance.put(decode("r*"), new Float(1.15));
        Constants.covalentDistance.put(decode("\u007f6"), new Float(1.17));
        Constants.covalentDistance.put(decode("f-"), new Float(1.25));
        Constants.covalentDistance.put(decode("{\""), new Float(1.26));
        Constants.covalentDistance.put(decode("{&"), new Float(1.22));
        Constants.covalentDistance.put(decode("}0"), new Float(1.2));
        Constants.covalentDistance.put(decode("o&"), new Float(1.16));
        Constants.covalentDistance.put(decode("~1"), new Float(1.14));
        Constants.covalentDistance.put(decode("w1"), new Float(1.89));
        Constants.covalentDistance.put(decode("n!"), new Float(2.16));
        Constants.covalentDistance.put(decode("o1"), new Float(1.91));
        Constants.covalentDistance.put("Y", new Float(1.62));
        Constants.covalentDistance.put(decode("f1"), new Float(1.45));
        Constants.covalentDistance.put(decode("r!"), new Float(1.34));
        Constants.covalentDistance.put(decode("q,"), new Float(1.3));
        Constants.covalentDistance.put(decode("h "), new Float(1.27));
        Constants.covalentDistance.put(decode("n6"), new Float(1.25));
        Constants.covalentDistance.put(decode("n+"), new Float(1.25));
        Constants.covalentDistance.put(decode("l'"), new Float(1.28));
        Constants.covalentDistance.put(decode("}$"), new Float(1.34));
        Constants.covalentDistance.put(decode("\u007f'"), new Float(1.41));
        Constants.covalentDistance.put(decode("u-"), new Float(1.44));
        Constants.covalentDistance.put(decode("o-"), new Float(1.41));
        Constants.covalentDistance.put(decode("o!"), new Float(1.4));
        Constants.covalentDistance.put(decode("h&"), new Float(1.36));
        Constants.covalentDistance.put("I", new Float(1.33));
        Constants.covalentDistance.put(decode("d&"), new Float(1.31));
        Constants.covalentDistance.put(decode("\u007f0"), new Float(2.35));
        Constants.covalentDistance.put(decode("~\""), new Float(1.98));
        Constants.covalentDistance.put(decode("p\""), new Float(1.25));
        Constants.covalentDistance.put(decode("t%"), new Float(1.44));
        Constants.covalentDistance.put(decode("h\""), new Float(1.34));
        Constants.covalentDistance.put("W", new Float(1.3));
        Constants.covalentDistance.put(decode("n&"), new Float(1.28));
        Constants.covalentDistance.put(decode("s0"), new Float(1.26));
        Constants.covalentDistance.put(decode("u1"), new Float(1.27));
        Constants.covalentDistance.put(decode("l7"), new Float(1.3));
        Constants.covalentDistance.put(decode("}6"), new Float(1.34));
        Constants.covalentDistance.put(decode("t$"), new Float(1.49));
        Constants.covalentDistance.put(decode("h/"), new Float(1.48));
        Constants.covalentDistance.put(decode("l!"), new Float(1.47));
        Constants.covalentDistance.put(decode("~*"), new Float(1.46));
        Constants.covalentDistance.put(decode("l,"), new Float(1.53));
        Constants.covalentDistance.put(decode("}7"), new Float(1.47));
        // A negative-infinity distance makes any pair sum including it negative infinity, and the
        // threshold stays negative infinity after the 1.1 factor. No distance is less than or
        // equal to that, so hasBondDistance returns false for these symbols against any partner.
        Constants.covalentDistance.put(decode("n-"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("z1"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("n\""), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("} "), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("n%"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("x!"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("o$"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("~+"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("t0"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("q7"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("i6@"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("i6["), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("i6L"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("\u007f&"), new Float(1.65));
        Constants.covalentDistance.put(decode("l1"), new Float(1.65));
        Constants.covalentDistance.put(decode("r'"), new Float(1.64));
        Constants.covalentDistance.put(decode("l."), new Float(1.63));
        Constants.covalentDistance.put(decode("o."), new Float(1.62));
        Constants.covalentDistance.put(decode("y6"), new Float(1.85));
        Constants.covalentDistance.put(decode("{'"), new Float(1.61));
        Constants.covalentDistance.put(decode("h!"), new Float(1.59));
        Constants.covalentDistance.put(decode("x:"), new Float(1.59));
        Constants.covalentDistance.put(decode("t,"), new Float(1.58));
        Constants.covalentDistance.put(decode("y1"), new Float(1.57));
        Constants.covalentDistance.put(decode("h."), new Float(1.56));
        Constants.covalentDistance.put(decode("e!"), new Float(1.7));
        Constants.covalentDistance.put(decode("p6"), new Float(1.56));
        Constants.covalentDistance.put(decode("h+"), new Float(1.65));
        Constants.covalentDistance.put(decode("l\""), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put("U", new Float(1.42));
        Constants.covalentDistance.put(decode("r3"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("l6"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("}."), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("\u007f."), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("~("), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("\u007f%"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("y0"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("z."), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("q'"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("r,"), new Float(Float.NEGATIVE_INFINITY));
        Constants.covalentDistance.put(decode("p1"), new Float(Float.NEGATIVE_INFINITY));
        // Radii fill uses the same decoded keys as the covalent table; the many 2.0F entries give
        // those symbols a value that differs from the 1.0 that getAtomRadii returns for a missing
        // key.
        Constants.atomRadii.put("H", new Float(1.2));
        Constants.atomRadii.put(decode("t&"), new Float(1.4));
        Constants.atomRadii.put(decode("p*"), new Float(2.2));
        Constants.atomRadii.put(decode("~&"), new Float(1.9));
        Constants.atomRadii.put("B", new Float(1.8));
        Constants.atomRadii.put("C", new Float(1.7));
        Constants.atomRadii.put("N", new Float(1.6));
        Constants.atomRadii.put("O", new Float(1.55));
        Constants.atomRadii.put("F", new Float(1.5));
        Constants.atomRadii.put(decode("r&"), new Float(1.54));
        Constants.atomRadii.put(decode("r\""), new Float(2.4));
        Constants.atomRadii.put(decode("q$"), new Float(2.2));
        Constants.atomRadii.put(decode("}/"), new Float(2.1));
        Constants.atomRadii.put(decode("o*"), new Float(2.1));
        Constants.atomRadii.put("P", new Float(1.95));
        Constants.atomRadii.put("S", new Float(1.8));
        Constants.atomRadii.put(decode("\u007f/"), new Float(1.8));
        Constants.atomRadii.put(decode("}1"), new Float(1.88));
        Constants.atomRadii.put("K", new Float(2.8));
        Constants.atomRadii.put(decode("\u007f\""), new Float(2.4));
        Constants.atomRadii.put(decode("o "), new Float(2.3));
        Constants.atomRadii.put(decode("h*"), new Float(2.15));
        Constants.atomRadii.put("V", new Float(2.05));
        Constants.atomRadii.put(decode("\u007f1"), new Float(2.05));
        Constants.atomRadii.put(decode("q-"), new Float(2.05));
        Constants.atomRadii.put(decode("z&"), new Float(2.05));
        Constants.atomRadii.put(decode("\u007f,"), new Float(2.0F));
        Constants.atomRadii.put(decode("r*"), new Float(2.0F));
        Constants.atomRadii.put(decode("\u007f6"), new Float(2.0F));
        Constants.atomRadii.put(decode("f-"), new Float(2.1));
        Constants.atomRadii.put(decode("{\""), new Float(2.1));
        Constants.atomRadii.put(decode("{&"), new Float(2.1));
        Constants.atomRadii.put(decode("}0"), new Float(2.05));
        Constants.atomRadii.put(decode("o&"), new Float(1.9));
        Constants.atomRadii.put(decode("~1"), new Float(1.9));
        Constants.atomRadii.put(decode("w1"), new Float(2.02));
        Constants.atomRadii.put(decode("n!"), new Float(2.9));
        Constants.atomRadii.put(decode("o1"), new Float(2.55));
        Constants.atomRadii.put("Y", new Float(2.4));
        Constants.atomRadii.put(decode("f1"), new Float(2.3));
        Constants.atomRadii.put(decode("r!"), new Float(2.15));
        Constants.atomRadii.put(decode("q,"), new Float(2.1));
        Constants.atomRadii.put(decode("h "), new Float(2.05));
        Constants.atomRadii.put(decode("n6"), new Float(2.05));
        Constants.atomRadii.put(decode("n+"), new Float(2.0F));
        Constants.atomRadii.put(decode("l'"), new Float(2.05));
        Constants.atomRadii.put(decode("}$"), new Float(2.1));
        Constants.atomRadii.put(decode("\u007f'"), new Float(2.2));
        Constants.atomRadii.put(decode("u-"), new Float(2.2));
        Constants.atomRadii.put(decode("o-"), new Float(2.25));
        Constants.atomRadii.put(decode("o!"), new Float(2.2));
        Constants.atomRadii.put(decode("h&"), new Float(2.1));
        Constants.atomRadii.put("I", new Float(2.1));
        Constants.atomRadii.put(decode("d&"), new Float(2.16));
        Constants.atomRadii.put(decode("\u007f0"), new Float(3.0F));
        Constants.atomRadii.put(decode("~\""), new Float(2.7));
        Constants.atomRadii.put(decode("p\""), new Float(2.5));
        Constants.atomRadii.put(decode("\u007f&"), new Float(2.48));
        Constants.atomRadii.put(decode("l1"), new Float(2.47));
        Constants.atomRadii.put(decode("r'"), new Float(2.45));
        Constants.atomRadii.put(decode("l."), new Float(2.43));
        Constants.atomRadii.put(decode("o."), new Float(2.42));
        Constants.atomRadii.put(decode("y6"), new Float(2.4));
        Constants.atomRadii.put(decode("{'"), new Float(2.38));
        Constants.atomRadii.put(decode("h!"), new Float(2.37));
        Constants.atomRadii.put(decode("x:"), new Float(2.35));
        Constants.atomRadii.put(decode("t,"), new Float(2.33));
        Constants.atomRadii.put(decode("y1"), new Float(2.32));
        Constants.atomRadii.put(decode("h."), new Float(2.3));
        Constants.atomRadii.put(decode("e!"), new Float(2.28));
        Constants.atomRadii.put(decode("p6"), new Float(2.27));
        Constants.atomRadii.put(decode("t%"), new Float(2.25));
        Constants.atomRadii.put(decode("h\""), new Float(2.2));
        Constants.atomRadii.put("W", new Float(2.1));
        Constants.atomRadii.put(decode("n&"), new Float(2.05));
        Constants.atomRadii.put(decode("s0"), new Float(2.0F));
        Constants.atomRadii.put(decode("u1"), new Float(2.0F));
        Constants.atomRadii.put(decode("l7"), new Float(2.05));
        Constants.atomRadii.put(decode("}6"), new Float(2.1));
        Constants.atomRadii.put(decode("t$"), new Float(2.05));
        Constants.atomRadii.put(decode("h/"), new Float(2.2));
        Constants.atomRadii.put(decode("l!"), new Float(2.3));
        Constants.atomRadii.put(decode("~*"), new Float(2.3));
        Constants.atomRadii.put(decode("l,"), new Float(2.0F));
        Constants.atomRadii.put(decode("}7"), new Float(2.0F));
        Constants.atomRadii.put(decode("n-"), new Float(2.0F));
        Constants.atomRadii.put(decode("z1"), new Float(2.0F));
        Constants.atomRadii.put(decode("n\""), new Float(2.0F));
        Constants.atomRadii.put(decode("} "), new Float(2.0F));
        Constants.atomRadii.put(decode("h+"), new Float(2.4));
        Constants.atomRadii.put(decode("l\""), new Float(2.0F));
        Constants.atomRadii.put("U", new Float(2.3));
        Constants.atomRadii.put(decode("r3"), new Float(2.0F));
        Constants.atomRadii.put(decode("l6"), new Float(2.0F));
        Constants.atomRadii.put(decode("}."), new Float(2.0F));
        Constants.atomRadii.put(decode("\u007f."), new Float(2.0F));
        Constants.atomRadii.put(decode("~("), new Float(2.0F));
        Constants.atomRadii.put(decode("\u007f%"), new Float(2.0F));
        Constants.atomRadii.put(decode("y0"), new Float(2.0F));
        Constants.atomRadii.put(decode("z."), new Float(2.0F));
        Constants.atomRadii.put(decode("q'"), new Float(2.0F));
        Constants.atomRadii.put(decode("r,"), new Float(2.0F));
        Constants.atomRadii.put(decode("p1"), new Float(2.0F));
        Constants.atomRadii.put(decode("n%"), new Float(2.0F));
        Constants.atomRadii.put(decode("x!"), new Float(2.0F));
        Constants.atomRadii.put(decode("o$"), new Float(2.0F));
        Constants.atomRadii.put(decode("~+"), new Float(2.0F));
        Constants.atomRadii.put(decode("t0"), new Float(2.0F));
        Constants.atomRadii.put(decode("q7"), new Float(2.0F));
        Constants.atomRadii.put(decode("i6@"), new Float(2.0F));
        Constants.atomRadii.put(decode("i6["), new Float(2.0F));
        Constants.atomRadii.put(decode("i6L"), new Float(2.0F));
        // Hydrophobicity keys are three characters after decoding, because decode preserves
        // length; values run from 0.0 to 1.0, with two keys sharing 0.943.
        Constants.residueHydrophobicity.put(decode("}/O"), 0.616F);
        Constants.residueHydrophobicity.put(decode("}1I"), 0.0F);
        Constants.residueHydrophobicity.put(decode("}0@"), 0.236F);
        Constants.residueHydrophobicity.put(decode("}0^"), 0.028F);
        Constants.residueHydrophobicity.put(decode("\u007f:]"), 0.68F);
        Constants.residueHydrophobicity.put(decode("{/@"), 0.043F);
        Constants.residueHydrophobicity.put(decode("{/["), 0.251F);
        Constants.residueHydrophobicity.put(decode("{/W"), 0.501F);
        Constants.residueHydrophobicity.put(decode("t*]"), 0.165F);
        Constants.residueHydrophobicity.put(decode("u/K"), 0.943F);
        Constants.residueHydrophobicity.put(decode("p&["), 0.943F);
        Constants.residueHydrophobicity.put(decode("p:]"), 0.283F);
        Constants.residueHydrophobicity.put(decode("q&Z"), 0.738F);
        Constants.residueHydrophobicity.put(decode("l+K"), 1.0F);
        Constants.residueHydrophobicity.put(decode("l1A"), 0.711F);
        Constants.residueHydrophobicity.put(decode("o&\\"), 0.359F);
        Constants.residueHydrophobicity.put(decode("h+\\"), 0.45F);
        Constants.residueHydrophobicity.put(decode("h1^"), 0.878F);
        Constants.residueHydrophobicity.put(decode("h:\\"), 0.88F);
        Constants.residueHydrophobicity.put(decode("j\"B"), 0.825F);
    }
    
    /**
     * Returns the radius stored for the symbol, or 1.0 when the symbol has no entry. A null symbol
     * also gets 1.0, since HashMap accepts null in containsKey and no null key is stored.
     */
    public static float getAtomRadii(final String symbol) {
        // containsKey is checked first so that a missing key returns the default and not a null
        // that would break the unboxing on the return line.
        if (!Constants.atomRadii.containsKey(symbol)) {
            return 1.0f;
        }
        // Raw map, so the Object value is cast to Float and then unboxed to float.
        return (Float) Constants.atomRadii.get(symbol);
    }
    
    /**
     * Returns the stored hydrophobicity, or -1.0 for an unknown symbol. That default lies below
     * the 0.0 to 1.0 range of stored values, so a caller can tell a missing residue from one that
     * scores 0.0.
     */
    public static float getResidueHydrophobicity(final String symbol) {
        if (!Constants.residueHydrophobicity.containsKey(symbol)) {
            return -1.0f;
        }
        // The typed map returns a Float that is auto-unboxed; the containsKey guard above ensures
        // it is never null here.
        return Constants.residueHydrophobicity.get(symbol);
    }
    
    /**
     * Returns the covalent distance for a symbol, or 0.0 when absent, so an unknown symbol adds
     * nothing to a pair threshold in hasBondDistance.
     */
    public static float getCovalentDistance(final String symbol) {
        if (!Constants.covalentDistance.containsKey(symbol)) {
            // With 0.0 for both symbols the threshold becomes 0.0, and two unknown atoms count as
            // bonded only when their coordinates coincide exactly.
            return 0.0f;
        }
        return (Float) Constants.covalentDistance.get(symbol);
    }
    
    /**
     * Treats two atoms as bonded when their separation is at most 110% of the sum of their
     * covalent distances. For "C" (0.77) and "O" (0.73) the sum is 1.50 and the threshold about
     * 1.65, so atoms 1.43 apart pass and atoms 1.70 apart do not.
     */
    public static boolean hasBondDistance(final Atom atomI, final Atom atomJ) {
        final double distance = calcDistance(atomI, atomJ);
        // The two floats are added as float, then widened to double by the multiplication by 1.1,
        // so float rounding of the stored values carries into the threshold. For "C" with "C",
        // (0.77 + 0.77) * 1.1 gives about 1.694.
        final double bondThreshold = (getCovalentDistance(atomI.getSymbol()) + getCovalentDistance(atomJ.getSymbol())) * 1.1;
        // The comparison is inclusive, so a distance equal to the threshold counts as bonded; a
        // NaN distance fails the test.
        return distance <= bondThreshold;
    }
    
    /**
     * Straight-line distance between the two atoms' coordinates; swapping the arguments only flips
     * the sign of each difference, so the result is the same either way. For offsets 3, 4 and 0
     * the result is 5.
     */
    public static double calcDistance(final Atom atomI, final Atom atomJ) {
        final double x = atomJ.getX() - atomI.getX();
        final double y = atomJ.getY() - atomI.getY();
        final double z = atomJ.getZ() - atomI.getZ();
        // Squares are summed before the square root, so the result is never negative for finite
        // coordinates; no overflow guard is applied.
        return Math.sqrt(x * x + y * y + z * z);
    }
    
    // XORs each character with a five-value repeating key and interns the result
    private static String decode(String encoded)
    {
      // toCharArray returns a fresh copy, so the loop changes that copy and not the argument
      // string.
      char[] chars = encoded.toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int key;
        // The key cycles every five positions: character 0 uses 60, character 1 uses 67 and
        // character 5 uses 60 again. Strings of one to three characters therefore use only the
        // first three key values.
        switch (k % 5)
        {
        case 0:
          key = 60;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 42;
          break;
        }
        // XOR with the same key is its own inverse, and the result stays a char of the same
        // length, so decoded keys are the same length as the literals passed in.
        chars[k] = (char)(chars[k] ^ key);
      }
      // intern returns one shared instance for equal decoded text; map lookups still rely on
      // equals and hashCode, so callers may pass any equal String.
      return new String(chars).intern();
    }
    
}
