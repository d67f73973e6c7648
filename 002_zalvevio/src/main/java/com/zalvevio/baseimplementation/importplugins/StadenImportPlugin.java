/*
 * Imports one Staden-format file as a single sequence using StadenSequenceReader, then closes the
 * input stream. The result array depends on the static flag FastaImportPlugin.flowFlag, which is
 * shared state read on each call. When the flag is false, an empty sequence is rejected and the
 * array holds just the sequence. When it is true, the array length equals the sequence length, and
 * only index 0 is set.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

public class StadenImportPlugin extends ImportPlugin
{
    public StadenImportPlugin()
    {
    }

    public ClcFileFilter createFileFilter()
    {
        return new StadenFileFilter();
    }

    public ClcObject[] doImport(BufferedInputStream inputStream, String name, Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        // The reader receives the source name together with the stream.
        Sequence sequence = StadenSequenceReader.read(inputStream, name);
        int count;
        // The close comes after reading and before the length check, so the stream is already
        // closed when the empty-sequence ParseException is thrown.
        inputStream.close();
        count = sequence.getLength();
        if(!FastaImportPlugin.flowFlag)
        {
            // A zero-length sequence is rejected with error offset 0, pointing at the start of the
            // input.
            if(count == 0)
                throw new ParseException(STRINGS[0], 0);
            // Resetting count to 1 makes the array hold exactly the one sequence, whatever its
            // length.
            count = 1;
        }
        ClcObject objects[] = new ClcObject[count];
        // When the flag is set, every slot after index 0 stays null.
        objects[0] = sequence;
        return objects;
    }

    public double getVersion()
    {
        return 1.0D;
    }

    public String getName()
    {
        return STRINGS[2];
    }

    @Override
    public String getClassKey()
    {
        return STRINGS[1];
    }

    private static final String STRINGS[];

    static
    {
        String strings[] = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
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
            switch(i % 5)
            {
            case 0:
                key = '\177';
                break;

            case 1:
                key = '#';
                break;

            case 2:
                key = '~';
                break;

            case 3:
                key = 'a';
                break;

            default:
                key = '\023';
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
