/*
 * Runs an action with System.out swapped for an in-memory buffer and returns everything it
 * printed.
 */
package database;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Catches what the library prints while an action runs */
final class Console {
    interface Action {
        void run() throws Exception;
    }

    static String of(Action action) throws Exception{
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try{
            action.run();
        }finally{
            // Restored in finally, so a throwing action still gets the real stream back; the
            // exception then propagates and nothing is returned.
            System.setOut(out);
        }
        return printed.toString();
    }
}
