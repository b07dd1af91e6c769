/*
 * Reads one row of many SQL types into a Record and checks each typed getter by column name or
 * number, including NULLs and an unknown column.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

class RecordTest {
    @Test
    void readsTypedValuesByColumnNameOrNumber() throws Exception{
        DB db = DB.getDB("Records");
        db.update("CREATE TABLE tblTypes(fldInt INT, fldName VARCHAR(50), fldBit BIT, fldTiny TINYINT, fldSmall SMALLINT,"
                +" fldBig BIGINT, fldReal REAL, fldFloat FLOAT, fldWhen DATETIME, fldNothing DATETIME, fldDay DATE)");
        db.update("INSERT INTO tblTypes VALUES (42, 'Ann', 1, 7, 300, 5000000000, 1.5, 2.25, '2024-02-29T13:45:30', NULL, '2024-02-29')");
        ResultSet rs = db.select("SELECT * FROM tblTypes");
        rs.next();
        Record r = new Record();
        r.fromResultSet(rs);
        // The reads below are expected to work after the result set is closed, from the values the
        // Record took from the row.
        rs.commit();

        assertEquals(42, r.getObject("fldInt"));
        // Column numbers start at 1, so 1 is fldInt; names match in any case.
        assertEquals(42, r.getInt(1));
        assertEquals("Ann", r.getString("FLDNAME"));
        assertTrue(r.getBoolean("fldBit"));
        assertEquals(7, r.getByte("fldTiny"));
        assertEquals(300, r.getShort("fldSmall"));
        assertEquals(5000000000L, r.getLong("fldBig"));
        assertEquals(1.5f, r.getFloat("fldReal"));
        assertEquals(2.25, r.getDouble("fldFloat"));
        // GregorianCalendar months start at 0, hence the constant; this calendar is in the local
        // zone, which the DATETIME read must match.
        Calendar when = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 45, 30);
        assertEquals(when, r.getCalendar("fldWhen"));
        assertEquals(when.getTime(), r.getDate("fldWhen"));
        assertNull(r.getDate("fldNothing"));
        assertNull(r.getString("fldNothing"));
        // A DATE reads as midnight of its day.
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29), r.getCalendar("fldDay"));
        // Column 12 is past the 11 columns and gives null.
        assertNull(r.getObject(12));

        String printed = Console.of(() -> assertNull(r.getObject("fldUnknown")));
        assertTrue(printed.contains("Unknown attrib: fldUnknown"), printed);
        db.close();
    }
}
