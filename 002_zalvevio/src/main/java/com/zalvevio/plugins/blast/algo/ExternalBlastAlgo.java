/*
 * Runs an external BLAST search as an algorithm step and reports its outcome through an
 * OutputHandler. calculate reads the chosen BlastProgram from the parameters, configures the
 * matching external BLAST, collects every input object as a query and runs the search. If the
 * search stops early, the reason is wrapped into lines and posted before the results go to
 * BlastAlgoOutputs. The static block fills the shared texts and lineSeparator once, and wrapText
 * relies on lineSeparator being set.
 */
package com.zalvevio.plugins.blast.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastFactory;
import com.zalvevio.api.base.algorithm.blast.BlastOutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.ExternalBlast;
import com.zalvevio.api.base.algorithm.blast.parameters.ExternalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.parameter.blast.BlastParameterFactory;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

public final class ExternalBlastAlgo extends Algo {
    /**
     * Platform line separator, appended to every line wrapText produces and counted against the
     * line width.
     */
    static String lineSeparator;
    /**
     * Fixed messages indexed 0 to 3: the continuation prefix for bulleted wrapping, the
     * premature-stop message and its suffix, and the algorithm name.
     */
    private static final String[] texts;
    public ExternalBlastAlgo(ApplicationContext context) {
        super(context);
    }

    /**
     * Rethrows InterruptedException unchanged so cancellation stays visible to the caller; any
     * other exception is printed and wrapped in AlgoException.
     */
    public void calculate(final OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException {
        try {
            ExternalBlastProgramAlgoParameters wrapper = new ExternalBlastProgramAlgoParameters(getParameters());
            BlastProgram program = wrapper.getBlastProgram();
            ExternalBlast blast = BlastFactory.getInstance().getExternalBlast(program);
            blast.setParameters(BlastParameterFactory.getExternalBlastParameters(program, getParameters()));
            // Drains the whole input iterator first, because the external BLAST takes all queries
            // as one list.
            KnownEndIterator it = getInputObjectsIterator();
            List<ClcObject> queries = new ArrayList<ClcObject>();
            while (it.hasNext()) {
                ClcObject obj = (ClcObject) it.next();
                queries.add(obj);
            }
            blast.setQueryObjects(queries);
            // Forwards BLAST messages and statuses to the outer handler, tagged with this
            // algorithm as their source.
            BlastOutputHandler blastOutputHandler = new BlastOutputHandler() {
                public void postMessage(String msg) {
                    handler.postMessage(msg, ExternalBlastAlgo.this);
                }

                public void postStatus(String msg) {
                    handler.postStatus(msg, ExternalBlastAlgo.this);
                }
            };

            BlastResult result = blast.blast(getApplicationContext(), getProgressMeasurer(), blastOutputHandler);
            boolean wasTableOnlyOutput = false;
            String reasonForPrematureStop = result.getReasonForPrematureStop();
            // A non-null reason means the run stopped early; the result is then output as
            // table-only.
            if (reasonForPrematureStop != null) {
                wasTableOnlyOutput = true;
                ArrayList<String> text = wrapText(reasonForPrematureStop, 80, 0, false);
                String ct = "";
                // The suffix is added only when the wrapped reason has at least one line to post
                // as a status below it.
                if (text.size() > 0)
                    ct = texts[2];
                handler.postMessage(texts[1] + ct, this);
                for (String msg : text) {
                    handler.postStatus(msg, this);
                }
            }
            BlastAlgoOutputs.outputResult(handler, result, this, wasTableOnlyOutput);
        } catch (InterruptedException ee) {
            throw ee;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AlgoException(e);
        }
    }

    /**
     * Appends spaces until the length reaches l, so zero or a negative l gives an empty string.
     */
    public static String padding(int l) {
        String res = "";
        while (res.length() < l) {
            res += " ";
        }
        return res;
    }

    /**
     * Splits str into lines of at most maxl characters including indent and separator, breaking
     * after the last space when one lies beyond the fifth character. For example, with maxl 80,
     * indent 0 and a one-character separator, lineLength is 79; a 100-character text whose last
     * space within 79 characters is at index 70 gives a 71-character line, then the remaining 29.
     */
    public static ArrayList<String> wrapText(String str, int maxl, int indent, boolean listBullet) {
        final String indentStr = padding(indent);
        ArrayList<String> alStr = new ArrayList<String>();
        String rest = str;
        String noIndentStr = "";
        int crlf_length = (noIndentStr + indentStr + lineSeparator).length();
        int lineLength = maxl - crlf_length;
        // Text no longer than maxl skips the loop and becomes one indented line.
        if (rest.length() > maxl) {
            while (rest.length() > 0) {
                //    get position of last space before lineLength chars.
                int posSpace = 5;
                // Only text longer than lineLength is searched for a space; otherwise posSpace
                // stays 5 and the whole rest is taken.
                if (rest.length() > lineLength) {
                    posSpace = rest.substring(0, lineLength).lastIndexOf(" ") + 1;
                }
                // With no usable space the line is cut hard at lineLength characters.
                String line = (rest.length() < lineLength) ? rest : ((posSpace > 5) ? rest.substring(0, posSpace) : rest.substring(0, Math.min(lineLength, rest.length())));
                rest = rest.substring(line.length());
                alStr.add(noIndentStr + indentStr + line + lineSeparator);
                // After the first line, later lines start with the continuation prefix when
                // bulleted.
                if (listBullet)
                    noIndentStr = texts[0];
            }
            return alStr;
        }
        alStr.add(indentStr + rest + lineSeparator);
        return alStr;
    }

    @Override
    public String getName() {
        return texts[3];
    }

    @Override
    public AlgoParameters createNewDefaultParameterObject() {
        AlgoParameters parameters = super.createNewDefaultParameterObject();
        // Sets defaults for every BlastProgram, not only the selected one, so switching programs
        // later finds initialized parameters.
        new ExternalBlastProgramAlgoParameters(parameters).setToDefault();
        BlastProgram[] programs = BlastProgram.values();
        for (int i = 0, programsLength = programs.length; i < programsLength;) {
            BlastProgram program = programs[i];
            BlastParameterFactory.getExternalBlastParameters(program, parameters).setToDefault();
            i++;
        }
        return parameters;
    }

    static {
        texts = new String[] { decode(""), decode(""), decode(""), decode("") };
        lineSeparator = Platform.getLineSeparator();
    }

    // Reverses the XOR encoding of an embedded string using a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
