/*
 * Writes a label's property stream by hand and reads it into a DSTemplate under two file versions,
 * to check that the older version turns the Bold and Italic flags into one FontStyle value. For
 * each property the stream holds a type code, the name, two change-by flags and the value. The
 * same bytes are read both times; only the version set on the input differs.
 */
package jet.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import jet.datastream.DSTemplate;
import jet.ie.io.PJFDataInput;

class ChangedPropertiesTest {

    /** Reads a chart label's Bold and Italic flags, as written by a file of the given version. */
    static DSTemplate readLabel(int version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The number of property entries that follow, one for Bold and one for Italic.
        out.writeShort(2);
        for (String name : new String[] {"Bold", "Italic"}) {
            out.writeShort(1); // boolean
            out.writeUTF(name);
            out.writeBoolean(false); // no change-by object
            out.writeBoolean(false); // not changed by another
            out.writeBoolean(true);
        }
        PJFDataInput in = new PJFDataInput(new ByteArrayInputStream(bytes.toByteArray()));
        in.setVersion(version);
        DSTemplate label = new DSTemplate(69);
        label.readProperties(in, null);
        return label;
    }

    @Test
    void oldLabelFontFlagsBecomeTheFontStyle() throws Exception {
        // 131090 is one below 131091, the version read next, which keeps both flags as they are.
        DSTemplate old = readLabel(131090);
        assertNull(old.getPropertyByName("Bold"));
        // Bold and Italic both true give 3, that is Font.BOLD (1) plus Font.ITALIC (2).
        assertEquals(Integer.valueOf(3), old.getPropertyByName("FontStyle").getNormalObject()); // bold italic

        DSTemplate current = readLabel(131091);
        assertEquals(Boolean.TRUE, current.getPropertyByName("Bold").getNormalObject());
        assertNull(current.getPropertyByName("FontStyle"));
    }
}
