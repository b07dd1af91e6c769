/*
 * Maps one row of tblPeople to a Java object for AbstractRecordModel through its overrides.
 * fromRecordHook fills the fields from a loaded row, setAutoKey stores the key an insert produced,
 * and the three get…SQL methods build statements from the current fields. Values are written
 * inline as T-SQL literals, so each statement is plain text.
 */
import database.AbstractRecordModel;
import database.Record;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A person in the table tblPeople (fldID, an identity key, fldName and fldBorn).
 */
public class Person extends AbstractRecordModel {
    private int id;
    private String name;
    private Date born;

    public Person(){
    }

    public Person(String name, Date born){
        this.name = name;
        this.born = born;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    protected void fromRecordHook(Record r){
        id = r.getInt("fldID");
        name = r.getString("fldName");
        born = r.getDate("fldBorn");
    }

    @Override
    protected void setAutoKey(int autoKey){
        id = autoKey;
    }

    @Override
    protected String getInsertSQL(){
        return "INSERT INTO tblPeople(fldName, fldBorn) VALUES ("+literal(name)+", "+literal(born)+")";
    }

    @Override
    protected String getUpdateSQL(){
        // The WHERE clause uses the key set by setAutoKey or fromRecordHook; before either has
        // run, id is 0.
        return "UPDATE tblPeople SET fldName = "+literal(name)+", fldBorn = "+literal(born)+" WHERE fldID = "+id;
    }

    @Override
    protected String getDeleteSQL(){
        return "DELETE FROM tblPeople WHERE fldID = "+id;
    }

    /** A T-SQL string literal */
    private static String literal(String s){
        // Doubles each single quote, so O'Hara becomes 'O''Hara'; s must not be null.
        return "'"+s.replace("'", "''")+"'";
    }

    /** A T-SQL datetime literal */
    private static String literal(Date d){
        // Uses the default time zone, so date(1815, 12, 10) becomes '1815-12-10T00:00:00'.
        return "'"+new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(d)+"'";
    }

    @Override
    public String toString(){
        // The month name follows the default locale.
        return id+": "+name+", born "+new SimpleDateFormat("d MMMM yyyy").format(born);
    }
}
