/*
 * Exercises DB against throwaway tables: opening by name with or without a login or host, the
 * static calls that act on a default database, updates that return identity keys, transactions,
 * and reopening a closed name. Each test works under its own database name and closes what it
 * opened.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DBTest {
    /**
     * Counts rows with a one-row COUNT(*) query; commit() closes the result set and its statement,
     * so the helper leaves nothing open.
     */
    private static int count(DB db, String table) throws Exception{
        ResultSet rs = db.select("SELECT COUNT(*) FROM "+table);
        rs.next();
        int n = rs.getInt(1);
        rs.commit();
        return n;
    }

    @Test
    void opensByNameAndGivesTheSameOneBackInAnyCase(){
        DB trusted = DB.getDB("Names");
        assertNotNull(trusted);
        assertEquals("Names", trusted.getName());
        // Names match in any case, so "nAMES" gives back the very object opened as "Names".
        assertSame(trusted, DB.getDB("nAMES"));
        trusted.close();

        DB login = DB.getDB("Logins", "sa", "secret");
        assertNotNull(login);
        login.close();
        assertNull(DB.getDB("Logins", "sa", "wrong"), "a refused login gives null");
        DB hosted = DB.getDB("Logins", "localhost", 1433, "SQLEXPRESS", "sa", "secret");
        assertNotNull(hosted);
        hosted.close();
    }

    @Test
    void staticCallsWorkOnTheDefaultDatabaseAndOnlyThen() throws Exception{
        // The cast picks the DB overload, because a bare null would be ambiguous with
        // setDefaultDB(String). With no default set, the static calls give null, false or -1, and
        // the others must return without throwing.
        DB.setDefaultDB((DB) null);
        assertNull(DB.Select("SELECT 1"));
        assertFalse(DB.Update("CREATE TABLE tblNothing(fldID INT)"));
        assertEquals(-1, DB.GetAutoKey());
        DB.SetAutocommit(false);
        DB.Begin();
        DB.Commit();
        DB.Rollback();
        DB.Close();

        assertTrue(DB.setDefaultDB("Default1"));
        assertTrue(DB.setDefaultDB("Default2", "sa", "secret"));
        assertTrue(DB.setDefaultDB("Default3", "localhost", 1433, "SQLEXPRESS", "sa", "secret"));
        DB db = DB.getDB("Default4");
        DB.setDefaultDB(db);
        assertTrue(DB.Update("CREATE TABLE tblStatic(fldID INT IDENTITY(1,1) PRIMARY KEY, fldName VARCHAR(50))"));
        assertTrue(DB.Update("INSERT INTO tblStatic(fldName) VALUES ('a')"));
        assertEquals(1, DB.GetAutoKey());
        DB.Begin();
        DB.Update("INSERT INTO tblStatic(fldName) VALUES ('b')");
        DB.Commit();
        DB.SetAutocommit(false);
        DB.Update("INSERT INTO tblStatic(fldName) VALUES ('c')");
        DB.Rollback();
        DB.SetAutocommit(true);
        // Of a, b and c, only c was rolled back, so the rows read are a and then b, with no third.
        ResultSet rs = DB.Select("SELECT fldName FROM tblStatic ORDER BY fldID");
        assertTrue(rs.next());
        assertTrue(rs.next());
        assertEquals("b", rs.getString("fldName"));
        assertFalse(rs.next());
        rs.commit();
        DB.Close();
        // DB.Close closed the default database, so asking for its name again opens a fresh object.
        assertNotSame(db, DB.getDB("Default4"));
        for(String name : new String[]{"Default1", "Default2", "Default3", "Default4"}) DB.getDB(name).close();
    }

    @Test
    void updateChangesDataAndGivesTheIdentityKey() throws Exception{
        DB db = DB.getDB("Updates");
        assertTrue(db.update("CREATE TABLE tblKeys(fldID INT IDENTITY(1,1) PRIMARY KEY, fldName VARCHAR(50))"));
        db.update("INSERT INTO tblKeys(fldName) VALUES ('a')");
        assertTrue(db.update("INSERT INTO tblKeys(fldName) VALUES ('b')"));
        // 'a' got key 1 and 'b' got key 2; after key 1 is deleted, one row is left.
        assertEquals(2, db.getAutoKey());
        assertTrue(db.update("DELETE FROM tblKeys WHERE fldID = 1"));
        assertEquals(1, count(db, "tblKeys"));

        // A statement on a missing table gives false, and the error is printed with the database
        // name and the SQL.
        String printed = Console.of(() -> assertFalse(db.update("INSERT INTO tblMissing(fldName) VALUES ('c')")));
        assertTrue(printed.contains("[Database: Updates] SQL Error in statement: INSERT INTO tblMissing"), printed);
        db.close();
    }

    @Test
    void rolledBackChangesAreGoneAndCommittedOnesStay() throws Exception{
        DB db = DB.getDB("Transactions");
        db.update("CREATE TABLE tblMoves(fldID INT)");
        db.begin();
        db.update("INSERT INTO tblMoves VALUES (1)");
        db.rollback();
        assertEquals(0, count(db, "tblMoves"));
        db.begin();
        db.update("INSERT INTO tblMoves VALUES (2)");
        db.commit();
        db.setAutocommit(false);
        db.update("INSERT INTO tblMoves VALUES (3)");
        db.rollback();
        db.setAutocommit(true);
        db.update("INSERT INTO tblMoves VALUES (4)");
        // Rollback with autocommit on undoes nothing: 1 and 3 were rolled back, 2 was committed
        // and 4 stays, so the count is 2.
        db.rollback();
        assertEquals(2, count(db, "tblMoves"));
        db.close();
    }

    @Test
    void aClosedNameCanBeOpenedAgain() throws Exception{
        DB db = DB.getDB("Reopened");
        db.update("CREATE TABLE tblKept(fldID INT)");
        db.update("INSERT INTO tblKept VALUES (1)");
        db.close();
        DB again = DB.getDB("Reopened");
        // The object is new, yet the data written before close is still there when the name is
        // opened again.
        assertNotSame(db, again);
        assertEquals(1, count(again, "tblKept"));
        again.close();
    }
}
