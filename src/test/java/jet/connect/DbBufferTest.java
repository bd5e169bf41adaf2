/*
 * Fills a DbBuffer with records of six column types, with its temporary file sent to a JUnit
 * temporary folder, then reads every record back and compares it with one rebuilt from the same
 * index. The folder is set through the static Env.temporaryPath before a buffer is created and
 * restored in finally. One test also edits a record, pages it out to the file and back, and checks
 * the edit is kept. Two smaller tests, with one record a page, send a null binary value and a cut
 * UTF-8 string through the file.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.sql.Types;

import jet.Env;
import jet.exception.EndOfRecordsException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A buffer of 3 records a page keeping one page in memory: the others go to its temporary file
 * and come back from it.
 */
class DbBufferTest {

    @TempDir
    Path dir;

    /**
     * With 3 records a page, 10 records make pages 0 to 2 full and page 3 holding only record 9.
     */
    static final int N = 10;

    static DbColDesc[] columns() {
        return new DbColDesc[] {
            new DbColDesc("ID", Types.INTEGER, 10, 0, 1),
            new DbColDesc("NAME", Types.VARCHAR, 8, 0, 1),
            new DbColDesc("AMOUNT", Types.DECIMAL, 10, 2, 1),
            new DbColDesc("AT", Types.TIMESTAMP, 23, 3, 1),
            new DbColDesc("RATE", Types.DOUBLE, 15, 0, 1),
            new DbColDesc("PIC", Types.LONGVARBINARY, 0, 0, 1)
        };
    }

    /**
     * Each value is derived from i so the expected record can be rebuilt later. For i = 3: NAME
     * "name3", AMOUNT "3.35", AT "2020-01-04 10:00:00.3", RATE "0.75", and PIC 3 zero bytes; NAME
     * is null for 0, 4 and 8.
     */
    static void fill(Record r, int i) {
        DbValue[] v = r.getValueArray();
        v[0].setValue(String.valueOf(i));
        v[1].setValue(i % 4 == 0 ? null : "name" + i);
        v[2].setValue(i + "." + i + "5");
        v[3].setValue("2020-01-0" + (i % 9 + 1) + " 10:00:00." + i);
        v[4].setValue(String.valueOf(i / 4.0));
        ((DbBinary) v[5]).set(new byte[i]);
    }

    @Test
    void recordsSpilledToTheTemporaryFileReadBackTheSame() throws Exception {
        String tempPath = Env.temporaryPath;
        // Env.temporaryPath is shared static state, so it must be set before the buffer is made
        // and put back even when an assertion fails.
        Env.temporaryPath = dir.toString();
        try {
            fillAndReadBack();
        } finally {
            Env.temporaryPath = tempPath;
        }
    }

    void fillAndReadBack() throws Exception {
        DbRecordModel model = new DbRecordModel(columns(), (Groupable) null);
        DbBuffer buf = new DbBuffer(false, model, 0, 3, 1);
        for (int i = 0; i < N; i++) {
            Record r = model.createRecord();
            fill(r, i);
            buf.addRecord(r);
            // addRecord numbers the records from 0 in the order they are added.
            assertEquals(i, r.getRecordIndex());
        }
        buf.finish();
        // pages 0 and 1 were written out; page 2 is held and page 3 is being filled
        assertEquals(2L * 3 * buf.getRecordSize(), buf.bufFile.length());

        Record want = model.createRecord();
        Record got = model.createRecord();
        for (int i = 0; i < N; i++) {
            buf.nextRecord(got, true);
            fill(want, i);
            // The five scalar cells are compared by their text, while the binary cell is compared
            // byte by byte.
            for (int c = 0; c < 5; c++) {
                assertEquals(want.getCell(c).toString(), got.getCell(c).toString(), "record " + i + " cell " + c);
            }
            assertArrayEquals(((DbBinary) want.getCell(5)).get(), ((DbBinary) got.getCell(5)).get());
        }
        // After the tenth record the buffer has no more to give, so a further read throws.
        assertThrows(EndOfRecordsException.class, () -> buf.nextRecord(got, true));

        // a change made through the record is kept when its page goes out to the file
        got.setRecordIndex(1);
        got.refresh(true);
        got.getCell("NAME").setValue("changed");
        got.update();
        // Record 1 is on page 0 and record 7 on page 2; with one page in memory, loading record 7
        // pushes page 0 out to the file, so reading record 1 again must bring the edit back from
        // there.
        got.setRecordIndex(7);
        got.refresh(true);
        got.setRecordIndex(1);
        got.refresh(true);
        assertEquals("changed", got.getCell("NAME").toString());
        buf.clearMem();
    }

    /** One record a page and one page in memory: the first value goes out to the file. */
    String[] spilledAndReadBack(DbColDesc column, String... values) throws Exception {
        String tempPath = Env.temporaryPath;
        Env.temporaryPath = dir.toString();
        try {
            DbRecordModel model = new DbRecordModel(new DbColDesc[] {column}, (Groupable) null);
            // With one record a page, adding the second value pushes the first out to the file.
            DbBuffer buf = new DbBuffer(false, model, 0, 1, 1);
            for (String v : values) {
                Record r = model.createRecord();
                r.getCell(0).setValue(v);
                buf.addRecord(r);
            }
            buf.finish();
            String[] got = new String[values.length];
            Record r = model.createRecord();
            for (int i = 0; i < values.length; i++) {
                buf.nextRecord(r, true);
                got[i] = r.getCell(0).toString();
            }
            buf.clearMem();
            return got;
        } finally {
            Env.temporaryPath = tempPath;
        }
    }

    @Test
    void aNullBinaryValueGoesOutToTheFile() throws Exception {
        // A null binary value is read back as the text "NULL", the others as their hex digits.
        assertArrayEquals(new String[] {"NULL", "0A0B", "0C0D"},
            spilledAndReadBack(new DbColDesc("KEY", Types.BINARY, 2, 0, 1), null, "0A0B", "0C0D"));
    }

    @Test
    void utf8TextCutToThePrecisionKeepsWholeCharacters() throws Exception {
        DbColDesc name = new DbColDesc("NAME", Types.VARCHAR, 4, 0, 1);
        name.setEncodingName("UTF8");
        // The precision is 4: "aéé" takes 1 + 2 + 2 = 5 bytes in UTF-8, and cutting at 4 would
        // split the second é, so that é is dropped whole and "aé" (3 bytes) remains.
        assertArrayEquals(new String[] {"a\u00e9", "b", "c"}, spilledAndReadBack(name, "a\u00e9\u00e9", "b", "c"));
    }
}
