package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

public class LayeredImageCodec {
    private static final int WHITE_RGB = 0xFFFFFF;


    private static final int MASK_RGB = 0xFEFEFE;
    private static final byte[] HEADER = new byte[] {};
    public static JTextArea log = new JTextArea();
    private static final String NEWLINE = "\n";

    private Path tempDir;

    private static final String[] strings;

    static {
        String[] table = new String[39];
        int count = unpack("", 3, 65, table, 0);
        unpack("", 5, 99, table, count);
        strings = table;
    }

    // Each packed string starts with a chunk of the given length; every following chunk is preceded by its length as a char
    private static int unpack(String packed, int firstLength, int key, String[] table, int index) {
        int length = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            table[index++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length())
                return index;
            length = packed.charAt(pos);
        }
    }

    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mix;
            switch (i % 7) {
                case 0:
                    mix = 84;
                    break;
                case 1:
                    mix = 94;
                    break;
                case 2:
                    mix = 72;
                    break;
                case 3:
                    mix = 9;
                    break;
                case 4:
                    mix = 21;
                    break;
                case 5:
                    mix = 41;
                    break;
                default:
                    mix = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mix));
        }
        return new String(chars).intern();
    }


    public BufferedImage readImage(String source) {
        long ms1 = System.currentTimeMillis();
        BufferedImage image = null;
        try {
            File file = new File(source);
            image = ImageIO.read(file);

            if (log != null)
                log.append(strings[9] + source + strings[0] + (System.currentTimeMillis() - ms1) + strings[7]);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return image;
    }

    public byte[] readBytes(String source) {
        long ms1 = System.currentTimeMillis();
        byte[] array = null;
        try {
            array = Files.readAllBytes(Paths.get(source));

            if (log != null)
                log.append(strings[5] + source + strings[0] + (System.currentTimeMillis() - ms1) + strings[7]);
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return array;
    }

    public void writeImage(BufferedImage image, String destination) {
        long ms1 = System.currentTimeMillis();
        ImageIoUtil.write(image, destination, ImageFormat.PNG);

        if (log != null)
            log.append(strings[2] + destination + strings[18] + (System.currentTimeMillis() - ms1) + strings[33]);

    }

    public void writeBytes(byte[] array, String destination) {
        long ms1 = System.currentTimeMillis();
        try {
            FileOutputStream stream = new FileOutputStream(destination);
            stream.write(array);
            stream.close();
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        if (log != null)
            log.append(strings[15] + destination + strings[0] + (System.currentTimeMillis() - ms1) + strings[7]);
    }

    public static BufferedImage decodeImage(byte[] array) {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(new ByteArrayInputStream(array));
        } catch (final IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return bufferedImage;
    }

    public static byte[] encodeImage(BufferedImage image) {
        byte[] array = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(image, ImageFormat.PNG.formatName(), stream);
            stream.flush();
            array = stream.toByteArray();
            stream.close();
        }
        catch (final IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return array;
    }

    // Interleaves the two halves of height and width into the first eight bytes
    private byte[] embedDimensions(byte[] array, int height, int width) {
        long ms1 = System.currentTimeMillis();
        byte[] newArray = new byte[array.length];
        byte[] heightArray = ByteBuffer.allocate(4).putInt(height).array();
        byte[] widthArray = ByteBuffer.allocate(4).putInt(width).array();
        System.arraycopy(heightArray, 0, newArray, 0, 2);
        System.arraycopy(widthArray, 0, newArray, 2, 2);
        System.arraycopy(heightArray, 2, newArray, 4, 2);
        System.arraycopy(widthArray, 2, newArray, 6, 2);
        System.arraycopy(array, HEADER.length, newArray, HEADER.length, array.length - HEADER.length);

        if (log != null)
            log.append(strings[24] + (System.currentTimeMillis() - ms1) + strings[7]);
        return newArray;
    }

    private byte[] restoreHeader(byte[] array) {
        long ms1 = System.currentTimeMillis();
        byte[] newArray = null;
        try {
            newArray = new byte[array.length];
            System.arraycopy(HEADER, 0, newArray, 0, HEADER.length);
            System.arraycopy(array, HEADER.length, newArray, HEADER.length, array.length - HEADER.length);

            if (log != null)
                log.append(strings[11] + (System.currentTimeMillis() - ms1) + strings[7]);
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return newArray;
    }

    public Dimension readDimensions(byte[] array) {
        byte[] heightArray = new byte[4];
        byte[] widthArray = new byte[4];
        System.arraycopy(array, 0, heightArray, 0, 2);
        System.arraycopy(array, 2, widthArray, 0, 2);
        System.arraycopy(array, 4, heightArray, 2, 2);
        System.arraycopy(array, 6, widthArray, 2, 2);
        int height = ByteBuffer.wrap(heightArray).getInt();
        int width = ByteBuffer.wrap(widthArray).getInt();
        return new Dimension(width, height);
    }

    private BufferedImage combineLayers(BufferedImage maskImage, BufferedImage colorImage, BufferedImage backgroundImage) {
        int height = maskImage.getHeight();
        int width = maskImage.getWidth();
        BufferedImage combinedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        long ms1 = System.currentTimeMillis();
        for (int y = 0; y < height; y ++)
            for (int x = 0; x < width; x ++) {
                int colorRgb = (colorImage.getRGB(x, y));
                int alphaRgb = (maskImage.getRGB(x, y));
                int bgRgb = (backgroundImage.getRGB(x, y) & 0xFFFFFF);

                // the lowest bit of each channel records whether the background pixel was white
                if (bgRgb == WHITE_RGB)
                    colorRgb = colorRgb & MASK_RGB;
                else
                    colorRgb = (colorRgb | 0x01);

                int finalRgb = (colorRgb & 0x00FFFFFF) | ((alphaRgb & 0xFF) << 24);

                combinedImage.setRGB(x, y, finalRgb);
            }

        if (log != null)
            log.append(strings[30] + (System.currentTimeMillis() - ms1) + strings[7]);
        return combinedImage;
    }

    private void splitLayers(BufferedImage sourceImage, BufferedImage colorImage, BufferedImage alphaImage) {
        int height = sourceImage.getHeight();
        int width = sourceImage.getWidth();

        byte[] imageInByte = ((DataBufferByte) alphaImage.getRaster().getDataBuffer()).getData();

        long ms1 = System.currentTimeMillis();

        for (int y = 0; y < height; y ++)
            for (int x = 0; x < width; x ++) {
                int rgb = sourceImage.getRGB(x, y);

                int alpha = (rgb >> 24) & 0xFF;

                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;

                int grayRgb = (red << 16) | (green << 8) | blue;
                colorImage.setRGB(x, y, grayRgb);

                imageInByte[x + y * width] = (byte) alpha;
            }
        alphaImage.getRaster().setDataElements(0, 0, width, height, imageInByte);

        if (log != null)
            log.append(strings[25] + (System.currentTimeMillis() - ms1) + strings[7]);
    }

    private BufferedImage buildMaskImage(byte[] fileImage){
        long ms1 = System.currentTimeMillis();
        BufferedImage tmp = decodeImage(fileImage);
        BufferedImage image = new BufferedImage(tmp.getWidth(), tmp.getHeight(), BufferedImage.TYPE_INT_RGB);

        int height = tmp.getHeight();
        int width = tmp.getWidth();

        for(int y = 0; y < height; y++)
            for(int x = 0; x < width; x++)
            {
                int invRGB1 = tmp.getRGB(x, y) & 0x10101;

                if (invRGB1 == 0)
                    image.setRGB(x, y, WHITE_RGB);
            }

        if (log != null)
            log.append(strings[22] + (System.currentTimeMillis() - ms1) + strings[7]);
        return image;
    }

    private void deleteFiles(String path, String[] list) {
        for (int m = 0; m < list.length; m++)
        {
            if(list[m].contains(strings[37]) || list[m].contains(strings[13]))
                continue;

            File delFile = new File(path + "" + list[m]);
            if(delFile.delete())
            {
                if (log != null)
                    log.append(strings[12] + delFile.getAbsolutePath() + NEWLINE);
            }
            else if (log != null)
                log.append(strings[3] + delFile.getAbsolutePath() + NEWLINE);
        }
    }

    public void processFolder(File folder){
        String[] filesInFolder = folder.list();
        String folderPath = folder.getAbsolutePath();

        boolean hasDeleted = false;

        String base = "";
        String extA = "";

        // the second pass repeats the search with an extra name part
        for (int pass = 0; pass < 2; pass++)
        {
            if (pass == 1)
                extA = strings[19];

            BufferedImage fullPathA = null;
            BufferedImage fullPathB = null;
            BufferedImage fullPathC = null;

            for (int j = 0; j < filesInFolder.length; j++)
            {
                if(filesInFolder[j].contains(strings[6] + extA + ""))
                {
                    int pos = filesInFolder[j].indexOf(strings[10] + extA + "");
                    base = filesInFolder[j].subSequence(0, pos).toString();
                    fullPathA = readImage(folderPath + "" + filesInFolder[j]);
                }
                if(filesInFolder[j].contains(strings[8] + extA + ""))
                    fullPathC = readImage(folderPath + "" + filesInFolder[j]);
                if(filesInFolder[j].contains(strings[28] + extA + ""))
                    fullPathB = readImage(folderPath + "" + filesInFolder[j]);
            }

            if(fullPathB != null && fullPathA != null && fullPathC != null)
            {
                int fullPathAHeight = fullPathA.getHeight();
                int fullPathAWidth = fullPathA.getWidth();

                BufferedImage combinedImage = combineLayers(fullPathB, fullPathA, fullPathC);

                byte[] encodedImage = encodeImage(combinedImage);

                byte[] finalImage = embedDimensions(encodedImage, fullPathAHeight, fullPathAWidth);

                if(finalImage != null)
                {
                    writeBytes(finalImage, folderPath + "" + base + extA + strings[35]);
                    hasDeleted = true;
                }
                else
                    hasDeleted = false;
            }
        }

        if(hasDeleted)
            deleteFiles(folderPath, filesInFolder);

        if (log != null)
            log.append(strings[21] + folder + NEWLINE);
    }

    public void splitFolder(File folder)
    {
        String folderPath = folder.getAbsolutePath();
        String[] filesInFolder = folder.list();
        for (int l = 0; l < filesInFolder.length; l++)
        {
            String base = "";
            String fileName;
            String color_name;
            String alpha_name;
            String mask_name;

            byte[] fullPathA;
            byte[] fullPathE;

            BufferedImage fullPathC;
            BufferedImage fullPathB;
            BufferedImage fullPathD;

            if(filesInFolder[l].endsWith(strings[23]))
            {
                int pos = filesInFolder[l].indexOf(strings[13]);
                base = filesInFolder[l].subSequence(0, pos).toString();
                fileName = folderPath + "" + base;
                color_name = fileName + strings[29];
                alpha_name = fileName + strings[1];
                mask_name = fileName + strings[4];

                fullPathA = readBytes(folderPath + "" + filesInFolder[l]);
                fullPathE = restoreHeader(fullPathA);

                fullPathC = decodeImage(fullPathE);
                fullPathB = new BufferedImage(fullPathC.getWidth(), fullPathC.getHeight(), BufferedImage.TYPE_INT_RGB);
                fullPathD = new BufferedImage(fullPathC.getWidth(), fullPathC.getHeight(), BufferedImage.TYPE_BYTE_GRAY);

                splitLayers(fullPathC, fullPathB, fullPathD);
                writeImage(fullPathB, color_name);
                writeImage(fullPathD, alpha_name);

                writeImage(buildMaskImage(fullPathE), mask_name);
            }
        }

        if (log != null)
            log.append(strings[31] + folder + NEWLINE);
    }

    public ArrayList<File> listTargetFiles(File folder) {

        ArrayList<File> targets = new ArrayList<>();
        String[] listFiles = folder.list();

        String desktopPath = "";

        for (int i = 0; i < listFiles.length; i++) {
            String childDir = listFiles[i];

            if (childDir.equals(strings[27])) {
                desktopPath = folder.getAbsolutePath() + "" + childDir;
            }
        }

        if (desktopPath.equals(""))
            return targets;

        Path dataPath = Paths.get(desktopPath, strings[14]);
        tempDir = Paths.get(desktopPath, strings[34]);

        copyRecursive(dataPath.toFile(), tempDir.toFile());

        String[] children = dataPath.toFile().list();

        for (int c = 0; c < children.length; c++) {
            String child = children[c];

            Path childPath = dataPath.resolve(child);
            if (childPath.toFile().isDirectory()) {
                if (!childPath.endsWith(strings[26])) {
                    Path appsDir = Paths.get(childPath + strings[20]);
                    String[] apps = appsDir.toFile().list();

                    for (int i = 0; i < apps.length; i++) {
                        Path app = appsDir.resolve(apps[i] + strings[36]);
                        log.append(app.toString() + NEWLINE);
                        targets.add(app.toFile());
                    }
                }
            }
        }
        return targets;
    }

    public static void copyRecursive(File source, File destination){
        if (!source.exists()) {
            if (log != null)
                log.append(strings[16] + source.getAbsolutePath() + strings[32]);
            return;
        }
        try {
            if (source.isDirectory()) {
                if (!destination.exists()) {
                    destination.mkdir();
                    if (log != null)
                        log.append(strings[17] + source + strings[38] + destination + NEWLINE);
                }
                String child;
                String[] files = source.list();
                for(int j = 0; j < files.length; j++)
                {
                    child = files[j];
                    copyRecursive(new File(source, child), new File(destination, child));
                }
            } else {
                InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(destination);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
}
