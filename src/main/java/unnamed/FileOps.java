/*
 * Static helpers write a list of lines to a file, copy one file to another, create directories and
 * clear a file's place before it is rewritten. Log and file-name text comes from the messages
 * array, built once in the static initializer. A shared static error count, set to 38 in that
 * initializer, drives getStatusCode. copyFile raises the count after an I/O failure when
 * Guard.current() is non-null. writeLines reads the status on entry to decide whether Guard.check
 * runs after an open or close failure.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class FileOps {
    private FileOps() {
    }
    
    /**
     * Writes messages[4], then the lines joined by messages[9], then messages[1] into the path
     * plus the suffix messages[0]. Returns true only when opening, writing and closing all finish.
     * After an IOException it logs the stack trace and returns false; any other Throwable
     * propagates after the finally block logs the outcome.
     */
    public static boolean writeLines(final Path filePath, final List<String> dataList) {
        // Status is captured before writing, so later changes to the error count do not affect the
        // Guard.check decision below; with the initial count of 38 it is 0.
        final int cS = getStatusCode();
        final File file = new File(filePath + FileOps.messages[0]);
        boolean retValue = false;
        try {
            Throwable t = null;
            try {
                final FileWriter fileWriter = new FileWriter(file);
                try {
                    fileWriter.write(FileOps.messages[4]);
                    fileWriter.write(String.join(FileOps.messages[9], dataList));
                    fileWriter.write(FileOps.messages[1]);
                    Log.logger.info(MessageFormat.format(FileOps.messages[3], file));
                }
                catch (Throwable t2) {
                    // Recording the write failure keeps the outer handler from treating it as an
                    // open or close failure.
                    t = t2;
                    try {
                        fileWriter.close();
                    }
                    catch (Throwable exception) {
                        // A close failure is attached as suppressed so the original write error is
                        // the one rethrown.
                        t2.addSuppressed(exception);
                    }
                    throw t2;
                }
                fileWriter.close();
            }
            catch (Throwable t3) {
                // opening or closing failed without an earlier write error
                if (t == null && cS != 0) {
                    Guard.check("");
                }
                throw t3;
            }
            // Reached only when the writer opened, wrote and closed without throwing.
            retValue = true;
        }
        catch (IOException ioException) {
            Log.logger.error(MessageFormat.format(FileOps.messages[5], file));
            Log.logger.error(Log.stackTrace(ioException));
        }
        finally {
            // Runs on every exit, including propagated non-IO throwables, logging messages[2] on
            // success and messages[6] otherwise.
            Log.logger.info(MessageFormat.format(retValue ? FileOps.messages[2] : FileOps.messages[6], file));
        }
        return retValue;
    }
    
    /**
     * Copies the source stream into the destination, creating or truncating it. Returns true only
     * when the copied byte count equals the source file's length, read after the copy. On an
     * IOException from opening, copying or closing, it logs both paths and the stack trace and
     * returns false.
     */
    public static boolean copyFile(final Path srcPath, final Path dstPath) {
        // The count is read on entry, so the failure path stores that value plus one; for example,
        // 38 on entry becomes 39.
        final int cE = getErrorCount();
        final File srcFile = srcPath.toFile();
        final File dstFile = dstPath.toFile();
        try {
            final FileInputStream fin = new FileInputStream(srcFile);
            Throwable t = null;
            try {
                final FileOutputStream fos = new FileOutputStream(dstFile);
                Throwable t2 = null;
                try {
                    final int bytesCopied = IOUtils.copy(fin, fos);
                    final long fileSize = srcFile.length();
                    return bytesCopied == fileSize;
                }
                catch (Throwable t3) {
                    t2 = t3;
                    throw t3;
                }
                finally {
                    // The output stream closes before the input stream. A close failure during an
                    // earlier exception is attached as suppressed. A close failure after a normal
                    // copy becomes the main IOException, which makes the method return false even
                    // though the result was already computed.
                    if (fos != null) {
                        if (t2 != null) {
                            try {
                                fos.close();
                            }
                            catch (Throwable exception) {
                                t2.addSuppressed(exception);
                            }
                        }
                        else {
                            fos.close();
                        }
                    }
                }
            }
            catch (Throwable t4) {
                t = t4;
                throw t4;
            }
            finally {
                if (fin != null) {
                    if (t != null) {
                        try {
                            fin.close();
                        }
                        catch (Throwable exception2) {
                            t.addSuppressed(exception2);
                        }
                    }
                    else {
                        fin.close();
                    }
                }
            }
        }
        catch (IOException ioException) {
            Log.logger.error(MessageFormat.format(FileOps.messages[7], srcPath, dstPath));
            Log.logger.error(Log.stackTrace(ioException));
            if (Guard.current() != null) {
                setErrorCount(cE + 1);
            }
            return false;
        }
    }
    
    /**
     * Creates the directory and any missing parents. mkdirs also returns false when the directory
     * already exists, so messages[8] is logged then as well as on a real failure. The path is
     * returned either way.
     */
    public static Path ensureDirectory(@NonNull final Path dirPath) {
        final File dstDir = dirPath.toFile();
        if (!dstDir.mkdirs()) {
            Log.logger.info(MessageFormat.format(FileOps.messages[8], dstDir));
        }
        return dstDir.toPath();
    }
    
    /**
     * Makes the folder of {@code file} and deletes the file, so that it can be written afresh.
     */
    public static void prepare(final File file) throws IOException {
        // Resolving to an absolute file first gives a bare name such as out.txt the working
        // directory as its parent instead of null.
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException(parent.toString());
        }
        // A failed delete leaves the file in place and reports only its path as the exception
        // message.
        if (file.exists() && !file.delete()) {
            throw new IOException(file.toString());
        }
    }
    
    public static void setErrorCount(final int errorCount) {
        FileOps.errorCount = errorCount;
    }
    
    public static int getErrorCount() {
        return FileOps.errorCount;
    }
    
    /**
     * Returns 122 only while the error count is zero; after the initializer sets it to 38, it
     * returns 0 until setErrorCount(0) is called.
     */
    public static int getStatusCode() {
        return (getErrorCount() == 0) ? 122 : 0;
    }
    
    /**
     * Shared static count, read by getStatusCode and copyFile and written through setErrorCount.
     */
    private static int errorCount;
    /**
     * Ten strings, filled in order, one per chunk, by the static initializer.
     */
    private static final String[] messages;
    
    static {
        // decodes the packed messages in two parts, chunk by chunk
        final String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setErrorCount(38);
        // The first chunk length is the char value '\r', 13; each later length is the char stored
        // just after the previous chunk.
        char chunkLength = '\r';
        // Starting at -1 lets the offset++ at the loop top land on 0 for the first chunk and, on
        // later rounds, step past the length char.
        int offset = -1;
        int key = 69;
        boolean secondPart = false;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // Each char is XORed with the part's key combined with one of seven masks chosen
                // by position modulo 7, so position 8 uses the same mask as position 1.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // Advancing past the chunk either reaches another length char or ends the current
            // part.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The second part restarts with its own packed text, a first length of 29 and key 21;
            // the loop stops after that part's last chunk.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001d';
            offset = -1;
            key = 21;
            secondPart = true;
        }
        messages = decoded;
    }
}
