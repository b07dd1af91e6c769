/*
 * Runs a record model through its life cycle against the database Example: it creates tblPeople,
 * saves two people, renames one and deletes the other, then inserts a third between Begin and
 * Rollback, and prints the table sorted by name after each step.
 */
import database.DB;
import database.DEBUG;
import database.RecordIterator;
import database.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A short example of the library: saves, lists, changes and deletes people.
 */
public class Example {
    public static void main(String[] args){
        DEBUG.enabled = false; // true prints every statement

        if(!DB.setDefaultDB("Example")){
            System.out.println("Could not open the database Example");
            return;
        }
        DB.Update("CREATE TABLE tblPeople(fldID INT IDENTITY(1,1) PRIMARY KEY, fldName VARCHAR(50), fldBorn DATETIME)");

        Person ada = new Person("Ada Lovelace", date(1815, 12, 10));
        Person alan = new Person("Alan Turing", date(1912, 6, 23));
        ada.update(); // inserts, and the new key comes back through setAutoKey
        alan.update();
        list("Saved:");

        alan.setName("Alan M. Turing");
        alan.update(); // now updates
        ada.delete();
        list("After a change and a delete:");

        DB.Begin();
        // The apostrophe in the name goes through Person.literal, which writes it as 'Grace
        // O''Hara'.
        new Person("Grace O'Hara", date(1906, 12, 9)).update();
        DB.Rollback();
        list("After an insert that was rolled back:");

        DB.Close();
    }

    private static void list(String title){
        System.out.println(title);
        ResultSet rs = DB.Select("SELECT * FROM tblPeople ORDER BY fldName ASC");
        RecordIterator recordIt = new RecordIterator(rs, Person.class);
        while(recordIt.next()){
            System.out.println("  "+recordIt.current());
        }
        rs.commit(); // Done with result set
    }

    /**
     * Calendar months count from 0, so date(1815, 12, 10) passes 11 for December.
     */
    private static Date date(int year, int month, int day){
        return new GregorianCalendar(year, month - 1, day).getTime();
    }
}
