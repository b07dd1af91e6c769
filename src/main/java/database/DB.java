package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is intended to provide easy access
 * to a the default database. This allows for faster
 * and easier development with databases in java.
<pre>
   Usage:
     Select:
        ResultSet rs = DB.Select("SELECT * FROM Table");
          or
        ResultSet rs = db.select("SELECT * FROM Table");
        rs.commit(); // Done with result set

     Update:
        DB.Update("INSERT Into Table(Attrib1, Attrib2) VALUES ('aa','bb')");
         or
        db.update("INSERT Into Table(Attrib1, Attrib2) VALUES ('aa','bb')");
</pre>
 */

public class DB{
    private Connection connection; // Connection to the SQL database
    private String dbName; // Name of database
    private int autoKey = -1; // last auto key as inserted via the update command or -1
    
    private static final String DEFAULT_HOST_NAME = "localhost";
    private static final String DEFAULT_INSTANCE_NAME = "SQLEXPRESS";
    private static final int DEFAULT_PORT = 1433;
    
    static {
        // Load the SQL Server JDBC driver
        try{
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        }catch (Exception e){
            System.out.println("Could not load JDBC Driver for SQL Server");
        }
    }

    private static LinkedList<DB> databases = new LinkedList<>();
    private static DB defaultDB = null;
    
    /**
     * Constructor with connection name, this is the only way to create an instance of this class,
     * the constructor is private so that datatbases can be reused if possible...
     * @param dbName The name of the database, also used to identify this connection
     * @param hostName The host name
     * @param portNumber The port number
     * @param instanceName The name of the SQL Server instance (e.g. SQLEXPRESS)
     * @param user The user name or null for connecting to trusted database
     * @param password The password or null for connecting to trusted database
     * @throws java.sql.SQLException Thrown if blank or invalid database
     * @throws java.lang.ClassNotFoundException Thrown if couldn't find driver
     */
    private DB(String dbName, String hostName, int portNumber, String instanceName, String user, String password) throws SQLException, ClassNotFoundException {
        this.dbName = dbName;

        // Form connection string
        String url;
        if(user == null){
            // Connect using windows authentication
            url = "jdbc:sqlserver://"+hostName
                    +":"+portNumber+";"
                    +"instance="+instanceName+";"
                    +"databaseName="+dbName+";"
                    +"integratedSecurity=true;";
        }else{
            // Connect using SQL Server authentication
            url = "jdbc:sqlserver://"+hostName
                    +":"+portNumber+";"
                    +"instance="+instanceName+";"
                    +"databaseName="+dbName+";"
                    +"user="+user+";"
                    +"password="+password+";";
        }
        
        // Get the connection
        this.connection = DriverManager.getConnection(url);

        
        if (DEBUG.enabled) {
            // Print any warnings generated in connecting.
            checkForWarning(connection.getWarnings());
        }
    }

    /**
     * Used for selecting information from the database
     * @param stmt The SQL statement
     * @return ResultSet object
     */
    public synchronized ResultSet select(String stmt){
        if(DEBUG.enabled){
            System.out.println("[Database: "+dbName+"] select( \""+stmt+"\" )");
        }

        Statement statement = null;
        try {
            // Create the statement
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Run the query
            return new ResultSet(statement.executeQuery(stmt), statement, stmt);
        }
        catch( SQLException e ) {
            // Unexpected exception handler
            System.out.println("[Database: "+dbName+"] SQL Error in statement: "+stmt);
            System.out.println(e.getMessage());
            if(statement != null) try { statement.close(); } catch( SQLException ex ) { }
        }

        return null;
    }

