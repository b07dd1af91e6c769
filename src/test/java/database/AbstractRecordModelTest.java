/*
 * Runs a model through a whole save cycle against the database Models: two inserts, an update
 * whose value holds a quote, a delete, then failures that must come back as false and not as
 * exceptions. names() reads tblPets back in key order, so each step can be checked as one joined
 * string. The checks share tables and run in order, so later steps rely on the rows that earlier
 * ones left.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AbstractRecordModelTest {
    /** A model that gives no SQL for any operation */
    public static class ReadOnlyPet extends AbstractRecordModel {
        @Override
        protected void fromRecordHook(Record r){
        }
    }

    /**
     * Joins each name with a trailing semicolon in fldID order, then commits to close the result
     * set and its statement.
     */
    private static String names(){
        ResultSet rs = DB.Select("SELECT * FROM tblPets ORDER BY fldID");
        RecordIterator it = new RecordIterator(rs, Pet.class);
        String names = "";
        while(it.next()) names += ((Pet) it.current()).name+";";
        rs.commit();
        return names;
    }

    @Test
    void savesInsertsThenUpdatesAndDeletes(){
        DB.setDefaultDB("Models");
        Pet.createTable();
        Pet bella = new Pet("Bella");
        Pet max = new Pet("Max");
        assertTrue(bella.update());
        assertTrue(max.update());
        // max was inserted second, so the test expects it to hold key 2.
        assertEquals(2, max.id);

        max.name = "Max O'Neil";
        assertTrue(max.update());
        assertEquals("Bella;Max O'Neil;", names());
        assertTrue(bella.delete());
        assertEquals("Max O'Neil;", names());
        // Visit rows referring to Max's key make the database refuse his delete, which update()
        // and delete() must report by returning false.
        DB.Update("CREATE TABLE tblVisits(fldPet INT REFERENCES tblPets(fldID))");
        DB.Update("INSERT INTO tblVisits VALUES (2)");
        assertFalse(max.delete(), "a row that another refers to");
        assertFalse(new Pet("x".repeat(51)).update(), "a name too long for fldName");

        assertFalse(new Pet("Luna").delete(), "a model not in the database");
        assertFalse(new ReadOnlyPet().update(), "no insert SQL");
        ReadOnlyPet loaded = new ReadOnlyPet();
        loaded.fromRecord(new Record());
        assertFalse(loaded.update(), "no update SQL");
        assertFalse(loaded.delete(), "no delete SQL");
        DB.Close();
    }
}
