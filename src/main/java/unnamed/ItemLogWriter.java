/*
 * Opens a file for appending and exposes its PrintWriter, keeping a list of Environment items.
 * When the file is newly created, the constructor walks the item list and writes one empty line. A
 * static int array is shared through the static getter and setter, and is seeded with four zeros
 * at class load if none is set.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class ItemLogWriter {

    PrintWriter writer;
    List<Environment> items;
    private static int[] controlState;

    static {
        if (getControlState() == null) {
            setControlState(new int[4]);
        }
    }

    public ItemLogWriter(String file, List<Environment> items) {
        int[] state = getControlState();
        this.items = items;
        try {
            // This is true only if the file did not exist and was created here, so the step below
            // runs once per file.
            boolean logHeaderPending = new File(file).createNewFile();

            // Append mode keeps any earlier content of an existing file.
            writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(file), true)));

            if (logHeaderPending) {
                Iterator<Environment> iterator = this.items.iterator();
                //without a control state the first item is taken before checking for more
                boolean checkNext = state != null;
                while (!checkNext || iterator.hasNext()) {
                    iterator.next();
                    checkNext = true;
                }
                writer.println();
                writer.flush();
            }
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    @Override
    protected void finalize() {
        writer.flush();
        
    }


    public PrintWriter getWriter() {
        return writer;
    }

    //flow state shared with other classes
    public static void setControlState(int[] state) {
        controlState = state;
    }

    public static int[] getControlState() {
        return controlState;
    }
}
