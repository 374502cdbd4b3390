package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import Services.Matrix;
import Services.Matrix3;
import Services.Point32;
import Services.Quaternion;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileUtil {

    // ===========  Document attributes ===========

    public String title = strings[3];
    File file = null;
    FileHeader header;
    static int defaultCount = 1000;
    public static boolean verbose = false;


    /**
     * sums the record counts of all pages in the file.
     *
     * @return the total record count, or -1 if there are no pages.
     */
    public long getTotalLength() {
        if (pages == null || pages.size() <= 0)
            return -1L;
        long total = 0;

        for (Object page : pages.values()) {
            total += ((Layer2) page).recordCount;
        }

        return total;
    }

    public static float parseFloat(String s, String msg, boolean writeLogMessage) {
        String v;
        float value = 0;
        try {
            value = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            if (writeLogMessage) {
                v = "";
                if (s != null)
                    v = strings[55] + s + "";
                if (msg == null || msg.equals("")) {
                    Log.logger.warn(strings[18] + v);
                } else {
                    msg += v;
                    Log.logger.warn(strings[69] + msg);
                }
            }
        }

        return value;
    }

    public static double parseDouble(String s, String msg, boolean writeLogMessage) {
        String v;
        double value = 0;
        try {
            value = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            if (writeLogMessage) {
                v = "";
                if (s != null)
                    v = strings[24] + s + "";
                if (msg == null || msg.equals("")) {
                    Log.logger.warn(strings[29] + v);
                } else {
                    msg += v;
                    Log.logger.warn(strings[41] + msg);
                }
            }
        }

        return value;
    }

    public static int parseInt(String s, String msg, boolean writeLogMessage) {
        String v;
        int value = 0;
        try {

                value = Integer.parseInt(s);

        } catch (NumberFormatException e) {
            if (writeLogMessage) {
                v = "";
                if (s != null)
                    v = strings[55] + s + "";
                if (msg == null || msg.equals("")) {
                    Log.logger.warn(strings[20] + v);
                } else {
                    msg += v;
                    Log.logger.warn(strings[44] + msg);
                }
            }
        }

        return value;
    }

    public static long parseLong(String s, String msg, boolean writeLogMessage) {
        String v;
        long value = 0;
        try {
            value = Long.parseLong(s);
        } catch (NumberFormatException e) {
            if (writeLogMessage) {
                v = "";
                if (s != null)
                    v = strings[55] + s + "";
                if (msg == null || msg.equals("")) {
                    Log.logger.warn(strings[26] + v);
                } else {
                    msg += v;
                    Log.logger.warn(strings[16] + msg);
                }
            }
        }

        return value;
    }

    /**
     * parses a number written in the text of a format description; see {@link #parseDouble}.
     */
    public static Number parseNumber(String s, String msg, boolean writeLogMessage) {
        return parseDouble(s, msg, writeLogMessage);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    // ===========  Data members ===========

    private Map<String, Layer2> sections;
    private Map<String, FrameDef> pages;
    private FrameDef firstPage;
    private boolean mergeFaces;
    private List<Export> exports;
    private GeometryData scene;

    private static final String[] strings;

    // ===========  String table ===========

    static {
        String[] decoded = new String[71];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char entryLength = '!';
        int position = -1;
        int key = 79;
        boolean lastBlock = false;

        // two packed blocks of length-prefixed entries, each xor-encoded with the block key
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            if ((position += entryLength) < packedLength) {
                entryLength = packed.charAt(position);
            } else if (!lastBlock) {
                packed = "";
                packedLength = "".length();
                entryLength = '\u001c';
                position = -1;
                key = 1;
                lastBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }



    // =========== Accessors ===========

    public Collection<FrameDef> getPages(){
        return pages.values();
    }

    /**
     * the scans of the file: its pages, or only its first page when the faces are merged into one scan.
     */
    public Collection<FrameDef> getFrames(){
        return mergeFaces ? Collections.singletonList(firstPage) : getPages();
    }

    public FrameDef getPage(String uid){
        return pages.containsKey(uid) ? pages.get(uid) : firstPage;
    }




    /**
     * construct a new trp file.
     */
    private FileUtil( File file ) {
        sections = new TreeMap<String, Layer2>();
        pages = new TreeMap<String, FrameDef>();
        setFile(file);
    }


    private static long lowBitMask(int x) {
        int ret = 0;
        for (int i = 0; i < x; ++i)
            ret |= 1 << i;

        return ret;
    }


    /**
     * open the file.
     *
     * @throws FileNotFoundException if the file cannot be found.
     */
    private void readFile() throws FileNotFoundException, IOException {
        header = FileIo.readHeader( getFile() );
    }

    /**
     * parse the document and populate nodes and metadata.
     *
     * @param write write a debug text file of the full xml
     * @return null if the parse failed, the XML otherwise.
     */
    private String parseDocument(boolean write) throws FileNotFoundException, IOException {
        String debugXml = null;

        byte[] buf = FileIo.readData(getFile(), header);

        if (write) {
            debugXml = new String(buf);
            String xmlFileName = FilenameUtils.getBaseName(file.getName()) + strings[63];
            Path parent = file.toPath().getParent();
            File xmlFile = parent.resolve(xmlFileName).toFile();

            try {
                if (!xmlFile.exists())
                    xmlFile.createNewFile();
            } catch (IOException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }

            try (PrintWriter printWriter = new PrintWriter(xmlFile)) {
                printWriter.println(debugXml);
            } catch (FileNotFoundException e) {
                Log.logger.debug(Log.stackTrace(e));
            }

        }

        // Get the first XML document root and normalize the text representation
        Document document = FileIo.parseXml(buf);
        if (document == null)
            return null;

        document.getDocumentElement().normalize();

        Element documentElement = document.getDocumentElement();

        try {

            Element content = (Element) documentElement.getElementsByTagName(strings[11]).item(0);

            Element layerElement = (Element) content.getElementsByTagName(strings[35]).item(0);
            if (layerElement != null) {
                Element layerParent = (Element) layerElement.getElementsByTagName(strings[4]).item(0);
                Element layerNode = (Element) layerParent.getElementsByTagName(strings[13]).item(0);

                Layer2 layer = new Layer2(this, layerNode);
                sections.put(strings[12], layer);
            }

            scene = new GeometryData();

            NodeList pageNodes = content.getElementsByTagName(strings[32]);

            for(int k = 0; k < pageNodes.getLength(); k++) {
                Node node = pageNodes.item(k);

                if (node instanceof Element) {

                    Element page = (Element)node;

                    String suffix="";
                    NodeList suffixNodes = page.getElementsByTagName(strings[56]);
                    if (suffixNodes != null && suffixNodes.getLength() > 0)
                    {
                        suffix = suffixNodes.item(0).getTextContent();
                        while (suffix.startsWith(""))
                            suffix = suffix.substring(1);
                        while (suffix.length() < 3)
                            suffix = "" + suffix;
                    }

                    String uid = FilenameUtils.getBaseName(file.getName());
                    NodeList nameNodes = page.getElementsByTagName(strings[52]);
                    if (nameNodes != null && nameNodes.getLength() > 0)
                    {
                        uid = nameNodes.item(0).getTextContent();
                        // names are only made unique when there are several pages
                        if (pageNodes.getLength() > 1) {
                            if (verbose && !suffix.equals(""))
                                uid = uid + "" + suffix;
                            int count = 0;
                            String testUid = uid;
                            do {
                                if (!pages.containsKey(testUid)) {
                                    uid = testUid;
                                    break;
                                }
                                ++count;
                                testUid = uid + strings[21] + count;
                            } while (true);
                        }
                    }


                    NodeList nl = page.getElementsByTagName(strings[48]);
                    if (nl!= null && nl.getLength() > 0) {
                        FrameDef p = new FrameDef(this, (Element)nl.item(0), page, uid, suffix);
                        pages.put(uid, p);

                        if (firstPage == null)
                            firstPage = p;
                    }


                    //  Rotate two vectors read from the child values by the page rotation
                    //  and add them to the geometry container.

                    Element axesElement = (Element) content.getElementsByTagName(strings[30]).item(0);

                    if (axesElement != null) {

                        double x1 = 0;
                        double y1 = 0;
                        double z1 = 0;
                        double x2 = 0;
                        double y2 = 0;
                        double z2 = 0;

                        NodeList children = axesElement.getChildNodes();
                        for (int index = 0; index < children.getLength(); index++) {
                            Node child = children.item(index);

                            if (child instanceof Element) {

                                ChannelDef channelDef = new ChannelDef((Element) child);
                                String nodeName = child.getNodeName();

                                if (nodeName.equals(strings[8])) {
                                    x1 = channelDef.getValue().doubleValue();
                                } else if (nodeName.equals(strings[34])) {
                                    y1 = channelDef.getValue().doubleValue();
                                } else if (nodeName.equals(strings[15])) {
                                    z1 = channelDef.getValue().doubleValue();
                                } else if (nodeName.equals(strings[45])) {
                                    x2 = channelDef.getValue().doubleValue();
                                } else if (nodeName.equals(strings[23])) {
                                    y2 = channelDef.getValue().doubleValue();
                                } else if (nodeName.equals(strings[27])) {
                                    z2 = channelDef.getValue().doubleValue();
                                }
                            }
                        }

                        Matrix3 m3 = pages.get(uid).getRotation();
                        Point32 first = AngleCalculator.rotate(x1, y1, z1, m3);
                        Point32 second = AngleCalculator.rotate(x2, y2, z2, m3);

                        scene.add( ResultBuilder.buildVector(first) );
                        scene.add( ResultBuilder.buildVector(second) );
                    }
                }
            }

        } catch( IOException ex )
        {
            Log.logger.debug(Log.stackTrace(ex));
        }

        Element exportsElement = (Element) documentElement.getElementsByTagName(strings[67]).item(0);


        if(exportsElement != null) {
            NodeList nl = exportsElement.getElementsByTagName(strings[60]);
            Log.logger.info(strings[58] + nl.getLength());

            exports = new ArrayList<Export>(nl.getLength());

            for (int i = 0; i < nl.getLength(); i++)
            {
                Node node = nl.item(i);
                Export export = new Export(this, node);
                exports.add(export);
            }
        }

        return new String(buf);
    }








    public Record2[] readRecords(Layer2 layer, int count) throws IOException {
        Record2[] records;

        // protective coding for bad count parameter.
        if( count < 0 || count > layer.recordCount)
            count = (int)layer.recordCount;

        records = new Record2[count];
        RecordReader r = new RecordReader(getFile(), layer, header.dataFormat);
        for(int i = 0; i < count; i++)
            records[i] = r.readRecord ();

        return records;
    }


    /**
     * reads records from the data layer and applies the delegate to each sample record.
     *
     * @param layer the layer we are getting the sample records from.
     * @param count the number of records, or -1 to use the entire file.
     * @return the reader position after the last read.
     * @throws IOException read failed.
     */
    public long forEachRecord(Layer2 layer, Consumer<Record2> consumer, long count) throws IOException, Exception {

        // protective coding for bad count parameter.
        if( count < 0 || count > layer.recordCount)
            count = (int)layer.recordCount;

        RecordReader r = new RecordReader(getFile(), layer, header.dataFormat);
        for(int i = 0; i < count && r.hasRemaining(); i++) {
            Record2 record = r.readRecord();
            consumer.accept(record);
        }

        return r.position;
    }

    /**
     * reads records from the data layer in batches and applies the delegate to each batch.
     *
     * @param layer the layer we are getting the sample records from.
     * @param count the number of records, or -1 to use the entire file.
     * @return the reader position after the last read.
     * @throws IOException read failed.
     */
    public long forEachBatch(Layer2 layer, Consumer<SampleTable> consumer, int batchSize ,long count) throws IOException, Exception {

        // protective coding for bad count parameter.
        if( count < 0 || count > layer.recordCount)
            count = (int)layer.recordCount;

        RecordReader r = new RecordReader(getFile(), layer, header.dataFormat);
        do {
            SampleTable t = r.readTable (batchSize);
            consumer.accept (t);
            count -= batchSize;
        } while (count > 0 && r.hasRemaining () );

        return r.position;
    }


    private void writeHeader(PrintWriter out, FrameDef frameDef) {

        out.println( String.format(strings[65], frameDef.getCellY()).replace("", "") );
        out.println( String.format( strings[22], frameDef.getCellX()).replace("", "") );

        out.println( String.format( strings[62], frameDef.offset.x, frameDef.offset.y, frameDef.offset.z).replace("", "") );
        out.println( String.format( strings[43], frameDef.transform.m00, frameDef.transform.m01, frameDef.transform.m02).replace("", "") );
        out.println( String.format( strings[43], frameDef.transform.m10, frameDef.transform.m11, frameDef.transform.m12).replace("", "") );
        out.println( String.format( strings[43], frameDef.transform.m20, frameDef.transform.m21, frameDef.transform.m22).replace("", "") );

        out.println( String.format( strings[14], frameDef.transform.m00, frameDef.transform.m01, frameDef.transform.m02).replace("", "") );
        out.println( String.format( strings[68], frameDef.transform.m10, frameDef.transform.m11, frameDef.transform.m12).replace("", "") );
        out.println( String.format( strings[68], frameDef.transform.m20, frameDef.transform.m21, frameDef.transform.m22).replace("", "") );

        out.println( String.format( strings[51], frameDef.offset.x, frameDef.offset.y, frameDef.offset.z).replace("", "") );

    }


    /**
     * opens the scan file of a folder: the first of its files, in name order, that is a scan file.
     * @param dir the folder.
     * @param parseXml if true, write the embedded xml to a file.
     * @return the trp container.
     */
    public static FileUtil loadFromDirectory( Path dir, boolean parseXml) {
        File[] files = dir.toFile().listFiles(f -> f.isFile() && f.getName().toLowerCase().endsWith( strings[70] ));
        if (files == null || files.length == 0)
            throw new IllegalArgumentException( strings[64] );
        Arrays.sort(files);
        return open(files[0], parseXml);
    }


    /**
     * opens a scan file for its list of scans.
     * @param file a trp file to open.
     * @param mergeFaces if true, the faces of the file make one scan.
     * @return the trp container, with no scans when the file cannot be read.
     */
    public static FileUtil readIndex( File file, boolean mergeFaces) {
        FileUtil trp = open(file, false);
        if (trp == null)
            return new FileUtil( file );
        trp.mergeFaces = mergeFaces;
        return trp;
    }


    public static FileUtil open( Path path, boolean parseXml) {
        return open(path.toFile(), parseXml);
    }


    /**
     * the main driver worker function for the file reader.
     * @param file a trp file to open.
     * @param parseXml if true, write the embedded xml to a file.
     * @return the trp container.
     */
    public static FileUtil open( File file, boolean parseXml) {
        if (file == null)
            throw new IllegalArgumentException( strings[40] );

        if (!file.exists())
            throw new IllegalArgumentException( strings[64] );

        if (!file.toString().toLowerCase().endsWith( strings[70] ))
            throw new IllegalArgumentException( strings[2] );

        Log.logger.info( strings[36] + file.getAbsolutePath());

        FileUtil trp = new FileUtil( file );

        try {
            trp.readFile();
            trp.parseDocument(parseXml);

        } catch (IOException e) {
            Log.logger.error( strings[25] );
            Log.logger.error( Log.stackTrace(e) );
            trp = null;
        }

        return trp;
    }


    public static void main(String[] args) {

        Path path = Paths.get( strings[59] );

        FileUtil trp = FileUtil.open ( path, true );

        try {

            System.out.println(strings[38]);

            Record2[] records = trp.readRecords( trp.getDefaultPage(), 50);
            for( Record2 r : records )
                System.out.println(r);

        } catch (IOException ex) {
            Log.logger.error(strings[66]);
            Log.logger.error(Log.stackTrace(ex));
            exitWithMessage( strings[19] );
        } catch(NullPointerException ex) {
            System.out.println(strings[50]);
        }

        try {

            int loops = 10;
            int recordsToConvert = 125376;
            long[] times = new long[loops];
            FrameDef page = trp.getDefaultPage();

            long startTime = 0;
            AtomicLong accum = new AtomicLong();

            if (page.hasAttribute (strings[42])) {

                // count the records with a zero value, record by record and batch by batch

                Consumer<Record2> countZero = record ->
                {
                    double v = record.getValue(strings[46]).doubleValue();

                    if (v == 0.0)
                        accum.incrementAndGet();
                };

                Consumer<SampleTable> countZeroTable = t ->
                {
                    for (int r = 0; r < t.position; ++r) {
                        double attr4 = t.getByName(r, strings[42]).doubleValue();
                        if (attr4 == 0) {
                            accum.incrementAndGet();
                        }
                    }
                };

                for (int t = 0; t < times.length; ++t) {

                    startTime = System.currentTimeMillis();
                    trp.forEachRecord (page, countZero, recordsToConvert);
                    times[t] = System.currentTimeMillis() - startTime;
                }

                printStats( strings[53], loops, recordsToConvert, times);
                System.out.println( strings[49] + accum.getAndSet(0) );

                for (int t = 0; t < times.length; ++t) {

                    startTime = System.currentTimeMillis();
                    trp.forEachBatch (page, countZeroTable, 10, recordsToConvert);
                    times[t] = System.currentTimeMillis() - startTime;
                }

                printStats( strings[5], loops, recordsToConvert, times);
                System.out.println( strings[7] + accum.getAndSet(0) );

                for (int t = 0; t < times.length; ++t) {

                    startTime = System.currentTimeMillis();
                    trp.forEachBatch (page, countZeroTable, 100, recordsToConvert);
                    times[t] = System.currentTimeMillis() - startTime;
                }

                printStats( strings[54], loops, recordsToConvert, times);
                System.out.println( strings[7] + accum.getAndSet(0) );

                for (int t = 0; t < times.length; ++t) {

                    startTime = System.currentTimeMillis();
                    trp.forEachBatch (page, countZeroTable, 1000, recordsToConvert);
                    times[t] = System.currentTimeMillis() - startTime;
                }

                printStats( strings[39], loops, recordsToConvert, times);
                System.out.println( strings[7] + accum.getAndSet(0) );

                startTime = System.currentTimeMillis();
            }

            Path imagePath = Paths.get(strings[9]);

            FrameDef cellPage = trp.getDefaultPage ();
            if( cellPage.hasCell () ) {

                // write the samples as text and render two PNG images of the cell grid.

                String fileName = FilenameUtils.getBaseName( path.toString () );
                String imageName = fileName + strings[1];

                File targetRp = imagePath.resolve( imageName ).toFile();
                long filePosition;
                try( final PrintWriter out = new PrintWriter(new BufferedOutputStream(new FileOutputStream(targetRp), 4*1024*1024)) ) {

                    // selector for cell number.
                    final int cellRow = cellPage.getCellY();
                    final int cellCol = cellPage.getCellX ();
                    // selector used to convert x and y tiles into a linear index into the image.
                    final int remappedRow=cellPage.getCellX()-1;
                    // image full of normalized intesity data
                    final BufferedImage image = new BufferedImage(cellRow,cellCol,BufferedImage.TYPE_4BYTE_ABGR);
                    // image full of attribute values
                    final BufferedImage imageAttribs = new BufferedImage(cellRow,cellCol,BufferedImage.TYPE_4BYTE_ABGR);

                    final String space = " ";

                    final int decimalPlaces = 5;
                    final int recordsPerCall = 1000;

                    // emits one text line per record and fills both images at the same time.
                    Consumer<SampleTable> emitText = t ->
                    {

                        StringBuilder sb = new StringBuilder (50);
                        for (int r = 0; r < t.position; ++r) {

                            sb.setLength(0);

                            double attr1 = t.getValue(r, page.activeRed).doubleValue();
                            appendFixed( attr1, decimalPlaces, sb);
                            sb.append( space );

                            double attr2 = t.getValue(r, page.activeGreen).doubleValue();
                            appendFixed( attr2, decimalPlaces, sb);
                            sb.append( space );

                            double attr3 = t.getValue(r, page.activeBlue).doubleValue();
                            appendFixed( attr3, decimalPlaces, sb);
                            sb.append( space );

                            double depth = t.getValue(r, page.attr3).doubleValue ();
                            appendFixed( depth, decimalPlaces, sb);
                            sb.append( space );

                            int attr4 = t.getValue(r, page.attr4).intValue ();
                            sb.append( String.valueOf( attr4 ) );
                            sb.append( space );

                            int attr5 = t.getValue(r, page.attr5).intValue ();
                            sb.append( String.valueOf( attr5 ) );
                            sb.append( space );

                            int attr6 = t.getValue(r, page.attr6).intValue ();
                            sb.append( String.valueOf( attr6 ) );
                            sb.append( space );

                            int y = t.getValue(r, page.attr7).intValue ();
                            int x = t.getValue(r, page.attr8).intValue ();

                            // set rgb value in attribute descriptor image.
                            imageAttribs.setRGB(x,remappedRow-y, 0xff000000 | ((attr4 & 0xff) << 16) | ((attr5 & 0xff) << 8) | ((attr6 & 0xff) << 0)  );
                            // set intensity in rgb range grey scale.
                            int intensity = (((int)(depth*255.0)) & 0xff);
                            image.setRGB(x,remappedRow-y, 0xff000000 | intensity << 16 | intensity << 8 | intensity << 0 );

                            out.println(sb.toString());
                        }
                    };

                    trp.writeHeader(out, cellPage);

                    filePosition = trp.forEachBatch (page, emitText, recordsPerCall, -1);

                    ImageIoUtil.write (image, targetRp.toPath ().getParent ().resolve (fileName + strings[31]).toFile (), ImageFormat.PNG);
                    ImageIoUtil.write (imageAttribs, targetRp.toPath ().getParent ().resolve (fileName + strings[57]).toFile (), ImageFormat.PNG);
                }

                long[] elapsed = { System.currentTimeMillis() - startTime };
                printStats( strings[10], 1, filePosition, elapsed);
                return;
            }


            Path exportPath = path.getParent();

            for(Export export : trp.exports ) {

                BufferedImage image = null;

                File imageFile = exportPath.resolve(export.name + export.format.getExtension()).toFile();

                long t1 = System.currentTimeMillis();
                image = export.createImage();
                t1 = System.currentTimeMillis() - t1;
                ImageIoUtil.write(image, imageFile, export.format);

                System.out.format(strings[47], image.getWidth(), image.getHeight(), t1);
                System.out.println();
            }

        }
        catch( Exception ex )
        {
            Log.logger.error( strings[33]);
            Log.logger.error( Log.stackTrace(ex) );


            exitWithMessage( strings[61]);
        }
    }



    /**
     * gets the default, first page from the file.
     *
     * @return the first page of the file.
     */
    public FrameDef getDefaultPage() {
        return firstPage;
    }

    private static void printStats( String tag, int loops, long recordsToConvert, long[] times) {
        System.out.format(strings[6],
                tag, recordsToConvert * loops, recordsToConvert, loops);

        long sum = Arrays.stream(times).sum();
        System.out.format(strings[17], sum / 1000.0);
        double avg = Arrays.stream(times).average().getAsDouble();
        System.out.format(strings[37], avg / 1000.0);
        System.out.format(strings[28], 1000.0 * 1000.0 * sum / (recordsToConvert * loops));
        System.out.format(strings[0], (long) (int) ((recordsToConvert * loops) / (sum / 1000.0)));
    }

    private static void exitWithMessage(String message) {
        System.out.println(message);
        try {
            System.in.read();
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        System.exit(1);
    }

    static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    /**
     * converts the quaternion (qx, qy, qz, qw), normalized first, into a 3x3 matrix.
     *
     * @param qx
     * @param qy
     * @param qz
     * @param qw
     * @return the matrix.
     */
    static Matrix quaternionToMatrix( float qx, float qy, float qz, float qw) {

        Matrix p = new Matrix();
        Quaternion q = new Quaternion(qx, qy, qz, qw);
        q.normalize();

        float uu = q.x * q.x;
        float uv = q.x * q.y;
        float uw = q.x * q.z;
        float uq = q.x * q.w;

        float vv = q.y * q.y;
        float vw = q.y * q.z;
        float vq = q.y * q.w;

        float ww = q.z * q.z;
        float wq = q.z * q.w;

        float qq = q.w * q.w;

        p.m00 = uu + vv - ww - qq;
        p.m01 = 2 * vw - 2 * uq;
        p.m02 = 2 * uw + 2 * vq;
        p.m10 = 2 * uq + 2 * vw;
        p.m11 = uu - vv + ww - qq;
        p.m12 = 2 * wq - 2 * uv;
        p.m20 = 2 * vq - 2 * uw;
        p.m21 = 2 * uv + 2 * wq;
        p.m22 = uu - vv - ww + qq;

        return p;
    }




    /**
     * formats a double with a fixed number of decimal places.
     *
     * @param v the value to format.
     * @param prec the decimal places to output.
     * @return a formatted string.
     */
    public static String formatFixed( double v, int prec )
    {
        StringBuilder sb = new StringBuilder( 21 );

        appendFixed(v, prec, sb);

        return sb.toString();
    }


    /**
     * appends a double with a fixed number of decimal places to a builder.
     *
     * @param v the value to format.
     * @param prec the decimal places to output.
     * @param ret the builder to append to.
     */
    public static void appendFixed( double v, int prec, StringBuilder ret )
    {
        final char DOT = '.';
        final char NEG_SIGN = '-';

        if( v < 0 )
        {
            ret.append( NEG_SIGN );
            v = -v;
        }

        int scale = powersOfTen[prec];
        // round the number off with the cast
        long vL = (long)(v*scale + 0.5);

        ret.append( vL/scale ).append( DOT );

        long part = vL%scale;
        int p = prec - 1 ;

        // pad the fraction with leading zeros
        while( p > 0 && part < powersOfTen[p] )
        {
            ret.append('0');
            --p;
        }

        ret.append( part );
    }


    private static final int[] powersOfTen = new int[] {};



    /**
     * calculates the number of significant bits of mask - v.
     *
     * @param v the value
     * @param mask the bit mask
     * @return the number of bits up to and including the highest set bit.
     */
    static int trailingZeroBits( long v, long mask) {

        int n = 0;

        v = mask - v;

        if (( v&0xFFFFFFFF00000000L ) != 0) { v >>= 32; n += 32;}
        if (( v&0xFFFF0000L ) != 0) { v >>= 16; n += 16;}
        if (( v&0xFF00L ) != 0) { v >>= 8; n += 8;}
        if (( v&0xF0L ) != 0) { v >>= 4; n += 4;}
        if (( v&0xCL ) != 0) { v >>= 2; n += 2;}
        if (( v&2L ) != 0) { v >>= 1; n += 1;}
        if (( v&1L ) != 0) { n += 1;	}

        return n;
    }



    public GeometryData getScene() {
        if (scene == null)
            return new GeometryData();  // default empty one

        return scene;
    }

    /**
     * Sets or clears the hidden attribute of {@code path} where its file system has one (DOS attributes); on
     * other file systems a file is hidden by its name and nothing changes.
     */
    public static void setHidden(Path path, boolean hidden) throws IOException {
        if (Files.getFileStore(path).supportsFileAttributeView("dos"))
            Files.setAttribute(path, "dos:hidden", hidden);
    }

}
