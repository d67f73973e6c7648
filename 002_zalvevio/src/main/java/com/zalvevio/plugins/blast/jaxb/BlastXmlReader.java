/*
 * Turns a stream of BLAST XML into a BlastOutput tree by running JAXB over a SAX parser that
 * neither fetches the external DTD nor resolves external entities. The JAXB context is built once
 * on first use and then reused. The whole read is synchronized, so concurrent callers run one at a
 * time.
 */
package com.zalvevio.plugins.blast.jaxb;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads BLAST XML output ({@code -outfmt 5}) into its JAXB classes. The DTD the document names
 * (on the NCBI web site) is not loaded.
 */
public final class BlastXmlReader {

    /**
     * Built lazily inside the synchronized read, so it needs no separate locking.
     */
    private static JAXBContext context;

    private BlastXmlReader() {
    }

    public static synchronized BlastOutput read(InputStream in) throws Exception {
        if (context == null) {
            context = JAXBContext.newInstance(BlastOutput.class);
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // JAXB matches elements by namespace and local name, which a SAX source reports only when
        // the parser is namespace-aware.
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        try {
            return (BlastOutput) context.createUnmarshaller().unmarshal(new SAXSource(reader, new InputSource(in)));
        } catch (JAXBException e) {
            // Only JAXB failures are wrapped here; errors from setting up the parser above
            // propagate unchanged.
            throw new Exception("Not a BLAST XML result", e);
        }
    }
}
