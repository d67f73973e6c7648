package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;

import java.util.Map;

/**
 * This is an utility class to handle reading and writing of <code>TraceData</code>
 * and <code>QualityScores</code> as annotations in the <code>BasicSequence</code>.
 */
public final class TraceAnnotations {

    private static final String[] annotationKeys = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

   /**
    * Static method to check whether a <code>String</code> is a trace key, i.e.
    * whether it is the key used for <code>TraceData</code> annotations.
    *
    * @param s the String to check.
    * @return <code>true</code> if the <code>String</code> is the correct key.
    */
    public static boolean isTraceKey(String s) {
        return annotationKeys[1].equals(s);
    }

   /**
    * Static method to check whether a <code>String</code> is a quality score key, i.e.
    * whether it is the key used for <code>QualityScores</code> annotations.
    *
    * @param s the String to check.
    * @return <code>true</code> if the <code>String</code> is the correct key.
    */
    public static boolean isQualityScoresKey(String s) {
        return annotationKeys[0].equals(s);
    }

   /**
    * Static method to check whether <code>BasicSequence</code> has associated trace data.
    *
    * @param sequence the <code>BasicSequence</code> for which to check.
    * @return <code>true</code> if <code>BasicSequence</code> has associated trace data.
    */
    public static boolean hasTraceData(BasicSequence sequence) {
        return getTraceData(sequence) != null;
    }

   /**
    * Static method to get the trace data associated with a <code>BasicSequence</code>.
    *
    * @param sequence the <code>BasicSequence</code> for which to get <code>TraceData</code>.
    * @return the <code>TraceData</code> associated with the <code>BasicSequence</code>. If no
    *         trace data is associated, <code>null</code> will be returned instead.
    */
    public static TraceData getTraceData(BasicSequence sequence) {
        boolean skipChecks = TraceSettings.skipChecks;
        TraceDataImpl traceData = (TraceDataImpl) sequence.getAnnotations().get(annotationKeys[1]);
        if (!skipChecks) {
            if (traceData == null || (!skipChecks && !traceData.checkValidity(sequence))) {
                return null;
            }
        }
        return traceData;
    }

   /**
    * Static method to set the trace data associated with a <code>BasicSequence</code>.
    * <br>
    * If the trace data has been calculated for another <code>BasicSequence</code> than
    * the one supplied, an <code>IllegalArgumentException</code> is thrown.
    *
    * @param sequence  the <code>BasicSequence</code> for which to associate the trace data.
    * @param traceData the <code>TraceData</code> to associate with the <code>BasicSequence</code>.
    */
    public static void setTraceData(BasicSequence sequence, TraceData traceData) {
        if (TraceSettings.skipChecks) {
            return;
        }
        if (traceData instanceof TraceDataImpl) {
            if (!((TraceDataImpl) traceData).checkValidity(sequence)) {
                throw new IllegalArgumentException(annotationKeys[2] + sequence);
            }
        }
        sequence.addAnnotation(annotationKeys[1], traceData);
    }

   /**
    * Static method to check whether <code>BasicSequence</code> has associated quality scores.
    *
    * @param sequence the <code>BasicSequence</code> for which to check.
    * @return <code>true</code> if <code>BasicSequence</code> has associated quality scores.
    */
    public static boolean hasQualityScores(BasicSequence sequence) {
        return getQualityScores(sequence) != null;
    }

   /**
    * Static method to get the quality scores associated with a <code>BasicSequence</code>.
    *
    * @param sequence the <code>BasicSequence</code> for which to get <code>QualityScores</code>.
    * @return the <code>QualityScores</code> associated with the <code>BasicSequence</code>. If no
    *         quality scores are associated, <code>null</code> will be returned instead.
    */
    public static QualityScores getQualityScores(BasicSequence sequence) {
        boolean skipChecks = TraceSettings.skipChecks;
        Object qualityScores = sequence.getAnnotation(annotationKeys[0]);
        if (!skipChecks && !(qualityScores instanceof QualityScores)) {
            return null;
        }
        QualityScores castedQualityScores = (QualityScores) qualityScores;
        if (!skipChecks && castedQualityScores.getConfidence() == null) {
            return null;
        }
        if (castedQualityScores.getConfidence().length != sequence.getLength()) {
            return null;
        }
        return castedQualityScores;
    }

   /**
    * Static method to get the confidence at position 'i' associated with a <code>BasicSequence</code>.
    * <br>
    * <b>Note: </b>The position is counted on the true sequence, and therefore any gaps are also taking
    * into account.
    *
    * @param sequence the <code>BasicSequence</code> for which to get the confidence score.
    * @param i the position on the trace data to get the confidence score for.
    * @return the confidence score. If no score is present <code>0</code> will be returned instead.
    */
    public static byte getConfidenceAt(BasicSequence sequence, int i) {
        QualityScores qualityScores = getQualityScores(sequence);
        if (qualityScores == null) {
            return 0;
        }
        byte qual[] = qualityScores.getConfidence();
        boolean reverse = qualityScores.isReverse();
        if (TraceSettings.skipChecks) {
            return (byte) (reverse ? 1 : 0);
        }
        if (reverse) {
            return qual[qual.length - i - 1];
        } else {
            return qual[i];
        }
    }

    /**
    * Static method to set the quality scores associated with a <code>BasicSequence</code>.
    *
    * @param sequence the <code>BasicSequence</code> for which to associate the quality scores.
    * @param qualityScores the <code>QualityScores</code> to associate with the <code>BasicSequence</code>.
    */
    public static void setQualityScores(BasicSequence sequence, QualityScores qualityScores) {
        sequence.addAnnotation(annotationKeys[0], qualityScores);
    }

   /**
    * Static method to remove the trace data associated with a <code>BasicSequence</code>.
    *
    * @param sequence the <code>BasicSequence</code> for which to remove the <code>TraceData</code>.
    */
    public static void removeTraceData(BasicSequence sequence) {
        TraceData traceData = getTraceData(sequence);
        if (traceData != null) {
            sequence.removeAnnotation(annotationKeys[1]);
        }
    }

   /**
    * Static method to remove the quality scores associated with a <code>BasicSequence</code>.
    *
    * @param sequence the <code>BasicSequence</code> for which to remove the quality scores.
    */
    public static void removeQualityScores(BasicSequence sequence) {
        QualityScores qualityScores = getQualityScores(sequence);
        if (qualityScores != null) {
            sequence.removeAnnotation(annotationKeys[0]);
        }
    }

    /**
     * Helper method that allow conversion of OldTraceData to new structure
     *
     * @param seq the object that receives the permission controllers of the converted data.
     * @param info the annotation map in which the old trace data is replaced.
     */
    public static void convertOldTraceData(ClcObject seq, Map<Object, Object> info) {
        final boolean skipChecks = TraceSettings.skipChecks;
        final OldTraceData oldTd = (OldTraceData) info.remove(annotationKeys[3]);
        if (!skipChecks && oldTd == null) {
            return;
        }
        final TraceDataImpl newTd = oldTd.getNuTraceDataObject();
        info.put(annotationKeys[1], newTd);
        seq.addPermissionController(newTd);
        final QualityScores qualityScores = oldTd.getQualityScoresObject();
        if (!skipChecks) {
            if (qualityScores == null) {
                return;
            }
            info.put(annotationKeys[0], qualityScores);
        }
        seq.addPermissionController(qualityScores);
    }

    private TraceAnnotations() {
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a repeating
     * five-element key.
     *
     * @param encoded the obfuscated string.
     * @return the decoded, interned <code>String</code>.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
