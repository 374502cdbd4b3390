/*
 * Static helpers that report on the host: the current process id, a worker count based on the CPU
 * count, and whether a named process appears in the output of a platform command. hasProcess picks
 * a command from the lower-cased value of a system property and then hands it to runAndSearch,
 * which reads the command's standard output line by line. All fixed text comes from a table
 * decoded in the static initializer. The private constructor throws, so the class cannot be
 * instantiated.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class SystemProbe {
    private SystemProbe(){
        throw new java.lang.IllegalStateException(strings[14]);
    }

    /**
     * Parses the leading part of the runtime name as a number; it returns 0 when the name is null
     * or empty or does not parse, and logs the failure.
     */
    public static long getProcessId(){
        String jvmName = ManagementFactory.getRuntimeMXBean().getName();
        if (jvmName != null && jvmName.length() > 0) {
            try {
                return Long.parseLong(jvmName.split("")[0]);
            } catch (Exception exception) {
                Log.logger.error(strings[9] + jvmName);
            }
        }
        return 0;
    }

    /**
     * Returns false and logs an error when the operating system matches neither branch, or when
     * FileLocator.getFlags returns non-null, because both branches then fall through.
     */
    public static boolean hasProcess(String name){
        // Lower-casing makes the indexOf checks below case-insensitive.
        String os =  System.getProperty(strings[2]).toLowerCase();
        int[] flags = FileLocator.getFlags();
        String[] defaultArray = {strings[16], strings[17], strings[15]};
        String[] tmp;
        // a non-null flag array skips running the platform command
        if(os.indexOf(strings[0]) >= 0){
            tmp = new String[]{strings[8], strings[13], strings[10] + name + ""};
            if(flags == null){
                return runAndSearch(name, tmp);
            }
        }
        if(os.indexOf( strings[11]) >= 0 || os.indexOf(strings[5]) >= 0){
            tmp = new String[]{strings[6], strings[12], strings[3]};
            if(flags == null){
                return runAndSearch(name, tmp);
            }
        }
        Log.logger.error(strings[1], name);
        return false;
    }

    /**
     * Reads standard output until the end of the stream or the first match.
     */
    private static boolean runAndSearch(String name, String[] command){
        Process process;
        Log.logger.debug(strings[7], String.join(" ", command));
        final ProcessBuilder builder = new ProcessBuilder(command);
        try{
            process = builder.start();
            try{
                BufferedReader stdIn
                        = new BufferedReader(
                        new InputStreamReader(process.getInputStream())
                );
                String s = null;
                while (true){
                    if( !((s = stdIn.readLine())!=null) )
                        break;
                    // The name must have a space on both sides, so "foo" matches the line "1 foo
                    // x" but not "foobar", nor a line that ends in "foo".
                    if( !(!s.contains(" " + name + " ")) ){
                        return true;
                    }
                }
            }
            catch(Exception stdInThread){
                Log.logger.warn(strings[4] + String.join(" ", command));
                Log.logger.warn(Log.stackTrace(stdInThread));
            }
        }
        catch(IOException ioException){
            Log.logger.error(Log.stackTrace(ioException));
        }
        return false;
    }

    public static int getWorkerCount(){
        // Keeps two processors free but returns at least one: 8 processors give 6, while 2 or 1
        // give 1.
        return Math.max(Runtime.getRuntime().availableProcessors()-2,  1);
    }

    private static final String[] strings;
    static {
        // Two encoded blocks; the first entry's length is fixed, every later entry is preceded by its length char
        String[] decoded = new String[18];
        int count = 0;
        String[] blocks = {"", ""};
        // Same scheme as elsewhere: fixed first lengths, then a length char before each entry; in
        // block 0 the key for index 0 is 4 ^ 39 = 35.
        int[] firstLengths = {3, 2};
        int[] blockKeys = {4, 84};
        int[] indexKeys = {39, 6, 44, 116, 122, 35, 89};
        for(int block = 0; block < blocks.length; block++){
            String data = blocks[block];
            int length = firstLengths[block];
            int offset = 0;
            while(true){
                char[] chars = data.substring(offset, offset + length).toCharArray();
                int index = 0;
                do{
                    chars[index] = (char)(chars[index] ^ (blockKeys[block] ^ indexKeys[index % 7]));
                    index++;
                } while(index < chars.length);
                // Stored in reading order across both blocks into 18 slots.
                decoded[count++] = new String(chars).intern();
                offset += length;
                if(offset >= data.length()){
                    break;
                }
                length = data.charAt(offset);
                offset++;
            }
        }
        strings = decoded;
    }


}
