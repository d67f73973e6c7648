/*
 * Reads the whole input as plain text, 1024 characters at a time, and builds one sequence from it.
 * Each chunk is checked character by character before it is appended to the builder. The first
 * disallowed character makes the method return, and nothing reaches the consumer. At end of
 * stream, the finished sequence is named after the source file, or given a fixed name when the
 * source has the CLC prefix. It then gets a history entry and is passed to the consumer. The file
 * filter accepts every file.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

public class RawSequenceImportPlugin extends SequenceImportPlugin
{
    public RawSequenceImportPlugin()
    {
    }

    public void getSequences(BufferedInputStream is, String originalName, SequenceConsumer sequenceConsumer, Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        // Without an explicit charset, InputStreamReader decodes the bytes with the platform
        // default encoding.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        char cbuffer[] = new char[1024];
        SequenceBuilder sb = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        sb.setAlphabet(null);
        // Each read returns how many chars it filled, up to 1024, or -1 at end of stream. Empty
        // input goes straight to finish with no data added.
        int read_count = br.read(cbuffer);
        while (read_count != -1)
        {
            for (int i = 0; i < read_count; i++)
            {
                char ch = cbuffer[i];
                // Only whitespace/control characters, '*', '-', digits and letters are accepted;
                // any other character aborts the import without producing a sequence
                if (ch > ' ' && ch < '*')
                    return;
                // Worked ranges: space and every char below it pass, so tabs and line breaks reach
                // the builder. '*' (42) and '-' (45) pass, while '+' (43), ',' (44) and '/' (47)
                // return. The ranges ':'..'@' and '['..'`' also return.
                if (ch > '*' && ch < '-')
                    return;
                if (ch > '-' && ch < '0')
                    return;
                if (ch > '9' && ch < 'A')
                    return;
                if (ch > 'Z' && ch < 'a')
                    return;
                // This check covers '{', '|', '}', '~' and every non-ASCII character.
                if (ch > 'z')
                    return;
            }
            // new String(cbuffer) copies all 1024 slots. After a short read, the slots past
            // read_count still hold chars from the previous read, or zeros, so the string is
            // trimmed. For example, a read of 300 keeps chars 0..299.
            String charBuffer = new String(cbuffer);
            if (read_count < 1024)
                charBuffer = charBuffer.substring(0, read_count);
            // Chunks are appended in read order. A rejected char in a later chunk still discards
            // the earlier chunks, because finish is never reached.
            sb.addSequenceData(charBuffer);
            read_count = br.read(cbuffer);
        }

        Sequence seq = sb.finish();
        // The name and history entry are set between the paired start and end no-undo calls,
        // before the sequence is handed to the consumer.
        seq.startNoUndoBlock();
        if (originalName.startsWith(SequenceImportPlugin.CLC_PREFIX))
        {
            seq.setName(STRINGS[1]);
        } else
        {
            String real_name = originalName;
            // The name is cut at the first dot, not the last, so "chr1.part.txt" becomes "chr1".
            // With no dot, or a dot at position 0 as in ".hidden", the full name is kept.
            int dot_pos = real_name.indexOf('.');
            if (dot_pos > 0)
                real_name = real_name.substring(0, dot_pos);
            seq.setName(real_name);
        }
        seq.addHistory(new HistoryEntry(STRINGS[0]));
        seq.endNoUndoBlock();
        sequenceConsumer.consume(seq);
    }

    protected ClcFileFilter createFileFilter()
    {
        // The filter has no extensions, and accept returns true for any file, so this plugin can
        // be offered for any input.
        return new ClcFileFilter(new String[0], STRINGS[1]) {

            @Override
            public boolean accept(File file)
            {
                return true;
            }

        };
    }

    public String getName()
    {
        return STRINGS[3];
    }

    public double getVersion()
    {
        // This literal is the double nearest to 0.9.
        return 0.90000000000000002D;
    }

    @Override
    public String getClassKey()
    {
        return STRINGS[2];
    }

    private static final String STRINGS[];

    static
    {
        String strings[] = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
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
            switch (i % 5)
            {
            case 0:
                key = 'C';
                break;

            case 1:
                key = '\r';
                break;

            case 2:
                key = '\002';
                break;

            case 3:
                key = 'r';
                break;

            default:
                key = '#';
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
