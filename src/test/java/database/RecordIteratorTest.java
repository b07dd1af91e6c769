/*
 * Checks that a RecordIterator walks a select's rows as Pet models, forward, back and from the
 * start again, whether it is built from the class or from an instance.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RecordIteratorTest {
    private static String name(RecordIterator it){
        return ((Pet) it.current()).name;
    }

    @Test
    void walksTheRowsAsModelsForwardBackAndAgain(){
        DB.setDefaultDB("Iterators");
        Pet.createTable();
        DB.Update("INSERT INTO tblPets(fldName) VALUES ('Bella'), ('Max')");
        ResultSet rs = DB.Select("SELECT * FROM tblPets ORDER BY fldName");
        RecordIterator it = new RecordIterator(rs, Pet.class);

        assertTrue(it.next());
        assertEquals("Bella", name(it));
        assertTrue(it.next());
        assertEquals("Max", name(it));
        assertFalse(it.next());
        // Past the last row there is no current model, yet prev still steps back to Max.
        assertNull(it.current());
        assertTrue(it.prev());
        assertEquals("Max", name(it));
        it.reset();
        assertTrue(it.next());
        assertEquals("Bella", name(it));

        // A second iterator on the same result set starts from the first row; Bella was inserted
        // first, so her key is 1.
        RecordIterator byObject = new RecordIterator(rs, new Pet());
        assertTrue(byObject.next());
        assertEquals(1, ((Pet) byObject.current()).id);
        rs.commit();
        DB.Close();
    }
}
