/*
 * Reads a translation, an axis and an angle from a text file, builds a Matrix3 from them and
 * writes it into a copy of a pose file. main checks the arguments and paths, picks the output
 * folder and hands three paths to a TransformImporter. Its applyTransform calls readTransform,
 * copies the source to the output path and passes the matrix to PoseFileUpdater. readTransform
 * detects a byte order mark and then takes three lines through readNextLine. All console text
 * comes from the messages table decoded in a static initializer, and exit ends the process.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;

public class TransformImporter
{
    private Path sourcePath;
    private Path transformPath;
    private Path targetPath;

    public static void main(String... args)
    {
        String[] strings = StringPool.getStrings();
        String[] msg = TransformImporter.messages;
        System.out.println(msg[9]);
        boolean error = false;
        Path poseMetadataPath = null;
        Path sourcePath = null;
        Path targetPath = null;
        Path targetFolder = null;
        try
        {
            String msgErrorReadingMetadata = "";
            String msgErrorCreatingFolder = "";
            String baseTargetFolderName = msg[12];
            // At least two arguments are needed, the source pose file and the transform file; an
            // optional third replaces the default output folder.
            if (args.length >= 2)
            {
                String arg0 = args[0];
                String arg1 = args[1];
                String arg2 = null;
                System.out.print(msg[7] + arg0 + " " + arg1);
                sourcePath = Paths.get(arg0);
                targetPath = Paths.get(arg1);
                if (args.length >= 3)
                {
                    arg2 = args[2];
                    targetFolder = Paths.get(arg2);
                    System.out.print(" " + arg2);
                }
            }
            else
            {
                System.out.println(msg[2]);
                // exit always calls System.exit, so the path checks below never run with null
                // paths.
                exit(System.in, true);
            }
            if (!targetPath.toFile().exists())
            {
                System.out.println(msg[5] + targetPath);
                exit(System.in, true);
            }
            if (!sourcePath.toFile().exists())
            {
                System.out.println(msg[13] + sourcePath);
                exit(System.in, true);
            }
            Path fileName = sourcePath.getFileName();
            if (targetFolder == null)
            {
                // The default output folder is a subfolder with a fixed name next to the source
                // file, resolved from the absolute path so a relative source still has a parent.
                targetFolder = Paths.get(sourcePath.toAbsolutePath().getParent().toString(), baseTargetFolderName);
            }
            // The output file keeps the source file's name, only the folder changes.
            poseMetadataPath = Paths.get(targetFolder.toString(), fileName.toString());
            // A folder that mkdirs cannot create sets the error flag instead of throwing, so no
            // import is attempted.
            if (!targetFolder.toFile().exists() && !targetFolder.toFile().mkdirs())
            {
                System.out.println(msg[19] + targetFolder);
                error = true;
            }
            if (!error)
            {
                TransformImporter transformImporter = new TransformImporter(sourcePath,
                    targetPath, poseMetadataPath);
                transformImporter.applyTransform();
                FileUtil.setHidden(sourcePath, false);
                FileUtil.setHidden(poseMetadataPath, false);
            }
        }
        catch(Exception e)
        {
            // Any exception during setup or import ends in exit status 1.
            error = true;
            System.err.println(msg[6] + e.getMessage() + msg[18] + e.getStackTrace());
        }

        if (!error)
        {
            System.out.println(msg[17] + poseMetadataPath);
        }
        // A null result from StringPool.getStrings also prints the closing message, even after a
        // successful import.
        if (error || strings == null)
        {
            System.out.println(msg[20]);
        }
        exit(System.in, error);
    }

    /**
     * main passes the source pose file, the second command-line argument as the transform file,
     * and the output path in the output folder, in that order.
     */
    public TransformImporter(Path targetMetadataPath, Path transformPath, Path poseMetadataPath)
    {
        this.sourcePath = targetMetadataPath;
        this.transformPath = transformPath;
        this.targetPath = poseMetadataPath;
    }

    private static void exit(InputStream in, boolean error)
    {
        // On failure the user is first prompted through ConsolePrompt, then the status is 1;
        // otherwise the status is 0.
        if (error)
        {
            ConsolePrompt.prompt(in, messages[8]);
            System.exit(1);
        }
        System.exit(0);
    }

    private void applyTransform()
    {
        try
        {
            Matrix3 transform = readTransform(this.transformPath.toFile());
            try
            {
                // Path.equals compares paths, not files; when they differ the output is
                // overwritten by a fresh copy of the source each run.
                if (!this.targetPath.equals(this.sourcePath))
                {
                    Files.copy(this.sourcePath, this.targetPath,
                        StandardCopyOption.REPLACE_EXISTING);
                }
            }
            catch (IOException e0)
            {
                throw e0;
            }
            // The updater always works on the output path, so when source and output are the same
            // path the source itself is edited.
            PoseFileUpdater poseFileUpdater = new PoseFileUpdater(this.targetPath);
            poseFileUpdater.updateTransform(transform);
        }
        catch (IOException | ParseException e)
        {
            // Read, copy and update errors are logged here rather than rethrown, so main's error
            // flag stays false and exit status 0 follows.
            Log.logger.error(messages[4]);
            Log.logger.error(Log.formatException(e));
        }
    }

    private static Matrix3 readTransform(File transformFile)
        throws ParseException, FileNotFoundException, IOException
    {
        Matrix3 transform;
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(transformFile)))
        {
            // Marking before the four-byte read lets reset return to the first byte, so the reader
            // starts at the true beginning of the file.
            inputStream.mark(4);
            byte[] bom = new byte[4];
            // A file shorter than four bytes leaves the remaining entries at zero, which match no
            // byte order mark.
            inputStream.read(bom);

            int skip = 0;
            // The charset from the table is used when no mark matches; the UTF-8 branch keeps it
            // and only sets a skip count.
            Charset charset = Charset.forName(messages[10]);
            if (     bom[0] == (byte) 0xef
                  && bom[1] == (byte) 0xbb && bom[2] == (byte) 0xbf)
            {
                // UTF-8
                System.out.println(messages[11]);
                skip = 3;
            }
            else if (bom[0] == (byte) 0xfe && bom[1] == (byte) 0xff)
            {
                // UTF-16BE
                System.out.println(messages[1]);
                charset = Charset.forName(messages[15]);
                skip = 1;
            }
            else if (bom[0] == (byte) 0xff && bom[1] == (byte) 0xfe)
            {
                // UTF-16LE
                System.out.println(messages[16]);
                charset = Charset.forName(messages[14]);
                skip = 1;
            }
            inputStream.reset();
            BufferedReader inputReader = new BufferedReader(
                new InputStreamReader(inputStream, charset));
            // reader.skip counts decoded characters, and a UTF-16 mark decodes to a single
            // character, hence a skip of 1 in those branches.
            if (skip > 0)
            {
                inputReader.skip(skip);
            }
            String translationLine = readNextLine(inputReader);
            // Splitting on single spaces needs exactly three parts: "10 20 30" passes, while "10
            // 20 30" with a double space yields four parts and throws.
            String[] translationLineParts = translationLine.split(" ");
            if (translationLineParts.length != 3)
            {
                throw new IOException(messages[3] + translationLine);
            }
            Vector3d translation = new Vector3d(
                NumberParser.parse(translationLineParts[0]).doubleValue(),
                NumberParser.parse(translationLineParts[1]).doubleValue(),
                NumberParser.parse(translationLineParts[2]).doubleValue());
            // transform files are in mm, scaled to m
            translation.scale(0.001f);
            // The axis line follows the same three-part rule as the translation but is not scaled.
            String axisLine = readNextLine(inputReader);
            String[] axisParts = axisLine.split(" ");
            if (axisParts.length != 3)
            {
                throw new IOException(messages[0] + axisLine);
            }
            Vector3d axis = new Vector3d(
                NumberParser.parse(axisParts[0]).doubleValue(),
                NumberParser.parse(axisParts[1]).doubleValue(),
                NumberParser.parse(axisParts[2]).doubleValue());
            String rotationLine = readNextLine(inputReader);
            // The whole third line must be one number, the rotation angle.
            double rotation = NumberParser.parse(rotationLine).doubleValue();

            // vecmath's AxisAngle4d takes the angle in radians.
            AxisAngle4d aa = new AxisAngle4d(axis, rotation);
            Matrix3d matrix3d = new Matrix3d();
            matrix3d.set(aa);
            transform = new Matrix3();
            // The rotation is set before the translation, so the translation from the first line
            // ends up in the result.
            transform.set(matrix3d);
            transform.setTranslation(translation);
        }
        return transform;
    }

    /**
     * Reads and trims lines until one passes the blank and prefix tests, so skipped lines never
     * count as translation, axis or angle.
     */
    private static String readNextLine(BufferedReader inputReader) throws IOException
    {
        String line;
        do
        {
            line = inputReader.readLine().trim();
        }
        while (CollectionUtils.isEmpty(line) || line.startsWith(""));
        return line;
    }

    private static final String[] messages;
    /**
     * The string is read as chunks, each followed by one character giving the next chunk's length;
     * after the first block, a second string with its own first length and key is decoded the same
     * way.
     */
    static
    {
        // each chunk is followed by the length of the next one; two blocks with different keys
        String encoded = "";
        // The order of entries fixes their indexes, which main and the other methods use directly.
        String[] array = new String[21];
        int index = 0;
        int multiplier = 41;
        int base = encoded.length();
        int radix = 34;
        int offset = -1;
        boolean lastBlock = false;
        while (true)
        {
            // The increment steps over the length character, or from -1 to 0 at the start of a
            // block, so with a first length of 34 the chunk covers offsets 0 to 33, offset 34
            // holds the next length, and the next chunk starts at 35.
            offset++;
            String chunk = encoded.substring(offset, offset + radix);
            char[] chars = chunk.toCharArray();

            int i = 0;
            // the first char is decoded before the length is checked
            do
            {
                int key;
                switch (i % 7)
                {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 93;
                        break;
                    case 4:
                        key = 78;
                        break;
                    case 5:
                        key = 62;
                        break;
                    default:
                        key = 13;
                        break;
                }
                // Each character is XORed with the block multiplier combined with one of seven
                // keys picked by position modulo 7, so the two blocks decode differently.
                chars[i] = (char) (chars[i] ^ (multiplier ^ key));
                i++;
            }
            while (i < chars.length);
            String value = new String(chars).intern();
            array[index++] = value;
            offset += radix;
            // While characters remain, the one at offset becomes the next chunk length and the
            // loop continues.
            if (offset < base)
            {
                radix = encoded.charAt(offset);
                continue;
            }
            // After the second block the loop ends; after the first, the state is reset for the
            // second string with its own first length and multiplier.
            if (lastBlock)
            {
                break;
            }
            encoded = "";
            base = encoded.length();
            radix = 21;
            offset = -1;
            multiplier = 94;
            lastBlock = true;
        }
        messages = array;
    }
}
