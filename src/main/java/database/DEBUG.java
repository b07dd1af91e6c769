package database;

/**
 * This class holds a few global values for the database
 * package. At the moment it just holds values which are
 * used for debugging purposes.
 */
public class DEBUG {
    public static boolean enabled = true;
    
    public static int resultSetOpenTime = 10;
}
