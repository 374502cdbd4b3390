/*
 * Writes a rotation and a position into an XML file on disk and reports whether the write worked.
 * `updateTransform` splits a `Matrix3` into a matrix and a vector and hands them to
 * `writeTransform`. `writeTransform` loads the file and its saved `FileState` through `FileStore2`
 * and finds the target elements, creating one if none exist. It then rewrites each target's
 * quaternion and position children and serializes the tree back through a `BackupStream`. Last, it
 * stores the new byte count and file length in the state. Tag names, attribute names and messages
 * all come from the static `strings` table.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import Services.Matrix;
import Services.Matrix3;
import Services.Vector3;

public class PoseFileUpdater {
    /**
     * File that is read and then overwritten in place; no check is made that it exists until
     * `writeTransform` runs.
     */
    private Path path;

    public PoseFileUpdater(Path path) {
        super();
        this.path = path;
    }

    public boolean updateTransform(Matrix3 mat3d) {
        // Both outputs are filled from the same `Matrix3` through its `get` overloads: one gets
        // the rotation part, the other the position.
        Matrix mat = new Matrix();
        mat3d.get(mat);

        Vector3 pos = new Vector3();
        mat3d.get(pos);
        return writeTransform(mat, pos);
    }

    public boolean writeTransform(Matrix mat, Vector3 pos) {
        try {
            try {
                File file = this.path.toFile();
                // The state must be read before parsing because its header and flags are reused
                // for the output stream, and its length fields are updated and saved at the end.
                FileState state = FileStore2.readState(file);
                Document document = FileStore2.parseDocument(FileStore2.openInput(file, state));
                // A null document means the file could not be parsed; the file and its state are
                // left untouched.
                if (document == null) {
                    return false;
                }

                Element documentElement = document.getDocumentElement();
                // Merges adjacent text nodes before searching, so lookups see one text node per
                // run of text.
                documentElement.normalize();


                // `getElementsByTagName` matches descendants at any depth, so every matching
                // element in the file is updated, not only direct children of the root.
                List<Node> elements = XmlUtil.toList(documentElement.getElementsByTagName(strings[24]));
                // When no target exists, a single one is created inside the first match of a
                // two-level path under the root. If either level is missing, an `IOException` is
                // thrown, logged below, and the method returns false.
                if (CollectionUtils.isEmpty((Collection<?>) elements)) {
                    elements = new ArrayList<>(1);
                    Element element1 = (Element) documentElement.getElementsByTagName(strings[26]).item(0);

                    if (element1 == null) {
                        throw new IOException(strings[19]);
                    }

                    Element element2 = (Element) element1.getElementsByTagName(strings[15]).item(0);

                    if (element2 == null) {
                        throw new IOException(strings[18]);
                    }

                    elements.add(XmlUtil.appendElement(element2, strings[5], ""));
                }

                // Rotation is stored as a quaternion: `set(mat)` derives x, y, z and w from `mat`.
                Quat4f quat = new Quat4f();
                quat.set(mat);

                for (Node item : elements) {
                    Element element = (Element) item;
                    element.setAttribute(strings[21], strings[10]);

                    // Reuses the first existing child of this kind, or appends a new one when none
                    // exists. Either way there is exactly one element to fill.
                    Node node = element.getElementsByTagName(strings[20]).item(0);
                    if (!(node instanceof Element)) {
                        node = XmlUtil.appendElement(element, strings[8], "");
                    }

                    Element element3 = (Element) node;
                    // Clearing the text content removes all old children first, so repeated calls
                    // replace the four quaternion values instead of piling up more.
                    element3.setTextContent("");
                    element3.setAttribute(strings[14], strings[11]);
                    XmlUtil.appendElement(element3, "", String.valueOf(quat.x)).setAttribute(strings[14], strings[22]);
                    XmlUtil.appendElement(element3, "", String.valueOf(quat.y)).setAttribute(strings[14], strings[6]);
                    XmlUtil.appendElement(element3, "", String.valueOf(quat.z)).setAttribute(strings[14], strings[6]);
                    XmlUtil.appendElement(element3, "", String.valueOf(quat.w)).setAttribute(strings[14], strings[6]);
                    // The position element follows the same pattern as the rotation: find or
                    // create it, clear it, then append x, y and z as separate children.
                    node = element.getElementsByTagName(strings[25]).item(0);

                    if (!(node instanceof Element)) {
                        node = XmlUtil.appendElement(element, strings[16], "");
                    }

                    Element element2 = (Element) node;
                    element2.setAttribute(strings[14], strings[11]);
                    element2.setTextContent("");
                    XmlUtil.appendElement(element2, "", String.valueOf(pos.x)).setAttribute(strings[14], strings[6]);
                    XmlUtil.appendElement(element2, "", String.valueOf(pos.y)).setAttribute(strings[14], strings[6]);
                    XmlUtil.appendElement(element2, "", String.valueOf(pos.z)).setAttribute(strings[14], strings[6]);
                }

                // Normalizes again so the text appended above is serialized as single merged
                // nodes.
                documentElement.normalize();

                @SuppressWarnings("resource")
                BackupStream stream = new BackupStream(file, state.header, state.flags);
                Throwable exception = null;

                try {
                    // The counting wrapper records how many bytes the transformer emits, which is
                    // later stored as the content length.
                    CountingOutputStream stream1 = new CountingOutputStream(stream);
                    Throwable throwable1 = null;

                    try {
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        transformer.setOutputProperty(strings[23], strings[4]);
                        transformer.setOutputProperty(strings[7], strings[1]);
                        transformer.setOutputProperty(strings[13], strings[0]);
                        transformer.setOutputProperty(strings[2], strings[12]);
                        transformer.setOutputProperty(strings[17], "");
                        // Serializes the root element, not the whole `Document`, using the output
                        // properties set just above.
                        transformer.transform(new DOMSource(documentElement), new StreamResult(stream1));
                        long x = state.contentLength;
                        // The count is read before the streams close, so it covers only what the
                        // transformer wrote.
                        state.contentLength = stream1.getByteCount();
                    } catch (Throwable exception3) {
                        throwable1 = exception3;
                        throw exception3;
                    } finally {
                        // If a failure is already in flight, an error from `close` is attached as
                        // suppressed, so the original exception is the one that propagates.
                        if (stream1 != null) {
                            if (throwable1 != null) {
                                try {
                                    stream1.close();
                                } catch (Throwable exception2) {
                                    throwable1.addSuppressed(exception2);
                                }
                            } else {
                                stream1.close();
                            }
                        }

                    }
                } catch (Throwable stream_Throwable) {
                    exception = stream_Throwable;
                    throw stream_Throwable;
                } finally {
                    if (stream != null) {
                        if (exception != null) {
                            try {
                                stream.close();
                            } catch (Throwable exception1) {
                                exception.addSuppressed(exception1);
                            }
                        } else {
                            stream.close();
                        }
                    }
                }
                // The file length is taken only after both streams are closed, so it reflects the
                // finished write. The updated state is then saved alongside the file.
                state.fileLength = file.length();
                FileStore2.writeState(file, state);
                return true;
            } catch (TransformerException ex) {
                // Transformer and I/O failures are logged with their stack traces and end in
                // false. Any other throwable reaches the outer catch and is rethrown unchanged.
                Log.logger.error(strings[9]);
                Log.logger.error(Log.stackTrace(ex));
            } catch (IOException ex) {
                Log.logger.error(strings[3]);
                Log.logger.error(Log.stackTrace(ex));
            }

            return false;
        } catch (Throwable x) {
            throw x;
        }
    }


    /**
     * Holds the 27 text constants the class uses; it is filled once in the static initializer
     * below.
     */
    private static final String[] strings;

    static {
        String[] strs = new String[27];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        // The first segment's length is this constant. Each later segment's length is read from
        // the character just before that segment.
        char partLength = 5;
        int pos = -1;
        outer:
        while (true) {
            // Segments of the first data string are decoded with key 106 in phase -1. After the
            // reset below, segments of the second data string use key 38 in phase 0.
            int key = 106;
            String part = data.substring(++pos, pos + partLength);
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                // each character is xored with the part key and a position-dependent mask
                for (int j = 0; j < chars.length; j++) {
                    int mask;
                    // The mask cycles every 7 characters. For example, character 8 uses mask 13,
                    // because 8 % 7 = 1.
                    switch (j % 7) {
                        case 0:
                            mask = 76;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 89;
                            break;
                        case 3:
                            mask = 69;
                            break;
                        case 4:
                            mask = 86;
                            break;
                        case 5:
                            mask = 45;
                            break;
                        default:
                            mask = 30;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                }
                // Interning makes each decoded value share the canonical string instance.
                String decoded = new String(chars).intern();
                switch (phase) {
                    case 0:
                        strs[index++] = decoded;
                        // Phase 0 stays in the inner loop for each following segment. When the
                        // data is used up, the table is published and both loops end.
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        strings = strs;
                        break outer;
                    default:
                        strs[index++] = decoded;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        // When the first data string is used up, the second is loaded with an
                        // initial segment length of 11, and decoding switches to key 38.
                        data = "";
                        dataLength = data.length();
                        partLength = 11;
                        pos = -1;
                        break;
                }
                key = 38;
                part = data.substring(++pos, pos + partLength);
                phase = 0;
            }
        }
    }

}
