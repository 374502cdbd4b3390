package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ProjectDocument implements DataListener {
    public ArrayList<FileNode2> entries = null;

    public ImagePanel leftImage = null;

    public ImagePanel rightImage = null;

    public TreeController treeController = null;

    public EntryTreeTable table = null;

    public FileNode2 current = null;

    public String sourcePath = null;

    public String derivedPath = null;

    public ContentDockable leftTitle = null;
    public ContentDockable rightTitle = null;
    private NodeCopier nodeCopier = null;

    private static final String[] STRINGS;

    // decodes the string table used by this class
    static {
        String[] decoded = new String[48];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0005';
        int pos = -1;
        outer: while (true) {
            int key = 3;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int round = key;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0003';
                                    pos = -1;
                                    break;
                            }
                            key = 116;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int xorBase = round;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char original = target[at];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 106;
                                break;
                            case 1:
                                mask = 119;
                                break;
                            case 2:
                                mask = 100;
                                break;
                            case 3:
                                mask = 65;
                                break;
                            case 4:
                                mask = 15;
                                break;
                            case 5:
                                mask = 82;
                                break;
                            default:
                                mask = 11;
                                break;
                        }
                        target[at] = (char) (original ^ (xorBase ^ mask));
                        index++;
                        if (round != 0) {
                            done = 1;
                            break;
                        }
                        xorBase = round;
                        target = buffer;
                        at = round;
                    }
                }
            }
        }
    }

    public ProjectDocument() {
        entries = new ArrayList<FileNode2>();
        treeController = new TreeController(this);
    }

    public void openFile(String path, boolean doLoad, boolean doRefresh) {
        sourcePath = path;
        int idx = sourcePath.replace("", "").lastIndexOf("");
        String workingPath = sourcePath.substring(0, idx + 1);
        String fileName = sourcePath.substring(idx + 1);
        derivedPath = workingPath + STRINGS[35] + fileName;
        if(doLoad) {
            this.loadProject(sourcePath, doRefresh);
        }
    }

    public void loadProject(String path, boolean doRefresh) {
        entries = new ArrayList<FileNode2>();

        try {
            String NodePanePath = "";
            if (doRefresh) {
                NodePanePath = new File(path).getParent().replace("", "") + "";
            }

            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr);
            String line = null;

            String tag = null;
            String value = null;
            current = null;
            while ((line = br.readLine()) != null) {
                String delims = STRINGS[41];
                String[] props = line.split(delims);
                if (props.length > 1) {
                    tag = props[0];
                    value = props[1];
                    if (tag.equals(STRINGS[38])) {
                        if (current != null) {
                            FileEntry2.closeFile(current);
                        }
                        current = new FileNode2();
                        entries.add(current);
                        current.sourceName = value.trim();
                        current.sourceName = NodePanePath + current.sourceName;
                        File sf = new File(current.sourceName);
                        current.parentDir = sf.getParent();
                    } else if (tag.equals(STRINGS[19])) {
                        String leftPath = current.parentDir + "" + value.trim();
                        current.leftImagePath = leftPath.replace("", "");
                    } else if (tag.equals(STRINGS[14])) {
                        current.pointsPath = value.trim();
                        current.pointsPath = NodePanePath + current.pointsPath;
                        int pos1 = current.pointsPath.lastIndexOf("");
                        current.baseName = current.pointsPath.substring(pos1 + 1);
                        int pos2 = current.baseName.lastIndexOf("");
                        current.baseName = current.baseName.substring(0, pos2);
                        current.label = STRINGS[32] + entries.size();

                        File pf2 = new File(current.pointsPath);
                        current.pointsDir = pf2.getParent();
                    } else if (tag.equals(STRINGS[6])) {
                        current.rightImagePath = current.pointsDir + "" + value.trim();
                        File file = new File(current.rightImagePath);
                        boolean exist = file.exists();
                    }
                }
            }
            if (current != null) {
                FileEntry2.closeFile(current);
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
            String tr = Log.stackTrace(e);
            JOptionPane.showMessageDialog(null, STRINGS[31] + path + STRINGS[37] + tr, STRINGS[20], JOptionPane.ERROR_MESSAGE);
            return;
        }

        // after loading the entries, retrieve any previously marked points
        loadPoints(derivedPath);
        buildTable(entries);
    }

    public void loadPoints(String sPointsPath) {
        try {
            File f = new File(sPointsPath);
            if (!f.exists()) {
                Log.logger.debug(STRINGS[12] + sPointsPath);
                return;
            }
            FileReader fr = new FileReader(sPointsPath);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            String tjaTag = null;
            Services.Point4 foresPoint4 = null;
            Services.Point4 retroPoint4 = null;
            current = null;
            while ((line = br.readLine()) != null) {
                foresPoint4 = null;
                retroPoint4 = null;
                if (line.contains("")) {
                    String delims = "";
                    String[] props = line.split(delims);
                    tjaTag = props[0].trim();

                    String dlm2 = " ";
                    String[] sps = props[1].split(dlm2);
                    float fg = Float.parseFloat(sps[0].trim());
                    float fh = Float.parseFloat(sps[1].trim());
                    foresPoint4 = new Services.Point4(fg, fh);

                    String[] tps = props[2].split(dlm2);
                    float fi = Float.parseFloat(tps[0].trim());
                    float fj = Float.parseFloat(tps[1].trim());
                    retroPoint4 = new Services.Point4(fi, fj);
                } else {
                    tjaTag = line.trim();
                }

                if (!tjaTag.equals("")) {
                    tjaTag = tjaTag.replace("", "");
                    tjaTag = tjaTag.replace(STRINGS[33], "");
                    int d = tjaTag.indexOf(STRINGS[4]);
                    if (d > -1) {
                        tjaTag = tjaTag.substring(d + 10);
                    }
                    current = null;
                    for (Iterator it = entries.iterator(); it.hasNext(); ) {
                        FileNode2 ent = (FileNode2) it.next();
                        String tja = ent.pointsPath;
                        tja = tja.replace("", "");
                        tja = tja.replace(STRINGS[8], "");
                        int n = tja.indexOf(STRINGS[17]);
                        if (n > -1) {
                            tja = tja.substring(n + 10);
                        }
                        if (tja.equalsIgnoreCase(tjaTag)) {
                            current = ent;
                            break;
                        }
                    }
                    if (current != null) {
                        current.marked = true;
                        if ((foresPoint4 != null) && (retroPoint4 != null)) {
                            current.leftMarker = new Marker(null);
                            current.leftMarker.setPoint(foresPoint4);
                            current.rightMarker = new Marker(null);
                            current.rightMarker.setPoint(retroPoint4);
                        }
                    }
                }
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    public void savePoints(String path) {
        PrintWriter sw = null;
        try {
            sw = new PrintWriter(new FileWriter(path));
        } catch (IOException ie) {
            Log.logger.debug(Log.stackTrace(ie));
        }

        if (sw != null) {
            FileNode2 ent5 = null;
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                ent5 = (FileNode2) it.next();
                if (ent5.marked) {
                    String outLine = ent5.pointsPath;

                    // add both points to the line, after the points file name
                    String srcStamp = null;
                    String tarStamp = null;
                    if ((ent5.leftMarker != null) && (ent5.leftMarker.getPoint() != null)) {
                        Services.Point4 srcpt4 = ent5.leftMarker.getPoint();
                        srcStamp = srcpt4.x + " " + srcpt4.y;
                    }
                    if ((ent5.rightMarker != null) && (ent5.rightMarker.getPoint() != null)) {
                        Services.Point4 tarpt4 = ent5.rightMarker.getPoint();
                        tarStamp = tarpt4.x + " " + tarpt4.y;
                    }
                    if ((srcStamp != null) && (tarStamp != null)) {
                        outLine = outLine
                                  + ""
                                  + srcStamp
                                  + ""
                                  + tarStamp;
                    }
                    sw.println(outLine);
                }
            }
            sw.close();
        }
    }

    public void saveProject(String path) {
        PrintWriter sw = null;
        try {
            sw = new PrintWriter(new FileWriter(path));
        } catch (IOException ie) {
            Log.logger.debug(Log.stackTrace(ie));
        }

        if (sw != null) {
            FileNode2 ent2 = null;
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                ent2 = (FileNode2) it.next();
                String imageFile = ent2.sourceName;
                sw.println(STRINGS[16] + imageFile);
                String viewFile = ent2.leftImagePath;
                sw.println(STRINGS[5] + viewFile);
                String targetFile = ent2.pointsPath;
                sw.println(STRINGS[39] + targetFile);
                String tarFile = ent2.rightImagePath;
                sw.println(STRINGS[21] + tarFile);
                if (ent2.marked) {
                    sw.println(STRINGS[29]);
                }
                sw.println("\n");
            }
            sw.close();
        }
    }

    public void buildTable(ArrayList<FileNode2> imageEntries) {
        treeController.load(imageEntries);

        final String[] headings = new String[]{STRINGS[15], STRINGS[47], STRINGS[10]};
        final List<String> columnNames = Arrays.asList(headings);
        final String[] tips = new String[]{STRINGS[26], STRINGS[9], STRINGS[44]};
        final List<String> tooltips = Arrays.asList(tips);
        ProjectTreeNode root = treeController.getRoot();
        final ProjectTreeTableModel model = new ProjectTreeTableModel(root, columnNames, tooltips);

        model.addTreeModelListener(new TreeModelLogger());

        if (this.table == null) {
            final PropertyMap inner = new PropertyMap();
            final PropertyMap outer = new PropertyMap();
            outer.set(STRINGS[36], inner);
            final List<String> eps = new ArrayList<String>();
            eps.add(STRINGS[7]);
            final TreeSettings treeSettings = new TreeSettings(
                    null, outer, eps, STRINGS[11], 500);
            EntryTreeTable hatch = new EntryTreeTable(this, model, treeSettings, 20);

            this.table = hatch;

            this.table.setSortable(true);
            TableColumn col = table.getColumnModel().getColumn(0);
            col.setPreferredWidth(80);

            col = table.getColumnModel().getColumn(1);
            col.setPreferredWidth(150);

            col = table.getColumnModel().getColumn(2);
            col.setPreferredWidth(100);
            this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            treeController.attach(table);

        } else {
            this.table.setTreeTableModel(model);
            TableColumn col = table.getColumnModel().getColumn(0);
            col.setPreferredWidth(80);

            col = table.getColumnModel().getColumn(2);
            col.setPreferredWidth(100);

            col = table.getColumnModel().getColumn(2);
            col.setPreferredWidth(100);
        }
    }


    public void showFromSource(SourceDockNode node, boolean doResize) {
        loadProject(node.getPath(), true);
    }

    public void showEntry(FileNode2 fn, boolean doResize) {
        current = fn;
        BufferedImage bi = null;
        String path = "";
        try {
            path = fn.leftImagePath;
            int usersPos = path.indexOf(STRINGS[1]);
            if(usersPos > -1) {
                String rest = path.substring(usersPos+9);
                int devDesktop = rest.indexOf(STRINGS[46]);
                String user = rest.substring(0, devDesktop -1);
                String fileName = rest.substring(devDesktop+4);
                leftTitle.setTitleText(STRINGS[40] + user + STRINGS[34] + fileName + "");
            }
            bi =  ImageIO.read(new File(path));
            this.leftImage.setImage(bi);

            if(fn.leftMarker == null) {
                fn.leftMarker = new Marker(bi);
                fn.leftMarker.setPoint(new Services.Point4(bi.getWidth()/2, bi.getHeight()/2));
            }
            if(bi != null) {
                fn.leftSize = new Services.Size(bi.getWidth(), bi.getHeight());
            }else{
                Log.logger.error(STRINGS[13] + path);
            }
            this.leftImage.place(0, fn.leftMarker, doResize);
            
        } catch(Exception ex) {
            Log.logger.error(STRINGS[22] + path);
            this.leftImage.setImage((BufferedImage) null);//clear prior
            this.leftTitle.setTitleText(STRINGS[25] + path + STRINGS[18]);
        }
        try {
            path = fn.rightImagePath;
            int usersPos = path.indexOf(STRINGS[2]);
            if(usersPos > -1) {
                String rest = path.substring(usersPos+9);
                int devDesktop = rest.indexOf(STRINGS[27]);
                String dev = rest.substring(0, devDesktop -1);
                String fileName = rest.substring(devDesktop+4);
                rightTitle.setTitleText(STRINGS[28] + dev + STRINGS[3] + fileName + "");
            }
            bi =  ImageIO.read(new File(path));
            this.rightImage.setImage(bi);

            if(fn.rightMarker == null) {
                fn.rightMarker = new Marker(bi);
                if(bi != null) {
                    fn.rightMarker.setPoint(new Services.Point4(bi.getWidth()/2, bi.getHeight()/2));
                }
            }
            if(bi != null) {
                fn.rightSize = new Services.Size(bi.getWidth(), bi.getHeight());
            }
            this.rightImage.place(0, fn.rightMarker, doResize);
        } catch(Exception ex) {
            Log.logger.error(STRINGS[43] + path);
            this.rightImage.setImage((BufferedImage) null);//clear prior
            this.rightTitle.setTitleText(STRINGS[45] + path + STRINGS[24]);
        }

    }

    public void refreshAll() {
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            FileNode2 fn = (FileNode2) it.next();
            if(fn != null) {
                this.showEntry(fn, false);
                current.release();
                current = null;
            }else {
                Log.logger.error(STRINGS[23]);
            }
        }
        current = entries.get(0);
        this.showEntry(current, true);
        Log.logger.info(STRINGS[30]);
    }

    @Override
    public void onEvent(DataEvent dataEvent) {
        PropertyMap pm = dataEvent.getProperties();
        ImagePanel image = (ImagePanel) pm.get(STRINGS[0]);
        Services.Point4 pt = (Services.Point4) pm.get(STRINGS[42]);
    }

    /** The content tree of the document, made on first use and named after its project file. */
    public NodeCopier getNodeCopier() {
        if (nodeCopier == null) {
            nodeCopier = new NodeCopier(sourcePath == null ? "" : new File(sourcePath).getName());
        }
        return nodeCopier;
    }

    /** Builds the tree table of the entries read so far. */
    public void initViews() {
        buildTable(entries);
    }

    /** Reads the marked points of the entries from the points file, when the document has one. */
    public void initData() {
        if (derivedPath != null) {
            loadPoints(derivedPath);
        }
    }

}
