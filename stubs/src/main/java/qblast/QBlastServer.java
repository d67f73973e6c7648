// Stand-in for the NCBI remote BLAST service (its URL API, Blast.cgi): answers on 127.0.0.1 by
// running NCBI BLAST+ on the local databases of one folder. Put runs the search at once; Get
// gives its status (READY) or its XML. A search BLAST+ refuses is answered with its message and
// no RID. Start: java -cp stubs.jar qblast.QBlastServer <port> <database folder>
package qblast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class QBlastServer {

    /** URL API parameter, BLAST+ option */
    private static final String[][] OPTIONS = {{"DATABASE", "-db"}, {"EXPECT", "-evalue"}, {"WORD_SIZE", "-word_size"},
            {"MATRIX", "-matrix"}, {"NUCL_REWARD", "-reward"}, {"NUCL_PENALTY", "-penalty"}, {"HITLIST_SIZE", "-max_target_seqs"}};

    private final File databases;
    private final HttpServer server;
    private final Map<String, byte[]> results = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger rids = new AtomicInteger();

    /** Serves on 127.0.0.1 at the port (0: any free one). */
    public QBlastServer(int port, File databases) throws IOException {
        this.databases = databases;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new QBlastServer(Integer.parseInt(args[0]), new File(args[1]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            form = exchange.getRequestURI().getRawQuery() + "&" + form;
        }
        Map<String, String> request = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer;
        byte[] xml = results.get(String.valueOf(request.get("RID")));
        if ("Put".equals(request.get("CMD"))) {
            answer = put(request);
        } else if ("SearchInfo".equals(request.get("FORMAT_OBJECT"))) {
            answer = "QBlastInfoBegin\n\tStatus=" + (xml != null ? "READY" : "UNKNOWN") + "\nQBlastInfoEnd\n";
        } else {
            // Any Get that is not SearchInfo gets the stored XML, whatever FORMAT_TYPE asks for,
            // whereas NCBI's service answers such a Get in HTML unless XML is requested.
            answer = xml != null ? new String(xml, StandardCharsets.UTF_8) : "Unknown RID";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String put(Map<String, String> request) throws IOException {
        File query = File.createTempFile("qblast", ".fasta");
        File out = File.createTempFile("qblast", ".xml");
        File errors = File.createTempFile("qblast", ".err");
        try {
            Files.write(query.toPath(), request.getOrDefault("QUERY", "").getBytes(StandardCharsets.UTF_8));
            String program = request.getOrDefault("PROGRAM", "blastn");
            List<String> command = new ArrayList<String>(List.of(program, "-query", query.getPath(), "-outfmt", "5", "-out", out.getPath()));
            if (program.equals("blastn")) {
                command.addAll(List.of("-task", "blastn"));
            }
            for (String[] option : OPTIONS) {
                String value = request.get(option[0]);
                if (value != null) {
                    command.addAll(List.of(option[1], option[0].equals("DATABASE") ? new File(databases, value).getPath() : value));
                }
            }
            String[] gaps = request.getOrDefault("GAPCOSTS", "").split(" ");
            if (gaps.length == 2) {
                command.addAll(List.of("-gapopen", gaps[0], "-gapextend", gaps[1]));
            }
            if (request.containsKey("FILTER")) {
                command.addAll(List.of(program.equals("blastn") ? "-dust" : "-seg", "F".equals(request.get("FILTER")) ? "no" : "yes"));
            }
            Process process = new ProcessBuilder(command).redirectError(errors).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (process.waitFor() != 0) {
                return new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8);
            }
            String rid = "LOCAL" + rids.incrementAndGet();
            results.put(rid, Files.readAllBytes(out.toPath()));
            // RTOE is always 1 here, whereas NCBI's service puts its own estimate there of the
            // seconds until the search is done.
            return "QBlastInfoBegin\n    RID = " + rid + "\n    RTOE = 1\nQBlastInfoEnd\n";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "Interrupted";
        } finally {
            query.delete();
            out.delete();
            errors.delete();
        }
    }
}
