/*
 * Turns feature qualifiers, given as ClcKeyValue pairs, into HTML hyperlinks to database entries.
 * Each subclass decides whether a qualifier holds a reference and builds its URL. This class holds
 * one shared instance of each recognizer in a fixed-order array. The static helpers try the
 * recognizers in that order, and the first one that returns a non-null reference decides how the
 * value is linked. GO values take a separate path that splits them into slash and comma groups.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Common superclass for things that recognize qualifiers in features.<br>
 * 
 * Use asHtmlString to get an HTMLString that presents
 * ClcKeyValue instances in a nice way when relevant.
 * 
 */
public abstract class QualifierRecognizer {
    /**
     * Returns true if the referenced entry, specified as a ClcKeyValue, has a 
     * recognized database reference.
     * 
     * @return  true if recognized
     * @param   qualifierKeyValue
     *              a ClcKeyValue
     */
    public boolean hasReference(ClcKeyValue qualifierKeyValue) {
        // Recognition is defined only through getReference, so a subclass controls both methods by
        // overriding that one.
        return getReference(qualifierKeyValue)!=null;
    }

    /**
     * Returns a database reference for the referenced entry, or null if the
     * entry is not recognized.
     * 
     * @return  a reference
     * @param   qualifierKeyValue
     *              a ClcKeyValue
     */
    public abstract String getReference(ClcKeyValue qualifierKeyValue);

    /**
     * @param   reference the result of getReference() 
     * @return  an URL
     */
    public abstract String getUrl(String reference);

    /**
     * Short-ish user friendly name.  
     * 
     * @return a short name
     */
    public abstract String getShortName();

    /**
     * A clone of an attribute in the class
     * 
     * @return a clone of all qualifier recognizers.
     */
    public static QualifierRecognizer[] getAllQualifierRecognizers() {
        // The copy keeps callers from replacing or reordering entries in the shared array that the
        // static helpers loop over; the recognizer objects themselves are still the shared
        // instances.
        return allRecognizers.clone();
    }

    /**
     * Turns a ClcKeyValue into an HtmlString if any of of the 
     * implementations of QualifierRecognizer recognizes it.
     * 
     * @param qualifierKeyValue ClcKeyValue to check for recognition.
     * @return HtmlString for hyperlinking value if it has a reference or null 
     * if no QualifierRecognizer recognizes it.
     */
    public static HtmlString asHtmlString(ClcKeyValue qualifierKeyValue){
        if(qualifierKeyValue==null)return null;
        // String.valueOf keeps a null value from throwing and yields the text "null". The whole
        // value, after StringTools.removeQuotes, becomes the link text, while the URL comes from
        // the recognizer's reference.
        String val = StringTools.removeQuotes(String.valueOf(qualifierKeyValue.getValue()));
        // Array order sets precedence: if two recognizers both accept a value, the one listed
        // earlier in allRecognizers produces the link.
        for(QualifierRecognizer q : allRecognizers){
            String ref = q.getReference(qualifierKeyValue);
            if(ref != null){
                return new HtmlString(
                		TEXT_PARTS[2]+HtmlTools.getHyperlink(
                				q.getUrl(ref),val)+TEXT_PARTS[3]); 
            }
        }
        // Reached only when every recognizer returned null for this pair.
        return null;
    }

    /**
     * @param qualifierKeyValue
     * @return an HtmlString hyperlinking each comma separated reference of the
     * value, or null if none is recognized
     */
    public static HtmlString asHtmlStringWithOutReferenceInKey(ClcKeyValue qualifierKeyValue){
    	// Unlike asHtmlString, this path calls getValue().toString(), so the pair's value must be
    	// non-null once any recognizer accepts it.
    	if(qualifierKeyValue==null)return null;
    	// The first recognizer that accepts the whole value is used for every piece. Later
    	// recognizers are never tried, even if that one matches none of the comma-separated
    	// pieces.
    	for(QualifierRecognizer q:allRecognizers){
    		if(q.getReference(qualifierKeyValue)!=null){
    			//GO qualifiers are handled separately
    			if(q instanceof GoQualifierRecognizer)
    				return handleGoQualifierRecognizer(qualifierKeyValue);
    			String val = qualifierKeyValue.getValue().toString();
    			// Each comma-separated piece is trimmed and checked again under the same key.
    			// Pieces the chosen recognizer rejects are dropped silently, and the link text is
    			// the returned reference rather than the raw piece.
    			String[] temp = StringTools.split(val,',');
    			// Stays null until the first piece is accepted. That first entry gets the opening
    			// text, and each later one is preceded by the separator. For the value "A, B, C"
    			// with only B rejected, the output is start, link(A), separator, link(C), end.
    			StringBuffer b = null;
    			for(int i = 0; i < temp.length; i++){
    				String reference = q.getReference(new ClcKeyValue(qualifierKeyValue.getKey(),temp[i].trim()));
    				if(reference==null) continue;
    				if(b==null){
    					b = new StringBuffer();
    					b.append(TEXT_PARTS[2]+HtmlTools.getHyperlink(q.getUrl(reference),reference));
    				}else{ 
    					b.append(TEXT_PARTS[0]);
    					b.append(HtmlTools.getHyperlink(q.getUrl(reference),reference));
    				}
    			}
    			// Returns null rather than falling through to the plain-value fallback when the
    			// whole value matched but no single piece did.
    			if(b==null) return null;
    			b.append(TEXT_PARTS[3]);
    			return new HtmlString(b.toString());
    		}
    	}
    	// When no recognizer accepts the value, it is returned unchanged as HTML, but only if its
    	// text begins with the plain-value prefix.
    	String elseVal = qualifierKeyValue.getValue()+"";
    	if(elseVal.startsWith(TEXT_PARTS[1]))return new HtmlString(qualifierKeyValue.getValue()+"");
    	return null;
    }

