/*
 * Stand-in for a SQL Server host, for runs and tests on machines that have none.
 * It is not part of the library. It answers jdbc:sqlserver: URLs that the real
 * driver could not connect with, by handing the SQL on to an H2 in-memory
 * database in its SQL Server mode, one for each databaseName, that lives as long
 * as the JVM. The only statements it changes are SET IMPLICIT_TRANSACTIONS ON/OFF,
 * which H2 lacks: they become H2's SET AUTOCOMMIT OFF/ON.
 */
package sqlserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class StandInDriver implements Driver {
    static {
        try{
            DriverManager.registerDriver(new StandInDriver());
        }catch(SQLException e){
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException{
        if(!acceptsURL(url)) return null;

        // jdbc:sqlserver://host:port;key=value;key=value;...
        Properties props = new Properties();
        for(String part : url.split(";")){
            int eq = part.indexOf('=');
            if(eq > 0) props.setProperty(part.substring(0, eq), part.substring(eq + 1));
        }
        // integrated security logs in as the OS user
        String user = props.getProperty("user", System.getProperty("user.name"));
        String password = props.getProperty("password", "");

        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:"+props.getProperty("databaseName")
                +";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", user, password);
        return (Connection) handOn(h2, Connection.class);
    }

    /**
     * Wraps a connection or statement so that its calls go on to H2, with
     * the SQL turned into H2's where it has no SQL Server form
     */
    private static Object handOn(Object target, Class<?> type){
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if(target instanceof Statement && args != null && args[0] instanceof String){
                args[0] = toH2((String) args[0]);
            }
            try{
                Object result = method.invoke(target, args);
                return result instanceof Statement && method.getName().equals("createStatement")
                        ? handOn(result, Statement.class) : result;
            }catch(InvocationTargetException e){
                throw e.getCause();
            }
        });
    }

    private static String toH2(String sql){
        String s = sql.trim();
        if(s.equalsIgnoreCase("SET IMPLICIT_TRANSACTIONS ON")) return "SET AUTOCOMMIT OFF";
        if(s.equalsIgnoreCase("SET IMPLICIT_TRANSACTIONS OFF")) return "SET AUTOCOMMIT ON";
        return sql;
    }

    @Override
    public boolean acceptsURL(String url){
        return url != null && url.startsWith("jdbc:sqlserver:");
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info){
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion(){
        return 1;
    }

    @Override
    public int getMinorVersion(){
        return 0;
    }

    @Override
    public boolean jdbcCompliant(){
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException{
        throw new SQLFeatureNotSupportedException();
    }
}