    /**
     * Used for updating the information in the database.
     * @return True if the update was successful
     */
    public synchronized boolean update(String stmt){
        if(DEBUG.enabled){
            System.out.println("[Database: "+dbName+"] update( \""+stmt+"\" )");
        }

        // Create the statement
        try (Statement statement = connection.createStatement()) {
            // Run the query
            statement.executeUpdate(stmt, Statement.RETURN_GENERATED_KEYS);

            // Update the auto key
            try {
                java.sql.ResultSet rs = statement.getGeneratedKeys();
                if(rs.next()){
                    autoKey = rs.getInt(1);
                } else {
                    autoKey = -1;
                }
            } catch (Exception e) {
                // Could not retrieve the identity value
                autoKey = -1;
            }

            return true;
        }
        catch( SQLException e ) {
            // Unexpected exception handler
            System.out.println("[Database: "+dbName+"] SQL Error in statement: "+stmt);
            System.out.println(e.getMessage());

            return false;
        }
    }

    /**
     * After an update has taken place this function should
     * allow the retrieval of the value of the auto key field.
     * The value is only set during the execution of the update
     * method so the user should call this method after update.
     * @return The value of the auto key
     */
    public synchronized int getAutoKey(){
        if(DEBUG.enabled){
            System.out.println("[Database: "+dbName+"] getAutoKey() returns: "+autoKey);
        }
        return this.autoKey;
    }

    /**
     * Turns autocommit mode for statements on or off
     * @param enable Should autocommit mode be enabled
     */
    public synchronized void setAutocommit(boolean enable){
        update("SET IMPLICIT_TRANSACTIONS "+(enable?"OFF":"ON"));
    }

    /**
     * Informs the SQL server to start a transaction
     */
    public synchronized void begin(){
        update("BEGIN TRANSACTION");
    }

    /**
     * Informs the server to commit any changes made with
     * update() since the call to begin()
     */
    public synchronized void commit(){
        update("COMMIT");
    }

    /**
     * Informs the server not to make any changes made with
     * update() since the call to begin()
     */
    public synchronized void rollback(){
        update("ROLLBACK");
    }
    
