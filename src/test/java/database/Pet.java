/*
 * A small record model for the tests over tblPets. Fields are read from a row in fromRecordHook,
 * the new identity arrives in setAutoKey, and the get...SQL methods build statements from the
 * fields.
 */
package database;

/** A model over tblPets (fldID, an identity key, and fldName) for the tests */
public class Pet extends AbstractRecordModel {
    /**
     * Stays -1 until an insert hands back the key.
     */
    int id = -1;
    String name;

    public Pet(){
    }

    Pet(String name){
        this.name = name;
    }

    static void createTable(){
        DB.Update("CREATE TABLE tblPets(fldID INT IDENTITY(1,1) PRIMARY KEY, fldName VARCHAR(50))");
    }

    @Override
    protected void fromRecordHook(Record r){
        id = r.getInt("fldID");
        name = r.getString("fldName");
    }

    @Override
    protected void setAutoKey(int autoKey){
        id = autoKey;
    }

    @Override
    protected String getInsertSQL(){
        // Single quotes are doubled so the name stays one literal: it's becomes 'it''s'.
        return "INSERT INTO tblPets(fldName) VALUES ('"+name.replace("'", "''")+"')";
    }

    @Override
    protected String getUpdateSQL(){
        return "UPDATE tblPets SET fldName = '"+name.replace("'", "''")+"' WHERE fldID = "+id;
    }

    @Override
    protected String getDeleteSQL(){
        return "DELETE FROM tblPets WHERE fldID = "+id;
    }
}
