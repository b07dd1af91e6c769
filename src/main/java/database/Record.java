/*
 * Record copies one row of a JDBC result set into two parallel arrays, column names and values,
 * and then serves typed getters. Getters that take a name find the 1-based column with
 * columnByName and pass it to the matching index getter. The numeric and boolean getters parse the
 * string form of the stored value, and the date getters split that string into fields.
 * fromResultSet must run before any getter, because both arrays stay null until it does.
 */
package database;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * This class is used to represent a DataBase record. It is just
 * indended to make it easier to pass data either between objects
 * or between an object and a database.
 */
public class Record {
    /** These arrays are indexed by a signed int (0..n)
     * while the SQL table columns are indexed by a
     * unsigned int (1..n)! */
    private String[] attribName; // These are indexed by a signed int
    private Object[] attribValue;

    /**
     * Copies only the row the cursor is on now, so the caller must position rs first. Each call
     * replaces both arrays rather than adding to them.
     */
    public void fromResultSet(java.sql.ResultSet rs) throws SQLException{
        ResultSetMetaData rsmd = rs.getMetaData();

        attribName = new String[rsmd.getColumnCount()];
        attribValue = new Object[rsmd.getColumnCount()];
        for(int i=0; i<attribName.length; i++){
            attribName[i] = rsmd.getColumnName(i+1);
            attribValue[i] = rs.getObject(i+1);
        }
    }

    /**
     * Compares names without regard to case and returns the first match, so a duplicated column
     * name always resolves to its earliest column.
     */
    private int columnByName(String colName){
        for(int i=0; i<attribName.length; i++){
            if(attribName[i].equalsIgnoreCase(colName)){
                return i+1; // columns start with #1
            }
        }

        System.out.println("Unknown attrib: "+colName);

        // Zero can never be a valid index here, so getObject turns it into null rather than
        // failing.
        return 0; // invalid column number
    }

    public Object getObject(String colName){
        return getObject(columnByName(colName));
    }
    public String getString(String colName){
        return getString(columnByName(colName));
    }
    public byte getByte(String colName){
        return getByte(columnByName(colName));
    }
    public boolean getBoolean(String colName){
        return getBoolean(columnByName(colName));
    }
    public short getShort(String colName){
        return getShort(columnByName(colName));
    }
    public int getInt(String colName){
        return getInt(columnByName(colName));
    }
    public long getLong(String colName){
        return getLong(columnByName(colName));
    }
    public float getFloat(String colName){
        return getFloat(columnByName(colName));
    }
    public double getDouble(String colName){
        return getDouble(columnByName(colName));
    }
    public Date getDate(String colName){
        return getDate(columnByName(colName));
    }
    public Calendar getCalendar(String colName){
        return getCalendar(columnByName(colName));
    }

    public Object getObject(int columnIndex){
        columnIndex--;
        // After the decrement, column 1 maps to array slot 0, and the zero returned for an unknown
        // name becomes -1 and is rejected.
        if(columnIndex<0 || columnIndex>=attribValue.length) return null;
        return attribValue[columnIndex];
    }
    public String getString(int columnIndex){
        // A null value stays null instead of becoming the text "null".
        return Objects.toString(getObject(columnIndex), null);
    }
    public byte getByte(int columnIndex){
        return Byte.parseByte(getString(columnIndex));
    }
    public boolean getBoolean(int columnIndex){
        // Only the text "true", in any case, gives true, so a null value or "1" yields false.
        return Boolean.valueOf(getString(columnIndex)).booleanValue();
    }
    public short getShort(int columnIndex){
        return Short.parseShort(getString(columnIndex));
    }
    public int getInt(int columnIndex){
        // A null or non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(getString(columnIndex));
    }
    public long getLong(int columnIndex){
        return Long.parseLong(getString(columnIndex));
    }
    public float getFloat(int columnIndex){
        return Float.parseFloat(getString(columnIndex));
    }
    public double getDouble(int columnIndex){
        return Double.parseDouble(getString(columnIndex));
    }
    public Date getDate(int columnIndex){
        try{
            // getCalendar returns null for an unparsable value, and the resulting
            // NullPointerException is caught so that null is returned.
            return getCalendar(columnIndex).getTime();
        }catch(NullPointerException e){
            return null;
        }
    }
    public Calendar getCalendar(int columnIndex){
        // A null value concatenates to "null", which fails the first parseInt and so returns null.
        // Any fractional-seconds token after the sixth field is never read.
        StringTokenizer st = new StringTokenizer(getObject(columnIndex)+"", "- :.", false);
        int year = 0, month = 0, day = 0, hours = 0, minutes = 0, seconds = 0;
        try{
            year = Integer.parseInt(st.nextToken());
            month = Integer.parseInt(st.nextToken());
            day = Integer.parseInt(st.nextToken());
            hours = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0; // a date alone is at midnight
            minutes = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
            seconds = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
        }catch(NumberFormatException e){
            // Any numeric field that does not parse makes the whole value count as having no date.
            return null;
        }
        // Calendar months are zero based
        return new GregorianCalendar(year, month - 1, day, hours, minutes, seconds);
    }
}
