/*
 * Creates typed properties on a JetObject owner, sets them from text and checks the parsed values,
 * including text that is rejected or read as false. Each property is made with its owner and a
 * name, registers under that name and reports each change to its owner through handleEvent with
 * the name in the event's arg. Number, boolean, vector and enumeration properties are covered,
 * along with copying values by name from one object to another.
 */
package jet.controls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;

import org.junit.jupiter.api.Test;

class JetPropertyTest {

    /** A report object that records the property changes reported to it. */
    static class Obj extends JetObject {
        /**
         * The name of the property whose change was reported last.
         */
        String changed;

        public boolean handleEvent(Event e) {
            changed = (String) e.arg;
            return true;
        }
    }

    @Test
    void valuesAreSetFromTextAndReportedToTheirObject() throws Exception {
        Obj obj = new Obj();
        JetNumber number = new JetNumber(obj, "Width", 7);
        assertEquals(7, number.get()); // unset: the default
        number.set("23.5");
        // "23.5" is taken and cut to 23, and the owner is told that "Width" changed.
        assertEquals(23, number.get());
        assertEquals("Width", obj.changed);
        assertSame(number, obj.nameToProperty("Width"));
        assertThrows(NumberFormatException.class, () -> number.set("wide"));
        // Text that is not a number throws and leaves the earlier value in place.
        assertEquals(23, number.get());

        JetBoolean bool = new JetBoolean(obj, "Bold");
        bool.set("1");
        assertTrue(bool.get());
        assertEquals(1, bool.getInt());
        // "1" reads as true, but "yes" reads as false rather than being rejected.
        bool.set("yes");
        assertFalse(bool.get());

        JetVector vector = new JetVector(obj, "Names");
        // Values joined with DELIM split into elements, and toString joins them back the same way.
        vector.set("a" + JetVector.DELIM + "b");
        assertArrayEquals(new String[] {"a", "b"}, vector.toStringArray());
        assertEquals("a" + JetVector.DELIM + "b", vector.toString());

        // a copy takes the values through their text
        Obj copy = new Obj();
        JetNumber copied = new JetNumber(copy, "Width");
        // The target comes first; the copy's "Width" has no default, so it can only hold 23 if the
        // value was carried over by name.
        JetObject.copyProperties(copy, obj);
        assertEquals(23, copied.get());
    }

    @Test
    void enumerationAndNumberRejectValuesOutOfRange() {
        // With a null owner no change is reported to anyone.
        JetEnumeration align = new JetEnumeration(null, "Alignment");
        align.add("Left", Integer.valueOf(0));
        align.add("Right", Integer.valueOf(2));
        align.set("Right");
        assertEquals(2, align.intValue());
        assertEquals("Right", align.getCurKey());
        // A key never added throws PropertyOutofRangeException, and the enumeration keeps its last
        // value.
        assertThrows(PropertyOutofRangeException.class, () -> align.set("Middle"));
        assertEquals(2, align.intValue());

        JetNumber number = new JetNumber(null, "Height");
        assertTrue(number.addToAtomicAction("23"));
        // Unlike set, which takes "23.5" and cuts it to 23, addToAtomicAction refuses any text
        // that is not a whole number.
        assertFalse(number.addToAtomicAction("23.5"));
    }
}
