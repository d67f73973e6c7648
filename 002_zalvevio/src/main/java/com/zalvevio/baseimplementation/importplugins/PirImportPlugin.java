/*
 * Imports PIR-format sequences by passing the whole input stream to PirSequenceReader, which
 * parses it and sends each sequence to the given consumer. A PirFileFilter decides which files
 * this plugin is offered. The plugin's class key and display name come from a static string table
 * that is built once, when the class loads.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

public class PirImportPlugin extends SequenceImportPlugin
{
    public PirImportPlugin()
    {
    }

    public ClcFileFilter createFileFilter()
    {
        return new PirFileFilter();
    }

    public void getSequences(BufferedInputStream is, String originalName, SequenceConsumer sequenceConsumer, Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        // All parsing and delivery to the consumer happen inside the reader. Any IOException or
        // ParseException it throws goes straight to the caller.
        PirSequenceReader.read(is, sequenceConsumer);
    }

    @Override
    public String getClassKey()
    {
        return STRINGS[0];
    }

    public double getVersion()
    {
        return 1.0D;
    }

    public String getName()
    {
        return STRINGS[1];
    }

    private static final String STRINGS[];

    static
    {
        // Entries are decoded into a local array, which is assigned to the final field only after
        // every slot is filled. As a result, getClassKey and getName always read a complete table.
        String strings[] = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    // Removes the XOR mask from an embedded string constant
    private static String decode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            char key;
            // The key repeats every five characters: position 0 and position 5 both use the first
            // case, and position 7 uses the third.
            switch (i % 5)
            {
            case 0:
                key = 'I';
                break;

            case 1:
                key = 'p';
                break;

            case 2:
                key = 'a';
                break;

            case 3:
                key = 'p';
                break;

            default:
                key = '\'';
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        // Because of interning, equal decoded text returns one shared String instance.
        return new String(chars).intern();
    }
}
