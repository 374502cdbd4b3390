/*
 * Builds a plain-text bug report from the active project's model, the application's version and
 * build date, the configuration summary and the shared report status, and then opens the system
 * browser on an address formatted from the account name with the URL-encoded title and body. All
 * fixed text, including the address pattern and the charset name, comes from a string table
 * decoded once in the static initializer. isBlocked is a separate static check on a project info
 * object.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class BugReporter {

    /**
     * Set in the static initializer from entry 11, and only after the table itself has been
     * assigned.
     */
    public static final String reportTitle;

    private AppContext config = null;

    private static String pendingNote = "";
    /**
     * Static, so every instance shares it; sendReport writes its code into the report body.
     */
    private static ReportStatus status = ReportStatus.UNDEFINED;

    private static String pendingTitle = "";

    public static ReportStatus getStatus(){
        return status;
    }

    /**
     * sendReport declares a local StringBuilder with the same name, so that method never touches
     * this field.
     */
    public PropertyMap buffer;

    /**
     * The stored context is read later by sendReport for its summary line.
     */
    public BugReporter(AppContext config){
        this.config = config;
        buffer = new PropertyMap();
    }

    /**
     * A null info is never blocked; otherwise a lock or any non-null result from Project3.find
     * makes it blocked.
     */
    public static boolean isBlocked(ActiveProjectInfo info){
        if(info != null){
            if(info.isLocked()){
                return true;
            }
            if(Project3.find(info, false) != null){
                return true;
            }

        }
        return false;
    }

    /**
     * Appends labelled lines in a fixed order and then hands them to openInBrowser as the body,
     * with table entry 8 as the title.
     */
    private boolean sendReport() {
        ProjectModel projectModel = AppContext4.getInstance().getService(ProjectModel.class);
        String accountName = projectModel.getAccountName();
        StringBuilder buffer = new StringBuilder();
        try{
            buffer.append(strings[2] + projectModel.getProjectName() + strings[6] + "\n");
            buffer.append(strings[15] + SystemInfo.getVersionInfo() + strings[21] + SystemInfo.getBuildDate() + "\n");
            buffer.append("\n");
            buffer.append(strings[18]);
            buffer.append(strings[12] + projectModel.getProjectPath() + "\n");
            buffer.append(strings[7] + projectModel.getDescription(true) + "\n");
            buffer.append(strings[13] + projectModel.getLocation() + "\n");
            buffer.append(strings[22] + projectModel.getLanguage() + "\n");
            buffer.append(strings[20] + projectModel.getEncoding() + "\n");
            buffer.append(strings[0] + projectModel.getFileCount() + "\n");
            buffer.append(strings[9] + projectModel.getProjectName() + strings[24] + projectModel.getRevision() + "\n");
            buffer.append(strings[5] + projectModel.getPlatformName() + strings[3] + projectModel.getPlatformVersion() + "\n");
            buffer.append(strings[16] + config.getSummary() + "\n");
            buffer.append(strings[17] + status.getCode() + "\n");
            buffer.append(strings[1]);
            buffer.append("\n");
            buffer.append(strings[10]);
            // Returns true here even when openInBrowser finds no browser, because its boolean
            // result is discarded.
            openInBrowser(accountName, strings[8], buffer.toString() + "\n");
        }
        catch(Exception exception){
            // Any exception from the model getters, the encoding or the browser launch is logged
            // and turned into false.
            Log.logger.error(strings[19] + exception.getMessage());
            return false;
        }
        return true;
    }

    public static boolean openInBrowser(String accountName, String title, String body) throws IOException, URISyntaxException {
        String address = String.format(strings[23], accountName, encodeUrl(title), encodeUrl(body));
        // isDesktopSupported is checked first because Desktop.getDesktop throws on platforms
        // without desktop support.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if(desktop != null && desktop.isSupported(Desktop.Action.BROWSE)){
            // Returns false, with no exception, when no browse action is available.
            Desktop.getDesktop().browse(new URI(address));
            return true;
        }
        return false;
    }

    /**
     * Takes its charset name from table entry 4 and wraps a checked UnsupportedEncodingException
     * in a RuntimeException, so callers need not declare it.
     */
    private static final String encodeUrl(String text){
        try{
            return URLEncoder.encode( text, strings[4] )
                    .replace( "", strings[14] );
        }
        catch( UnsupportedEncodingException e ) {
            throw new RuntimeException( e );
        }
    }

    private static final String[] strings;
    static {
        // Two encoded blocks; the first entry's length is fixed, every later entry is preceded by its length char
        String[] decoded = new String[25];
        int count = 0;
        String[] blocks = {"", ""};
        // Each block's first entry takes its length from here; each later entry's length is the
        // char that comes just before it in the data.
        int[] firstLengths = {15, 28};
        int[] blockKeys = {80, 63};
        int[] indexKeys = {104, 120, 95, 82, 10, 49, 83};
        for(int block = 0; block < blocks.length; block++){
            String data = blocks[block];
            int length = firstLengths[block];
            int offset = 0;
            while(true){
                char[] chars = data.substring(offset, offset + length).toCharArray();
                int index = 0;
                do{
                    // The key for each char is the block key XORed with indexKeys cycling every 7
                    // chars; in block 0, index 9 uses 80 ^ indexKeys[2] = 80 ^ 95 = 15.
                    chars[index] = (char)(chars[index] ^ (blockKeys[block] ^ indexKeys[index % 7]));
                    index++;
                } while(index < chars.length);
                // Entries are stored in the order they are read across both blocks, so an index
                // into strings is the running count.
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
        // Must follow the assignment above, since it reads from the finished table.
        reportTitle = strings[11];
    }

}
