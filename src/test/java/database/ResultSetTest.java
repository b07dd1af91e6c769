/*
 * Checks the result sets that select returns: scrolling like a JDBC one, null on bad SQL, commit
 * closing the statement too, and the report of one left open too long.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import org.junit.jupiter.api.Test;

class ResultSetTest {
    @Test
    void selectGivesTheRowsAsAJdbcResultSet() throws Exception{
        DB db = DB.getDB("Selects");
        db.update("CREATE TABLE tblRows(fldID INT, fldName VARCHAR(50))");
        db.update("INSERT INTO tblRows VALUES (1, 'one'), (2, 'two')");
        java.sql.ResultSet rs = db.select("SELECT * FROM tblRows ORDER BY fldID");
        assertTrue(rs.next());
        assertEquals("one", rs.getString("fldName"));
        // last and previous need a scrollable cursor; the second row holds 2 in its first column.
        assertTrue(rs.last());
        assertEquals(2, rs.getInt(1));
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt("fldID"));

        String printed = Console.of(() -> assertNull(db.select("SELECT * FROM tblNoSuchTable")));
        assertTrue(printed.contains("[Database: Selects] SQL Error in statement: SELECT * FROM tblNoSuchTable"), printed);
        db.close();
    }

    @Test
    void commitClosesTheResultSetAndItsStatement() throws Exception{
        DB db = DB.getDB("Commits");
        ResultSet rs = db.select("SELECT 1");
        Statement statement = rs.getStatement();
        rs.commit();
        assertTrue(rs.isClosed());
        assertTrue(statement.isClosed());
        db.close();
    }

    @Test
    void aResultSetLeftOpenTooLongIsReportedWithItsSql() throws Exception{
        DB db = DB.getDB("LeftOpen");
        // The open-time limit is in seconds. At 1, with a 1.5 s sleep, only a result set that is
        // still open gets reported; the limit is set back to 10 before the assertions.
        DEBUG.resultSetOpenTime = 1;
        String printed = Console.of(() -> {
            db.select("SELECT 1 AS fldLeftOpen");
            db.select("SELECT 2 AS fldCommitted").commit();
            db.select("SELECT 3 AS fldClosed").close();
            Thread.sleep(1500);
        });
        DEBUG.resultSetOpenTime = 10;
        assertTrue(printed.contains("[Database] ResultSet still open after 1 seconds: SELECT 1 AS fldLeftOpen"), printed);
        // Both commit and close stop the report.
        assertFalse(printed.contains("still open after 1 seconds: SELECT 2"), printed);
        assertFalse(printed.contains("still open after 1 seconds: SELECT 3"), printed);
        db.close();
    }
}
