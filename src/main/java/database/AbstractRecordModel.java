package database;

import javax.swing.JOptionPane;

/**
 * This is an abstract class which makes database queries a
 * little easier. The magic is that the subclass can implement
 * SQL statements which are built using data from the class.
 * The database can then be updated easily via a call to the
 * update command without having to worry about the state of
 * the data in the database (whether the object is already
 * in the database or not).
 */
public abstract class AbstractRecordModel implements RecordModel {
    private boolean inDatabase = false;
    
    /**
     * This method is a wrapper around the fromRecordHook method
     * to simplyfy the job of the subclass when overwriting
     * this load method.
     */
    @Override
    public boolean fromRecord(Record r){
        inDatabase = true; // assume we're getting this from the database...

        try {
            fromRecordHook(r);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Subclasses implement this method to load their data; it is
     * called by the default fromRecord method defined in this
     * abstract class.
     * @param r The record from which the model should be initialized
     */
    protected abstract void fromRecordHook(Record r);
    
    /**
     * Updates the data in the database, inserting the object if required
     * @return true if the data was written successfully
     */
    public boolean update(){
        try {
            if(inDatabase){
                if(!DB.Update(checkAgainstNull(getUpdateSQL(), "Update"))) return false;
            } else {
                if(!DB.Update(checkAgainstNull(getInsertSQL(), "Insert"))) return false;
                setAutoKey(DB.GetAutoKey());
                inDatabase = true;
            }
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Returns the SQL used to update this record in the database. This
     * method should be overloaded in every subclass, by default it is
     * expected to return null and this will cause an exception!
     * @return The SQL to update this record in the database or null
     */
    protected String getUpdateSQL(){
        return null;
        // subclass should overwrite this method ...
    }

    /**
     * This method is used when the data is not in the database yet.
     * @return The SQL to insert this object into the database
     */
    protected String getInsertSQL(){
        return null;
        // by default we don't allow record insertion, subclass
        // should implement this method if it wants to allow that.
    }

    /**
     * This method can be called to delete this record from the database
     * @return True if deletion was successful, otherwise false
     */
    public boolean delete(){
        try {
            if(!inDatabase) return false;
            if(!DB.Update(checkAgainstNull(getDeleteSQL(), "Delete"))) return false;
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * This function is used when a delete is required. The
     * functionality is the same as for update and insert, but the subclass
     * may optionally implement it when it is required that the ability
     * to delete the record should be included. By default this method
     * expects to return null and this will cause an exception.
     * @return The SQL to remove this object from the database or null
     */
    protected String getDeleteSQL(){
        return null;
        // by default we don't allow record deletion, subclass
        // should implement this method if it wants to allow that.
    }

    /**
     * This is a helper method for checking if the SQL strings the
     * subclass generates are null
     * @param SQL the SQL which is being checked for null
     * @param op the name of the operation which is being checked
     * @return Returns sql if all is ok, otherwise it throws an exception
     * @throws java.lang.Exception if sql is null
     */
    private String checkAgainstNull(String SQL, String op) throws Exception{
        if(SQL != null) return SQL;

        JOptionPane.showMessageDialog(null, "Unexpected null returned by "+
                (getClass().getName())+".get"+op+"SQL()", "Error", JOptionPane.ERROR_MESSAGE);
        throw new Exception("Unexpected null");
    }

    /**
     * Override this method to get the auto key created
     * by this class. For this method to be called the
     * object must be inserted into a table with a primary
     * key attribute with an identity value. The integer
     * returned in this method is for the subclass'
     * own purposes and is not used by the abstract class.
     */
    protected void setAutoKey(int autoKey){
        // default is not to do anything...
    }
}