    /**
     * 
     * @param qualifierKeyValue
     * @return handles GO qualifiers: splits the value on slashes, then
     * splits on commas if there are multiple values
     */
    private static HtmlString handleGoQualifierRecognizer(ClcKeyValue qualifierKeyValue) {
		// The GO recognizer is fetched directly instead of reusing the instance found by the
		// caller. Both refer to the same static field.
		QualifierRecognizer qr = getGoQualifierRecognizer();
    	String valString = qualifierKeyValue.getValue().toString();
    	// Slashes split the value into groups and commas split each group into ids. For "X,Y/Z"
    	// the groups are [X,Y] and [Z], each group is joined with the separator, and the groups
    	// are then concatenated.
    	String[] values = StringTools.split(valString, '/');
    	List<String> allIds = null;
		for(int i = 0; i < values.length;i++){
			StringBuilder b = null;
			String[] twoValues = StringTools.split(values[i], ',');
			
			// Created on the first group, so it stays null only if the split produced no groups at
			// all.
			if(allIds==null)
				allIds = new ArrayList<String>();
			for(int u = 0; u < twoValues.length; u++){
				String reference = qr.getReference(new ClcKeyValue(qualifierKeyValue.getKey(),twoValues[u].trim()));
				if(reference!=null){
					if(b==null){
						b = new StringBuilder();
						// An empty reference adds no hyperlink but still starts the group, so the
						// next accepted id in the group is preceded by the separator.
						if(!reference.equals(""))
							b.append(HtmlTools.getHyperlink(qr.getUrl(reference),reference));
						else
							b.append("");
					}else{
						b.append(TEXT_PARTS[0]);
						if(!reference.equals(""))
							b.append(HtmlTools.getHyperlink(qr.getUrl(reference),reference));
						else
							b.append("");
					}
				}
			}
			// A group with no accepted id adds nothing to the list.
			if(b!=null)
				allIds.add(b.toString());
		}
		if(allIds==null)
			return null;
		// Only the first group is trimmed and given the opening text. Later groups are appended as
		// built, and nothing is added between groups.
		StringBuilder b = null;
		for(String s:allIds){
			if(b==null){
				b = new StringBuilder();
				b.append(TEXT_PARTS[2]);
				b.append(s.trim());
			}else{
				b.append("");
				b.append(s);
			}
		}
		// Null when every group was empty, which the null check on allIds above does not catch.
		if(b==null)return null;
		b.append(TEXT_PARTS[3]);
    	return new HtmlString(b.toString());
	}

    /**
     * Each getter returns the single shared instance created at class initialization, which is
     * also the instance the static helpers loop over.
     */
    public static QualifierRecognizer getCdsProteinRefQualifierRecognizer() {
        return cdsProteinRefQualifierRecognizer;
    }

    public static QualifierRecognizer getConservedDomainQualifierRecognizer() {
        return conservedDomainQualifierRecognizer;
    }