    /**
     * Closes the connection to the database
     */
    public synchronized void close(){
        try{
            // Close the connection
            connection.close();
            // remove this database from the linked list
            databases.remove(this);

            if(DEBUG.enabled){
                System.out.println("[Database: "+dbName+"] closed");
            }
        }
        catch(Exception e){
            System.out.println("[Database: "+dbName+"] Error closing");
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * This method returns the name used to identify this
     * database in the DB.getDB method
     */
    public String getName(){
        return this.dbName;
    }
    
    /**
     * Run this method with warnings attached to
     * the connection object.
     * @param warn The warning(s) to be printed
     * @return Did warnings exist
     */
    private boolean checkForWarning(SQLException warn){
        boolean rc = false;

        try
        {
            SQLWarning warning = ((SQLWarning)warn);
            
            if (warning != null) {
                rc = true;
                System.out.println("*** Warning ***");
                System.out.println();
                while (warning != null) {
                    System.out.println("SQL State: " + warning.getSQLState());
                    System.out.println("Message:   " + warning.getMessage());
                    System.out.println("Vendor:    " + warning.getErrorCode());
                    System.out.println();
                    warning = warning.getNextWarning();
                }
                System.out.println("***************");
            }
        }
        catch( Exception e ) {
            System.out.println("[Database] Error displaying warnings");
        }

        return rc;
    }
    
    /**
     * Gets a database from the already accessed databases or
     * initialized a new connection to the database. The default
     * driver to use will be attempted...
     * @param dbName The name of the database specified
     * @return The current open database
     */
    public synchronized static DB getDB(String dbName){
        return getDB(dbName, null, null);
    }

    /**
     * Gets a database from the already accessed databases or
     * initialized a new connection to the database. The default
     * driver to use will be attempted...
     * @param dbName The name of the database specified
     * @param user The user name or null for current windows user
     * @param password The password or null for current windows user
     * @return The current open database
     */
    public synchronized static DB getDB(String dbName, String user, String password){
        return getDB(dbName, DEFAULT_HOST_NAME, DEFAULT_PORT, DEFAULT_INSTANCE_NAME, user, password);
    }

    /**
     * Gets a database from the already accessed databases or
     * initialized a new connection to the database
     * @param dbName The name of the database specified
     * @param hostName Name of the host (e.g. localhost)
     * @param portNumber The port number (e.g. 1433)
     * @param instanceName The instance name (e.g. SQLEXPRESS)
     * @param user The user name or null for connection to current windows user
     * @param password The password
     * @return The current open database
     */
    public synchronized static DB getDB(String dbName, String hostName, int portNumber, String instanceName, String user, String password){
        DB db;

        Iterator<DB> it = databases.iterator();

        while(it.hasNext()){
            db = it.next();
            if(db.getName().equalsIgnoreCase(dbName)){
                return db;
            }
        }

        // No connection currently open, attempt to open
        try{
            db = new DB(dbName, hostName, portNumber, instanceName, user, password);
            databases.add(db);
            return db;
        }
        catch( Exception e ) {
            // connection could not be opened
            System.out.println("[Database: "+dbName+"] Could not connect");
            System.out.println(e.getMessage());
        }

        return null;
    }
    
    // Static methods to allow access via the
    // default database object:
    
    /**
     * Sets the default database to the one given by the
     * database name.
     * @param dbName The name given to the database when it was created/opened
     * @return Was the operation successful
     */
    public synchronized static boolean setDefaultDB(String dbName){
        return setDefaultDB(dbName, null, null);
    }

    /**
     * Sets the default database to the one given by the
     * database name.
     * @param dbName The name given to the database when it was created/opened
     * @param user The user name or null for current windows user
     * @param password The password
     * @return Was the operation successful
     */
    public synchronized static boolean setDefaultDB(String dbName, String user, String password){
        return setDefaultDB(dbName, DEFAULT_HOST_NAME, DEFAULT_PORT, DEFAULT_INSTANCE_NAME, user, password);
    }

    /**
     * Sets the default database to the one given by the
     * database name.
     * @param dbName The name given to the database when it was created/opened
     * @param hostName Name of the host (e.g. localhost)
     * @param portNumber The port number (e.g. 1433)
     * @param instanceName The instance name (e.g. SQLEXPRESS)
     * @param user The user name or null for connection to current windows user
     * @param password The password
     * @return Was the operation successful
     */
    public synchronized static boolean setDefaultDB(String dbName, String hostName, int portNumber, String instanceName, String user, String password){
        DB db = getDB(dbName, hostName, portNumber, instanceName, user, password);

        if(db != null){
            setDefaultDB(db);
            return true;
        }

        return false;
    }
    
    /**
     * Sets the default database. The database object passed to
     * this function should have been created with the getDB(...)
     * method.
     * @param db The database which is to be usefor default database operations
     */
    public synchronized static void setDefaultDB(DB db){
        defaultDB = db;
    }

    public synchronized static ResultSet Select(String stmt){
        if(defaultDB != null){
            return defaultDB.select(stmt);
        }
        return null;
    }

    public synchronized static boolean Update(String stmt){
        if(defaultDB != null){
            return defaultDB.update(stmt);
        }
        return false;
    }

    public synchronized static int GetAutoKey(){
        if(defaultDB != null){
            return defaultDB.getAutoKey();
        }
        return -1;
    }

    public synchronized static void SetAutocommit(boolean enable){
        if(defaultDB != null){
            defaultDB.setAutocommit(enable);
        }
    }

    public synchronized static void Begin(){
        if(defaultDB != null){
            defaultDB.begin();
        }
    }

    public synchronized static void Commit(){
        if(defaultDB != null){
            defaultDB.commit();
        }
    }

    public synchronized static void Rollback(){
        if(defaultDB != null){
            defaultDB.rollback();
        }
    }

    public synchronized static void Close(){
        if(defaultDB != null){
            defaultDB.close();
        }
    }
}
