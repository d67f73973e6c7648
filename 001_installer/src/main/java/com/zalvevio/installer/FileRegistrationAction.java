/*
 * Adds document-type entries to the macOS application bundle's Info.plist during installation.
 * install builds the path to Info.plist and hands it to processFile. processFile copies every line
 * into a shared buffer, and after the marker comment it remembers the last icon line it saw. At
 * the first closing dict it appends one dict per file type through addAssociations and
 * addAssociation, then writes the buffer back over the same file.
 */
package com.zalvevio.installer;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileRegistrationAction implements InstallAction {

    private OutputStreamWriter writer = null;

    /**
     * Holds the entire rewritten file. It is never reset, so a second processFile call on the same
     * instance would also write out the first file's content.
     */
    private StringBuffer buffer = new StringBuffer();

    private InstallerContext context;

    /**
     * Copied verbatim, tags included, into every CFBundleTypeIconFile entry. It stays empty if no
     * matching line comes before the insertion point.
     */
    private String icnsLine = "";

    private boolean processFile(File f) {

        try {

            BufferedReader r = new BufferedReader(new FileReader(f));
            String line;

            boolean process = false;
            while ((line = r.readLine()) != null) {

                buffer.append(line);
                buffer.append("\n");
                // The comparison is on the trimmed line and must match exactly. Without the marker
                // nothing is inserted, and the file is rewritten unchanged.
                if (line.trim().equals("<!-- I4J_INSERT_DOCTYPE -->")) {
                    process = true;
                }
                if (process) {

                    // Using > 0 means ".icns" must not start the line, so a line like
                    // "<string>app.icns</string>" qualifies.
                    if (line.indexOf(".icns") > 0) {
                        icnsLine = line;
                    }

                    // The new dicts are appended after this closing tag, as siblings of the dict
                    // that closed. Turning process off keeps later dicts from getting copies.
                    if (line.trim().equals("</dict>")) {

                        // Now insert our types
                        buffer.append("\n");
                        addAssociations();

                        process = false;
                    }
                }
            }
            r.close();
            // The write happens only after the whole file has been read and the reader closed. Any
            // exception returns false, which install passes on as its result.
            BufferedWriter w = new BufferedWriter(new FileWriter(f));
            w.write(buffer.toString());
            w.flush();
            System.out.println(buffer);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addAssociations() {

        writer = new OutputStreamWriter(System.out);

        try {

            // Each call appends one dict. Extensions in one array share a single type name, while
            // newick and nexus get their own entries with repeated names.
            addAssociation(new String[]{"gbk", "gb", "gp"}, "GenBank file");
            addAssociation(new String[]{"aln"}, "Clustal Alignment");
            addAssociation(new String[]{"str", "strider"}, "DNA Strider file");
            addAssociation(new String[]{"embl", "emb"}, "Embl file");
            addAssociation(new String[]{"fa", "fsa", "fasta"}, "Fasta file");
            addAssociation(new String[]{"msf"}, "GCG Alignment");
            addAssociation(new String[]{"pro"}, "Lasergene protein sequence");
            addAssociation(new String[]{"seq"}, "Lasergene nucleotide sequence");
            addAssociation(new String[]{"cif"}, "Macromolecular Crystallographic Info file");
            addAssociation(new String[]{"nwk"}, "Newick file");
            addAssociation(new String[]{"newick"}, "Newick file");
            addAssociation(new String[]{"nxs"}, "Nexus data");
            addAssociation(new String[]{"nexus"}, "Nexus data");
            addAssociation(new String[]{"pir"}, "PIR");
            addAssociation(new String[]{"phy"}, "Phylip Alignment");
            addAssociation(new String[]{"txt", "text"}, "Plain Text");
            addAssociation(new String[]{"pdb"}, "Protein Data Bank");
            addAssociation(new String[]{"sdn"}, "Staden Sequence");
            addAssociation(new String[]{"swp"}, "SwissProt");
            addAssociation(new String[]{"abi", "ab1", "scf", "phd"}, "Trace File");
            addAssociation(new String[]{"zip"}, "Zip Archive");

            writer.flush();

        } catch (Exception ee) {

            ee.printStackTrace();
        }
        
    }

    /**
     * For example, {"aln"} with "Clustal Alignment" yields a dict with one extension string, the
     * saved icon line, that name, and the role Viewer.
     */
    private void addAssociation(String[] ext, String description) throws IOException {
        buffer.append("<dict>\n");
        buffer.append("<key>CFBundleTypeExtensions</key>\n");
        buffer.append("<array>\n");
        for (int i = 0; i < ext.length; i++) {
            buffer.append("<string>" + ext[i] + "</string>\n");
        }
        buffer.append("</array>\n");
        buffer.append("<key>CFBundleTypeIconFile</key>\n");
        buffer.append(icnsLine + "\n");
        buffer.append("<key>CFBundleTypeName</key>\n");
        buffer.append("<string>" + description + "</string>\n");
        buffer.append("<key>CFBundleTypeRole</key>\n");
        buffer.append("<string>Viewer</string>\n");
        buffer.append("</dict>\n");
    }

    public static void main(String[] args) {

        FileRegistrationAction test = new FileRegistrationAction();
        test.processFile(new File("/Users/example-user/Desktop/Info.plist"));

    }

    public boolean install(InstallerContext context) throws UserCanceledException {

        this.context = context;
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("mac os x")) {

            // Get information for Mac
            String appName = context.getCompilerVariable("PRODUCT_NAME");
            File installDir = context.getInstallationDirectory();
            // With installation directory /Applications and product name Foo, this gives
            // "/Applications/Foo.app/Contents/Info.plist".
            String pathname = installDir + "/" +  appName + ".app/Contents/Info.plist";
            File f = new File(pathname);

            boolean success = processFile(f);

            return success;

        }

        // Other systems have no plist, so install reports success without touching files.
        return true;
    }

    public void rollback(InstallerContext context) {

    }

    public void init(Context context) {

    }

    public boolean isRollbackSupported() {
        // Because rollback does nothing, the plist edits remain even if a later installer step
        // fails.
        return false;
    }
}
