package unnamed;

import annotations.Nullable;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class ItemParser {
    public static final int PACKET_ID_3103 = 3103;

    public static final int PACKET_ID_3101 = 3101;

    public static final int PACKET_ID_3102 = 3102;

    public static final int PACKET_ID_3104 = 3104;

    public static final int PACKET_ID_3303 = 3303;

    public static final int PACKET_ID_3301 = 3301;

    public static final int PACKET_ID_3302 = 3302;

    public static final int PACKET_ID_3304 = 3304;

    public static final int PACKET_ID_3401 = 3401;

    public static final int PACKET_ID_3417 = 3417;

    public static final int PACKET_ID_3403 = 3403;

    public static final int PACKET_ID_3402 = 3402;

    public static final int PACKET_ID_3420 = 3420;

    public static final int PACKET_ID_3421 = 3421;

    public static final int PACKET_ID_3422 = 3422;

    public static final int PACKET_ID_1003 = 1003;

    public static final int PACKET_ID_3404 = 3404;

    public static final int PACKET_ID_3407 = 3407;

    public static final int PACKET_ID_3405 = 3405;

    public static final int PACKET_ID_3406 = 3406;

    private static final Map<Integer, MessageFactory> handlerFactories = new HashMap<Integer, MessageFactory>();

    private static final Map<Integer, Class<? extends Column3>> classesById = new HashMap<Integer, Class<? extends Column3>>();

    public static final FormatSet anyFilter = new FormatSet(1, 1);

    private static final Map<Integer, Integer> redirects = new HashMap<Integer, Integer>();

    private static final int NO_ID = -1;

    private static final String[] strings;

    // Decodes the string table, then fills the registries.
    static {
        String[] decoded = new String[81];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000e';
        int key = 108;
        int pos = -1;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            key = 103;
            pos = -1;
            lastBlock = true;
        }
        strings = decoded;
        initRedirects();
        registerAll();
    }

    public static void initRedirects() {
        // Maps an id to the id it is written as; -1 means the id is not written.
        redirects.put(1004, -1);
        redirects.put(3424, -1);
        redirects.put(3425, 3408);
        redirects.put(3430, PACKET_ID_3403);
        redirects.put(3431, 3419);
    }

    public static void registerAll() {
        registerFactory(PACKET_ID_3103, strings[2], MessageReaders::readItemEvent);
        registerFactory(PACKET_ID_3101, strings[52], MessageReaders::readRenderTool);
        registerFactory(PACKET_ID_3102, strings[60], MessageReaders::readItemEvent);
        registerFactory(PACKET_ID_3104, strings[3], MessageReaders::readItemEvent);
        registerFactory(PACKET_ID_3303, strings[15], MessageReaders::readColumnRange);
        registerFactory(PACKET_ID_3301, strings[17], MessageReaders::readSliderResult);
        registerFactory(PACKET_ID_3302, strings[73], MessageReaders::readColumnRange);
        registerFactory(PACKET_ID_3304, strings[27], MessageReaders::readColumnRange);
        registerFactory(PACKET_ID_3401, strings[58], MessageReaders::readGraphGroup);
        registerFactory(PACKET_ID_3417, strings[64], MessageReaders::readColumn);
        registerFactory(PACKET_ID_3403, strings[6], MessageReaders::readPrimitiveWidget);
        registerFactory(PACKET_ID_3402, strings[48], MessageReaders::readPolyhedron);
        registerFactory(PACKET_ID_3420, strings[11], MessageReaders::readTransformWidget);
        registerFactory(PACKET_ID_3421, strings[12], MessageReaders::readTransformWidget);
        registerFactory(PACKET_ID_3422, strings[59], MessageReaders::readTransformWidget);
        registerFactory(PACKET_ID_1003, strings[16], MessageReaders::readSkeleton);
        registerFactory(PACKET_ID_3404, strings[8], MessageReaders::readSphere);
        registerFactory(PACKET_ID_3405, strings[53], MessageReaders::readTransformTool);
        registerFactory(PACKET_ID_3407, strings[32], MessageReaders::readSplinePoint);
        registerFactory(PACKET_ID_3406, strings[56], MessageReaders::readCyclePreview);

        registerClass(1001, SceneNode.class);
        registerClass(1004, Item1004.class);
        registerClass(1002, Item1002.class);
        registerClass(1005, GroupItem.class);
        registerClass(3105, Item3105.class);
        registerClass(3202, Source.class);
        registerClass(3203, Item3203.class);
        registerClass(3201, Item3201.class);
        registerClass(3204, Item3204.class);
        registerClass(3205, Item3205.class);
        registerClass(3306, Item3306.class);
        registerClass(3410, Item3410.class);
        registerClass(3414, Item3414.class);
        registerClass(3307, Item3307.class);
        registerClass(3431, Cuboid.class);
        registerClass(3413, Item3413.class);
        registerClass(3430, DecimalResult.class);
        registerClass(3419, Logger3Holder.class);
        registerClass(3424, NumericResult.class);
        registerClass(3416, Item3416.class);
        registerClass(3415, Item3415.class);
        registerClass(3418, Item3418.class);
        registerClass(3412, Item3412.class);
        registerClass(3408, Sphere2.class);
        registerClass(3502, Item3502.class);
        registerClass(3504, ShapeFeature.class);
        registerClass(3503, Cable.class);
        registerClass(3505, RegionSelector.class);
        registerClass(3501, PlanarQuad.class);
        registerClass(3425, DataSet.class);
        registerClass(3427, Item3427.class);
        registerClass(3426, Item3426.class);
    }

    private static boolean isRegistered(int packetId) {
        if (classesById.get(packetId) != null) {
            return true;
        }
        if (handlerFactories.get(packetId) != null) {
            return true;
        }
        Integer mapped = redirects.get(packetId);
        return mapped != null && mapped != -1;
    }

    /**
     * Maps a class name to the id it is registered under, or -1 if it is not known.
     */
    public static int idForClassName(String name) {
        if (name.contains("")) {
            name = name.substring(name.lastIndexOf("") + 1);
        }
        return switch (name.hashCode()) {
            case -2101739041 -> name.equals(strings[40]) ? 3504 : NO_ID;
            case -2061467122 -> name.equals(strings[28]) ? 3505 : NO_ID;
            case -1931932997 -> name.equals(strings[18]) ? 3419 : NO_ID;
            case -1879225759 -> name.equals(strings[80]) ? 3203 : NO_ID;
            case -1875398534 -> name.equals(strings[43]) ? 3205 : NO_ID;
            case -1850981505 -> name.equals(strings[23]) ? 3418 : NO_ID;
            case -1819641767 -> name.equals(strings[72]) ? 3426 : NO_ID;
            case -1560443605 -> name.equals(strings[51]) ? 3431 : NO_ID;
            case -1419154863 -> name.equals(strings[44]) ? 3414 : NO_ID;
            case -1414237434 -> name.equals(strings[33]) ? 1001 : NO_ID;
            case -538327535 -> name.equals(strings[0]) ? 3204 : NO_ID;
            case -507490389 -> name.equals(strings[7]) ? 3105 : NO_ID;
            case -340886077 -> name.equals(strings[69]) ? 3415 : NO_ID;
            case -340085175 -> name.equals(strings[26]) ? 3501 : NO_ID;
            case -75462395 -> name.equals(strings[66]) ? 3410 : NO_ID;
            case 77324804 -> name.equals(strings[63]) ? 3408 : NO_ID;
            case 141289367 -> name.equals(strings[14]) ? 3202 : NO_ID;
            case 167328683 -> name.equals(strings[46]) ? 3503 : NO_ID;
            case 351999177 -> name.equals(strings[77]) ? 3413 : NO_ID;
            case 389009756 -> name.equals(strings[5]) ? 1004 : NO_ID;
            case 464530299 -> name.equals(strings[21]) ? 1002 : NO_ID;
            case 533299903 -> name.equals(strings[1]) ? 3201 : NO_ID;
            case 601508778 -> name.equals(strings[39]) ? 3424 : NO_ID;
            case 861964924 -> name.equals(strings[49]) ? 3430 : NO_ID;
            case 942304971 -> name.equals(strings[10]) ? 3425 : NO_ID;
            case 962454285 -> name.equals(strings[55]) ? 3307 : NO_ID;
            case 1132308878 -> name.equals(strings[70]) ? 3412 : NO_ID;
            case 1230417796 -> name.equals(strings[75]) ? 1005 : NO_ID;
            case 1290272135 -> name.equals(strings[19]) ? 3306 : NO_ID;
            case 2083999351 -> name.equals(strings[22]) ? 3502 : NO_ID;
            case 2126188836 -> name.equals(strings[29]) ? 3416 : NO_ID;
            default -> NO_ID;
        };
    }

    private static String classNameForId(int messageId) {
        return switch (messageId) {
            case 1001 -> SceneNode.class.getName();
            case 1002 -> Item1002.class.getName();
            case 1004 -> Item1004.class.getName();
            case 1005 -> GroupItem.class.getName();
            case 3105 -> Item3105.class.getName();
            case 3201 -> Item3201.class.getName();
            case 3202 -> Source.class.getName();
            case 3203 -> Item3203.class.getName();
            case 3204 -> Item3204.class.getName();
            case 3205 -> Item3205.class.getName();
            case 3306 -> Item3306.class.getName();
            case 3307 -> Item3307.class.getName();
            case 3408 -> Sphere2.class.getName();
            case 3410 -> Item3410.class.getName();
            case 3412 -> Item3412.class.getName();
            case 3413 -> Item3413.class.getName();
            case 3414 -> Item3414.class.getName();
            case 3415 -> Item3415.class.getName();
            case 3416 -> Item3416.class.getName();
            case 3418 -> Item3418.class.getName();
            case 3419 -> Logger3Holder.class.getName();
            case 3424 -> NumericResult.class.getName();
            case 3425 -> DataSet.class.getName();
            case 3426 -> Item3426.class.getName();
            case 3430 -> DecimalResult.class.getName();
            case 3431 -> Cuboid.class.getName();
            case 3501 -> PlanarQuad.class.getName();
            case 3502 -> Item3502.class.getName();
            case 3503 -> Cable.class.getName();
            case 3504 -> ShapeFeature.class.getName();
            case 3505 -> RegionSelector.class.getName();
            default -> null;
        };
    }

    public static List<Column3> filterMessages(List<Column3> messages, FormatSet fileFilter) {
        if (CollectionUtils.isEmpty((Collection) messages)) {
            return messages;
        }
        if (FormatSet.isSame(fileFilter, anyFilter)) {
            return messages;
        }
        List<Column3> filtered = new ArrayList<Column3>();
        for (Column3 message : messages) {
            if (isAccepted(message, fileFilter)) {
                filtered.add(message);
            }
        }
        return filtered;
    }

    public static boolean isAccepted(Column3 message, FormatSet fileFilter) {
        if (message == null) {
            return false;
        }
        if (FormatSet.isSame(fileFilter, anyFilter)) {
            return true;
        }
        Integer packetId = resolveRedirect(message.getTypeId());
        if (packetId == -1) {
            Log.logger.warn(strings[41] + message.getDisplayName() + strings[34] + message.getTypeName() + strings[37]);
            return false;
        }
        return true;
    }

    /**
     * Maps an id through the redirect table.
     *
     * @param packetId packet id to encode
     * @return mapped packet id to encode, -1 if it is not written
     */
    private static Integer resolveRedirect(int packetId) {
        Integer mapped = redirects.get(packetId);
        if (mapped == null) {
            return packetId;
        }
        return mapped;
    }

    public static boolean writeId(DataOutputStream out, int packetId, FormatSet fileFilter) {
        if (FormatSet.isSame(fileFilter, anyFilter)) {
            try {
                out.writeInt(packetId);
                return true;
            } catch (Exception e) {
                Log.logger.error(strings[71] + packetId);
                return true;
            }
        }
        try {
            Integer mapped = resolveRedirect(packetId);
            if (mapped == -1) {
                Log.logger.error(strings[76] + fileFilter.toString() + strings[57] + packetId);
                return false;
            } else {
                out.writeInt(mapped);
            }
        } catch (Exception e) {
            Log.logger.error(strings[4] + packetId);
        }
        return true;
    }

    public static Class<? extends Column3> classForId(int id) {
        String className = classNameForId(id);
        Class<?> rawClass = null;
        try {
            rawClass = Class.forName(StringDecoder.translateDescriptor(className));
        } catch (ClassNotFoundException e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        if (rawClass == null) {
            return null;
        }

        Class<?> baseClass = null;
        boolean searching = true;
        Class<?> currentClass = rawClass;
        while (searching) {
            if (currentClass == Column3.class) {
                searching = false;
                baseClass = rawClass;
            }
            if (currentClass == Object.class) {
                searching = false;
            } else {
                currentClass = currentClass.getSuperclass();
            }
        }

        return (Class<? extends Column3>) baseClass;
    }

    public static Column3 createMessage(int argId, String message, AppContext2 client, Document3 parentDoc) {
        Class<? extends Column3> myClass = classForId(argId);
        return instantiateMessage(myClass, message, client, parentDoc);
    }

    public static Column3 instantiateMessage(Class<? extends Column3> cls, String message, AppContext2 client, Document3 parentDoc) {
        if (cls == null) {
            return null;
        }

        Column3 newMessage = null;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(new Class[]{AppContext2.class, Document3.class});
            newMessage = (Column3) constructor.newInstance(new Object[]{client, parentDoc});
            newMessage.setMessage(message);
            newMessage.finishLoading();
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return newMessage;
    }

    public static Column3 readMessageFromStream(DataInputStream data, Document3 parentDoc, String oldCdiFileVersion, String newCdiFileVersion, @Nullable Path theArchive) throws Exception {
        if (data == null) {
            return null;
        }
        return readMessage(new ReadSource(data, parentDoc, true, oldCdiFileVersion, newCdiFileVersion, theArchive));
    }

    public static Column3 readMessageFromKL(PropertyMap data, Document3 parentDoc) {
        if (data == null) {
            return null;
        }
        Column3 newMessage = null;
        ReadSource source = new ReadSource(data, parentDoc, true, null, null, null);
        try {
            newMessage = readMessage(source);
        } catch (Exception e) {
            Log.logger.error(strings[13]);
            Log.logger.error(Log.stackTrace(e));
        }
        return newMessage;
    }

    public static Column3 readMessageFromCollection(Collection<String> data, Document3 parentDoc) {
        if (data == null) {
            return null;
        }
        Column3 newMessage = readMessageFromLines(data.toArray(new String[data.size()]), parentDoc);
        if (newMessage != null) {
            newMessage.finishLoading();
        }
        return newMessage;
    }

    public static Column3 readMessageFromLines(String[] data, Document3 parentDoc) {
        if (data == null) {
            return null;
        }
        Column3 newMessage = null;
        ReadSource source = new ReadSource(data, parentDoc, true, null, null, null);
        try {
            newMessage = readMessage(source);
        } catch (Exception e) {
            Log.logger.error(strings[65]);
            Log.logger.error(Log.stackTrace(e));
        }
        return newMessage;
    }

    /**
     * Factory methods
     */
    private static Column3 newMessageInstance(Class<? extends Column3> argClass, AppContext2 client, Document3 parentDoc) {
        if (argClass == null) {
            return null;
        }

        Column3 newMessage = null;
        try {
            newMessage = argClass.newInstance();
            newMessage.setContext(client, parentDoc);
        } catch (InstantiationException e) {
            Log.logger.debug(strings[50] + argClass.getSimpleName() + strings[74]);
        } catch (ClassCastException e) {
            Log.logger.debug(strings[9] + argClass.getSimpleName() + strings[54]);
        } catch (IllegalAccessException e) {
            Log.logger.debug(strings[67] + argClass.getSimpleName());
        }
        return newMessage;
    }

    public static Column3 readMessage(ReadSource source) throws Exception {
        HeaderInfo header = decodeMessage(source, null);
        if (header == null) {
            String error = strings[35];
            Log.logger.error(error);
            throw new Exception(error);
        }
        if (!isRegistered(header.id)) {
            int messageId = header.id;
            String error = strings[47] + messageId;
            throw new Exception(error);
        }
        return header.item;
    }

    private static HeaderInfo decodeMessage(ReadSource source, MultiValueLog log) {
        Object originalData = source.data;
        boolean noFollow = source.noFollow;
        String oldCdiFileVersion = source.oldVersion;
        String newCdiFileVersion = source.newVersion;
        Document3 parentDoc = source.document;
        @Nullable Path theArchive = source.archive;
        Object data = originalData;

        if (data instanceof BufferedReader) {
            List<String> lineList = new ArrayList<String>();
            boolean endOfItem = false;
            try {
                while (!endOfItem) {
                    String nextLine = ((BufferedReader) data).readLine();
                    if (nextLine == null) {
                        endOfItem = true;
                    } else {
                        lineList.add(nextLine);
                        if (nextLine.startsWith(strings[30])) {
                            endOfItem = true;
                        }
                    }
                }
                String[] lines = new String[lineList.size()];
                lineList.toArray(lines);
                data = lines;
            } catch (Exception e) {
                Log.logger.error(strings[42]);
                return null;
            }
        }

        HeaderInfo header = new HeaderInfo();
        if (data instanceof String[]) {
            header = parseClassHeader((String[]) data);
        } else if (data instanceof PropertyMap) {
            header = parseClassHeaderKL((PropertyMap) data);
        } else if (data instanceof DataInputStream) {
            header = readClassHeader((DataInputStream) data);
        } else if (data instanceof Nothing) {
            header = headerForId(((Nothing) data).getId());
        }

        if (header.itemClass != null) {
            header.item = fillMessage(header.itemClass, data, parentDoc, noFollow, oldCdiFileVersion, newCdiFileVersion, theArchive);
        } else {
            MessageFactory factory = null;
            if (originalData instanceof String[]) {
                factory = parseFactoryLines((String[]) originalData);
            } else if (originalData instanceof PropertyMap) {
                factory = factoryForKL((PropertyMap) originalData);
            } else {
                factory = handlerFactories.get(header.id);
            }
            if (factory == null) {
                return null;
            }
            header.item = factory.create(source, log);
            header.id = factory.id;
        }
        return header;
    }

    private static void registerFactory(int rawIndex, String type,
                                        BiFunction<ReadSource, MultiValueLog, Column3> factory) {
        handlerFactories.put(rawIndex, new MessageFactory(rawIndex, type, factory));
    }

    public static void registerClass(int rawIndex, Class<? extends Column3> myClass) {
        classesById.put(rawIndex, myClass);
    }

    private static HeaderInfo parseClassHeader(String[] lines) {
        if (lines == null) {
            return null;
        }
        HeaderInfo header = new HeaderInfo();
        for (String line : lines) {
            String tokens[] = line.split(strings[31]);
            String key = tokens[0].trim().toUpperCase();
            if (key.equals(strings[38])) {
                header.id = Integer.parseInt(tokens[1].trim());
                header.itemClass = classesById.get(header.id);
                return header;
            } else if (key.equals(strings[61])) {
                String className = tokens[1].trim();
                for (Map.Entry<Integer, Class<? extends Column3>> entry : classesById.entrySet()) {
                    if (entry.getValue().getName().equals(className)) {
                        header.id = entry.getKey();
                        header.itemClass = entry.getValue();
                        return header;
                    }
                }
            }
        }
        return header;
    }

    private static HeaderInfo parseClassHeaderKL(PropertyMap map) {
        if (map == null) {
            return null;
        }
        int id = map.getInt(strings[38], NO_ID);
        HeaderInfo header = new HeaderInfo();
        header.id = id;
        Class<? extends Column3> rawClass = classesById.get(id);
        if (rawClass == null) {
            Log.logger.debug(strings[68] + id);
        } else {
            header.itemClass = rawClass;
        }
        return header;
    }

    private static HeaderInfo readClassHeader(DataInputStream data) {
        if (data == null) {
            return null;
        }
        int id = -1;
        try {
            id = data.readInt();
        } catch (Exception e) {
            Log.logger.debug(strings[25]);
        }
        return headerForId(id);
    }

    public static HeaderInfo headerForId(int id) {
        HeaderInfo header = new HeaderInfo();
        header.id = id;
        header.itemClass = classesById.get(id);
        return header;
    }

    private static MessageFactory parseFactoryLines(String[] lines) {
        if (lines == null) {
            return null;
        }
        for (String line : lines) {
            String tokens[] = line.split(strings[20]);
            String key = tokens[0].trim().toUpperCase();
            if (key.equals(strings[79])) {
                int id = Integer.parseInt(tokens[1].trim());
                if (classesById.containsKey(id)) {
                    Log.logger.warn(strings[36] + id);
                    break;
                }
                return handlerFactories.get(id);
            } else if (key.equals(strings[62])) {
                String type = tokens[1].trim();
                for (Map.Entry<Integer, MessageFactory> entry : handlerFactories.entrySet()) {
                    if (entry.getValue().type.equals(type)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }

    private static MessageFactory factoryForKL(PropertyMap map) {
        if (map == null) {
            return null;
        }
        int id = map.getInt(strings[38], NO_ID);
        return handlerFactories.get(id);
    }

    private static Column3 fillMessage(Class<? extends Column3> argClass, Object data, Document3 parentDoc, boolean noFollow,
                                       String oldCdiFileVersion, String newCdiFileVersion, @Nullable Path theArchive) {
        Column3 newMessage = newMessageInstance(argClass, AppContext2.getInstance(), parentDoc);
        if (newMessage == null) {
            return null;
        }
        if (data == null) {
            Log.report(strings[24]);
            return newMessage;
        }

        Project3 myParentProject = null;
        if (parentDoc != null) {
            myParentProject = parentDoc.getProject();
        }

        if (data instanceof String[]) {
            String propertiesStr = newMessage.toPropertiesString((String[]) data);
            if (noFollow) {
                newMessage.readFromString(propertiesStr, myParentProject);
            } else {
                newMessage.setProperty(strings[45], (Object) propertiesStr, false);
            }
        } else if (data instanceof PropertyMap) {
            newMessage.readFromMap((PropertyMap) data, myParentProject);
        } else if (data instanceof DataInputStream) {
            newMessage.readFromStream((DataInputStream) data, oldCdiFileVersion, newCdiFileVersion, false, theArchive);
        } else if (data instanceof Nothing) {
            Nothing holder = (Nothing) data;
            newMessage.readFromStream(holder.getStream(), oldCdiFileVersion, newCdiFileVersion, false, theArchive);
        } else {
            Log.report(strings[78], data.getClass());
        }
        return newMessage;
    }
}
