/*
 * Replaces the local run with a loop over the queries. Each query is sent with the program's
 * options translated by urlParameters, polled through status until it leaves WAITING, and fetched
 * as XML that the inherited toList converts. The first refusal or failure sets reason, which ends
 * the loop, and the BlastResult carries the outputs collected before that point together with the
 * reason. All HTTP goes through request, as one form-encoded POST per call on a single shared
 * client.
 */
package com.zalvevio.plugins.blast.algo;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalvevio.api.base.algorithm.ProgressMeasurer;
import com.zalvevio.api.base.algorithm.blast.BlastOutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.ExternalBlast;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A search by the remote BLAST service through its URL API, one query at a time: Put the search,
 * ask for its status until it is ready, Get the XML result. The service's address is the setting
 * {@value #URL_PROPERTY}; by default the stand-in service on this machine (see README.md). When the service refuses or fails a search, the search stops there and
 * the results so far are kept, with the reason.
 */
public class RemoteBlastRunner extends BlastPlusRunner implements ExternalBlast {

    public static final String URL_PROPERTY = "zalvevio.blast.url";
    private static final String DEFAULT_URL = "http://localhost:8765/Blast.cgi";
    /**
     * Ten seconds pass between status requests; a search that stays WAITING is polled with no
     * limit.
     */
    private static final long POLL_MILLIS = 10000;
    /** BLAST+ option, URL API parameter */
    private static final String[][] URL_PARAMETERS = {{"-db", "DATABASE"}, {"-evalue", "EXPECT"},
            {"-word_size", "WORD_SIZE"}, {"-matrix", "MATRIX"}, {"-reward", "NUCL_REWARD"},
            {"-penalty", "NUCL_PENALTY"}, {"-max_target_seqs", "HITLIST_SIZE"}};

    private final HttpClient client = HttpClient.newHttpClient();

    public RemoteBlastRunner(BlastProgram program) {
        super(program);
    }

    @Override
    public BlastResult blast(ApplicationContext context, ProgressMeasurer progress, BlastOutputHandler handler) throws Exception {
        List<BlastOutput> outputs = new ArrayList<BlastOutput>();
        String reason = null;
        for (int i = 0; i < queries.size() && reason == null; i++) {
            Sequence query = queries.get(i);
            handler.postStatus("Searching " + query.getName() + " (" + (i + 1) + " of " + queries.size() + ")");
            Map<String, String> put = urlParameters();
            put.put("CMD", "Put");
            put.put("QUERY", toFasta(Collections.singletonList(query)));
            String answer = request(put);
            // An answer without an RID line means the Put was not accepted, and the answer's text
            // becomes the reason.
            Matcher rid = Pattern.compile("RID = (\\S+)").matcher(answer);
            if (!rid.find()) {
                reason = "The BLAST service did not take the search of " + query.getName() + ": " + answer.trim();
                break;
            }
            String status;
            // Any status other than WAITING ends the polling; a reply without a Status line counts
            // as UNKNOWN and so fails the check below.
            while ((status = status(rid.group(1))).equals("WAITING")) {
                Thread.sleep(POLL_MILLIS);
            }
            if (!status.equals("READY")) {
                reason = "The BLAST search of " + query.getName() + " ended with status " + status;
                break;
            }
            Map<String, String> get = new LinkedHashMap<String, String>();
            get.put("CMD", "Get");
            get.put("FORMAT_TYPE", "XML");
            get.put("RID", rid.group(1));
            byte[] xml = request(get).getBytes(StandardCharsets.UTF_8);
            // The RID serves as the result's database id, and only the single output for this
            // query is kept.
            outputs.add(toList(xml, rid.group(1), Collections.singletonList(query)).getBlastOutput(0));
            // Fraction of queries done: the second of four gives 0.5.
            progress.setProgress((i + 1.0) / queries.size());
        }
        BlastOutputList list = new BlastOutputList(outputs);
        // Counts results, not queries, so stopping at the third of five gives "BLAST of 2
        // sequences".
        list.setName("BLAST of " + outputs.size() + " sequences");
        return new BlastResult(list, reason);
    }

    private String status(String rid) throws Exception {
        Map<String, String> get = new LinkedHashMap<String, String>();
        get.put("CMD", "Get");
        get.put("FORMAT_OBJECT", "SearchInfo");
        get.put("RID", rid);
        Matcher status = Pattern.compile("Status=(\\w+)").matcher(request(get));
        return status.find() ? status.group(1) : "UNKNOWN";
    }

    /** The program's parameters as URL API parameters. */
    private Map<String, String> urlParameters() {
        Map<String, String> options = parameters.getOptions();
        Map<String, String> result = new LinkedHashMap<String, String>();
        result.put("PROGRAM", program.name());
        for (String[] name : URL_PARAMETERS) {
            if (options.containsKey(name[0])) {
                result.put(name[1], options.get(name[0]));
            }
        }
        if (options.containsKey("-gapopen")) {
            // Gap open and gap extend are joined into one value: -gapopen 11 and -gapextend 1 give
            // "11 1".
            result.put("GAPCOSTS", options.get("-gapopen") + " " + options.get("-gapextend"));
        }
        String filter = options.containsKey("-dust") ? options.get("-dust") : options.get("-seg");
        // The dust option decides when present, else seg; only "no" turns filtering off, and a
        // missing option gives L.
        result.put("FILTER", "no".equals(filter) ? "F" : "L");
        return result;
    }

    private String request(Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Values are URL-encoded while keys are sent as they are; the map's insertion order
            // sets the field order.
            body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        // The property is read on each request, so a change applies from the next call.
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty(URL_PROPERTY, DEFAULT_URL)))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        // The body is returned whatever the HTTP status; a refusal shows up as text without an RID
        // or Status line.
        return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
