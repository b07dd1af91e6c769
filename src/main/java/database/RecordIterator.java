package database;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

/**
 * This class is used to make it easier to move through
 * a result set from a database. The class expects a Class
 * object which implements the RecordModel interface. A
 * RecordModel has the ability to initialize itself from
 * a Record object. The only additional requirement on the
 * data model is that it should implement a default (no
 * argument) constructor.
 *
 * Example of use:
 *      // like this in model class:
 *      public static RecordIterator getAll(){
 *          return new RecordIterator(DB.Select("SELECT * FROM tblPeople ORDER BY fldName ASC"), Person.class);
 *      }
 *      // or like this:
 *      recordIt = new RecordIterator(db.select("SELECT * FROM ..."), Person.class);
 *      
 */
public class RecordIterator {
    private Class modelClass;
    private ResultSet resultSet;
    private int pos;

    public RecordIterator(ResultSet resultSet, Class modelClass){
        this.resultSet = resultSet;
        this.modelClass = modelClass;

        reset();
    }

    public RecordIterator(ResultSet resultSet, RecordModel modelObject){
        this(resultSet, modelObject.getClass());
    }
    
    /**
     * This method is used to determine whether or not a
     * given position in the table actually exists
     * @return true if a row exists at the current value of pos
     */
    private boolean exists(){
        try{
            synchronized (resultSet) {
                return resultSet.absolute(pos);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public RecordModel current(){
        try{
            RecordModel modelObject;

            synchronized (resultSet) {
                if(!resultSet.absolute(pos)) return null; // no row at this position
                
                // create a model object:
                Constructor modelConstructor = modelClass.getConstructor();
                modelObject = (RecordModel) modelConstructor.newInstance();
                
                // Move the data into a record object:
                Record rec = new Record();
                rec.fromResultSet(resultSet);

                // and set the record object...
                if(!modelObject.fromRecord(rec)) return null;
            }
            
            return modelObject;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean next(){
        pos++; // we start before the beginning of the list
        return exists();
    }

    public boolean prev(){
        if(pos > 0) pos--; // not below the position before the first row
        return exists();
    }

    public void reset(){
        pos = 0; // before the beginning of the list
    }
}