    public static QualifierRecognizer getEnsemblDbQualifierRecognizer() {
        return ensemblDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEntrezGeneDbQualifierRecognizer() {
        return entrezGeneDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEstDbQualifierRecognizer() {
        return estDbQualifierRecognizer;
    }

    public static QualifierRecognizer getInterProQualifierRecognizer() {
        return interProQualifierRecognizer;
    }

    public static QualifierRecognizer getMimDbQualifierRecognizer() {
        return mimDbQualifierRecognizer;
    }

    public static QualifierRecognizer getPdbDbQualifierRecognizer() {
        return pdbDbQualifierRecognizer;
    }

    public static QualifierRecognizer getProbeDbQualifierRecognizer() {
        return probeDbQualifierRecognizer;
    }

    public static QualifierRecognizer getSnpDbQualifierRecognizer() {
        return snpDbQualifierRecognizer;
    }

    public static QualifierRecognizer getStsDbQualifierRecognizer() {
        return stsDbQualifierRecognizer;
    }

    public static QualifierRecognizer getTaxonDbQualifierRecognizer() {
        return taxonDbQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndSwissProtQualifierRecognizer() {
        return uniProtKbAndSwissProtQualifierRecognizer;
    }

    public static QualifierRecognizer getUniProtKbAndTremblQualifierRecognizer() {
        return uniProtKbAndTremblQualifierRecognizer;
    }

    public static QualifierRecognizer getGiQualifierRecognizer() {
        return giQualifierRecognizer;
    }

    public static QualifierRecognizer getGeneCardsQualifierRecognizer() {
        return geneCardsQualifierRecognizer;
    }

    /**
     * asHtmlStringWithOutReferenceInKey checks for this recognizer's type to choose the GO path,
     * and the GO path itself uses this instance.
     */
    public static QualifierRecognizer getGoQualifierRecognizer() {
        return goQualifierRecognizer;
    }

    public static QualifierRecognizer getHugoQualifierRecognizer() {
        return hugoQualifierRecognizer;
    }

    public static QualifierRecognizer getCcdsQualifierRecognizer() {
        return ccdsQualifierRecognizer;
    }

    public static QualifierRecognizer getCosmicDbQualifierRecognizer() {
        return cosmicDbQualifierRecognizer;
    }

    public static QualifierRecognizer getEcoGeneQualifierRecognizer() {
        return ecoGeneQualifierRecognizer;
    }

    public static QualifierRecognizer getAsapQualifierRecognizer() {
        return asapQualifierRecognizer;
    }

    public static QualifierRecognizer getImgtQualifierRecognizer() {
        return imgtQualifierRecognizer;
    }

    /**
     * Text pieces: separator, plain value prefix, start and end of the HTML.
     */
    private final static String[] TEXT_PARTS = {"", "", "", ""};

    /**
     * These fields must be declared above allRecognizers, because static initializers run in
     * textual order and the array would otherwise capture null entries.
     */
    private static final QualifierRecognizer conservedDomainQualifierRecognizer=new ConservedDomainQualifierRecognizer()
    , ensemblDbQualifierRecognizer=new EnsemblDbQualifierRecognizer()
    , entrezGeneDbQualifierRecognizer=new EntrezGeneDbQualifierRecognizer()
    , estDbQualifierRecognizer=new EstDbQualifierRecognizer()
    , interProQualifierRecognizer=new InterProQualifierRecognizer()
    , mimDbQualifierRecognizer=new MimDbQualifierRecognizer()
    , pdbDbQualifierRecognizer=new PdbDbQualifierRecognizer()
    , probeDbQualifierRecognizer=new ProbeDbQualifierRecognizer()
    , snpDbQualifierRecognizer=new SnpDbQualifierRecognizer()
    , cosmicDbQualifierRecognizer=new CosmicDbQualifierRecognizer()
    , stsDbQualifierRecognizer=new StsDbQualifierRecognizer()
    , taxonDbQualifierRecognizer=new TaxonDbQualifierRecognizer()
    , uniProtKbAndSwissProtQualifierRecognizer=new UniProtKbAndSwissProtQualifierRecognizer()
    , uniProtKbAndTremblQualifierRecognizer=new UniProtKbAndTremblQualifierRecognizer()
    , cdsProteinRefQualifierRecognizer=new CdsProteinRefQualifierRecognizer()
    , giQualifierRecognizer=new GiQualifierRecognizer()
    , geneCardsQualifierRecognizer=new GeneCardsQualifierRecognizer()
    , goQualifierRecognizer=new GoQualifierRecognizer()
    , hugoQualifierRecognizer=new HugoQualifierRecognizer()
    , ccdsQualifierRecognizer=new CcdsQualifierRecognizer()
    , ecoGeneQualifierRecognizer=new EcoGeneQualifierRecognizer()
    , asapQualifierRecognizer=new AsapQualifierRecognizer()
    , imgtQualifierRecognizer=new ImgtQualifierRecognizer()
;

    /**
     * Contains a list of all different QualifierRecognizers
     */
    private final static QualifierRecognizer[] allRecognizers
        = new QualifierRecognizer[]{
            
                conservedDomainQualifierRecognizer
                ,ensemblDbQualifierRecognizer
                ,entrezGeneDbQualifierRecognizer
                ,estDbQualifierRecognizer
                ,interProQualifierRecognizer
                ,mimDbQualifierRecognizer
        ,pdbDbQualifierRecognizer
        ,probeDbQualifierRecognizer
        ,snpDbQualifierRecognizer
        ,stsDbQualifierRecognizer
        ,taxonDbQualifierRecognizer
        ,uniProtKbAndSwissProtQualifierRecognizer
        ,uniProtKbAndTremblQualifierRecognizer
        ,cdsProteinRefQualifierRecognizer
        ,giQualifierRecognizer
        ,hugoQualifierRecognizer
        ,ccdsQualifierRecognizer
        ,cosmicDbQualifierRecognizer
        ,ecoGeneQualifierRecognizer
        ,asapQualifierRecognizer
        ,imgtQualifierRecognizer
        ,goQualifierRecognizer
        ,geneCardsQualifierRecognizer
    };
	public static boolean skipChecks = false;
}
