/*
 * Translates class descriptors, method names and field names into replacement names. It hashes a
 * lookup key with a shared MessageDigest, finds the hash in digestToName, and XOR-decodes the
 * stored value with a second hash of the key plus salt. The public methods translateDescriptor,
 * mapMethodName and mapFieldName build keys from slash-separated owner names, member names and
 * delimiter, then call mapByDigest. The two member mappers fall back to superclasses and
 * interfaces through findInHierarchy. Hits and misses are cached per key in resultCache, and
 * ancestor lists per class name in hierarchyCache. Whenever digest is null or any step throws, the
 * public methods return their input unchanged.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class StringDecoder
{
    private static int seed;
    /**
     * Appended to the lookup key before hashing in xorDecode, so it changes the XOR key bytes but
     * not the digest used to find an entry.
     */
    private static String salt;
    /**
     * Encoding used to turn keys into bytes in both mapByDigest and xorDecode; an unsupported name
     * is swallowed at each call rather than reported.
     */
    private static String charsetName;
    /**
     * One shared instance, reset before each use; while it is null, every public mapper returns
     * its argument untouched.
     */
    private static MessageDigest digest;
    /**
     * Maps the signed BigInteger value of a key's digest to the still-encoded replacement name;
     * parseEntries fills such a map.
     */
    private static ConcurrentHashMap digestToName;
    /**
     * Per-class override for the name written for a parameter type in method keys; classes without
     * an entry use their own slash-separated name.
     */
    private static ConcurrentHashMap classRenames;
    private static final boolean enabled = false;
    /**
     * Separator placed between owner, member name and each parameter type when building keys.
     */
    private static String delimiter;
    /**
     * Lookup key to decoded name, or to the literal "" when the digest had no entry, so each key
     * is hashed at most once.
     */
    private static ConcurrentHashMap resultCache;
    /**
     * Dotted class name to the list of slash-separated ancestor names built by collectHierarchy.
     */
    private static ConcurrentHashMap hierarchyCache;
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings; a null slot means not yet decoded, otherwise it holds the
     * interned result.
     */
    private static final String[] decodedStrings;

    // Two encoded slots, both empty: decodeString reads a slot's first char, so it throws on either of them.
    static {
        encodedStrings = new String[] { "", "" };
        // Sized from encodedStrings so every index decodeString derives is valid in both arrays.
        decodedStrings = new String[encodedStrings.length];
    }

    /**
     * Fills the map from two decoded strings; the ids select slots 1 and 0, since -20671 is
     * 0xFFFFAF41 and -20672 is 0xFFFFAF40, and XOR with 0xFFFFAF40 leaves 1 and 0.
     */
    private static void loadDefaultEntries(final ConcurrentHashMap map) {
        parseEntries(map, decodeString(-20671, 25478));
        parseEntries(map, decodeString(-20672, 6618));
    }

    /**
     * Body is empty, as are the bodies of the reserveSlot methods below, so calling any of them
     * leaves the map unchanged.
     */
    private static void reserveSlotB(final ConcurrentHashMap map) { }

    private static void reserveSlotC(final ConcurrentHashMap map) { }

    private static void reserveSlotD(final ConcurrentHashMap map) { }

    private static void reserveSlotE(final ConcurrentHashMap map) { }

    private static void reserveSlotF(final ConcurrentHashMap map) { }

    private static void reserveSlotG(final ConcurrentHashMap map) { }

    private static void reserveSlotH(final ConcurrentHashMap map) { }

    private static void reserveSlotI(final ConcurrentHashMap map) { }

    private static void reserveSlotJ(final ConcurrentHashMap map) { }

    private static void reserveSlotK(final ConcurrentHashMap map) { }

    // Each entry is a length-prefixed name followed by a length-prefixed base-36 digest key.
    private static void parseEntries(final ConcurrentHashMap map, final String s) {
        // The do-while reads at least one entry, so an empty string throws
        // StringIndexOutOfBoundsException at the first charAt.
        final int length = s.length();
        int pos = 0;
        do {
            // The prefix is a char's numeric value, not a digit, so a name can be up to 65535
            // chars long.
            final char nameLength = s.charAt(pos++);
            final String name = s.substring(pos, pos + nameLength);
            final int keyStart = pos + name.length();
            final char keyLength = s.charAt(keyStart);
            final String key = s.substring(keyStart + 1, keyStart + 1 + keyLength);
            pos = keyStart + 1 + key.length();
            // "1z" in base 36 is 1*36+35 = 71, so 71 maps to "Foo"; a repeated key overwrites the
            // earlier name, and a non-base-36 key throws NumberFormatException.
            map.put(new BigInteger(key, 36), name);
        } while (pos < length);
    }

    public static String translateDescriptor(final String s) {
        if (StringDecoder.digest == null) {
            return s;
        }
        try {
            // Counts the leading brackets: "[[Lcom/x/A;" gives lastIndexOf 1, so depth 2 and
            // element "Lcom/x/A;".
            final int depth = s.lastIndexOf("[") + 1;
            final String element = s.substring(depth);
            // A one-char element after brackets is a primitive array such as "[I", which has no
            // name to map.
            if (depth > 0 && element.length() == 1) {
                return s;
            }
            boolean isObject = false;
            String name;
            // Object descriptors lose their L and ; wrapper; anything else, such as a plain
            // "com.x.A", is used as given, while an empty input throws at charAt(0) and comes back
            // unchanged through the catch.
            if (element.charAt(0) == 'L' && element.charAt(element.length() - 1) == ';') {
                isObject = true;
                name = element.substring(1, element.length() - 1);
            }
            else {
                name = element;
            }
            // Char 46 is '.'; dotted names are hashed in slash form and the result is converted
            // back, so the output keeps the caller's separator style.
            final boolean dotted = name.indexOf(46) > -1;
            if (dotted) {
                name = name.replace('.', '/');
            }
            // Class keys are the slash name followed by one delimiter.
            String mapped = mapByDigest(String.valueOf(name) + StringDecoder.delimiter);
            if (mapped == null) {
                return s;
            }
            if (dotted) {
                mapped = mapped.replace('/', '.');
            }
            // Rebuilds the descriptor around the mapped name with the same bracket depth and L...;
            // wrapper, so "[[Lcom/x/A;" keeps its two brackets.
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; ++i) {
                sb.append('[');
            }
            if (isObject) {
                sb.append('L');
            }
            sb.append(mapped);
            if (isObject) {
                sb.append(';');
            }
            return sb.toString();
        }
        catch (Throwable t) {
            return s;
        }
    }

    /**
     * Key layout is owner, delimiter, name, delimiter, then each parameter type followed by a
     * delimiter; for run(String) on a.B it is a/B, delimiter, run, delimiter, java/lang/String,
     * delimiter.
     */
    public static String mapMethodName(final String s, final Class clazz, final Class[] parameterTypes) {
        if (StringDecoder.digest == null || clazz == null) {
            return s;
        }
        try {
            final String ownerName = clazz.getName().replace('.', '/');
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.delimiter);
            sb.append(s);
            sb.append(StringDecoder.delimiter);
            // With null or empty parameterTypes the key ends right after the delimiter that
            // follows the name.
            if (parameterTypes != null && parameterTypes.length > 0) {
                for (int i = 0; i < parameterTypes.length; ++i) {
                    // mapClass prefers a classRenames entry, so renamed parameter types change the
                    // key and hence the digest looked up.
                    sb.append(mapClass(parameterTypes[i]));
                    sb.append(StringDecoder.delimiter);
                }
            }
            final String signature = sb.toString();
            // The declaring class is tried first; ancestors are tried only when that key has no
            // entry.
            String result = mapByDigest(String.valueOf(ownerName) + signature);
            if (result != null) {
                return result;
            }
            result = findInHierarchy(clazz, signature);
            if (result == null) {
                return s;
            }
            return result;
        }
        catch (Throwable t) {
            return s;
        }
    }

    /**
     * Field keys are owner, delimiter and name with no trailing delimiter, so they never equal the
     * key of a zero-parameter method, which ends with one.
     */
    public static String mapFieldName(final Class clazz, final String s) {
        if (StringDecoder.digest == null || clazz == null) {
            return s;
        }
        try {
            final String ownerName = clazz.getName().replace('.', '/');
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.delimiter);
            sb.append(s);
            final String signature = sb.toString();
            String result = mapByDigest(String.valueOf(ownerName) + signature);
            if (result != null) {
                return result;
            }
            // Inherited fields are found the same way as inherited methods, by trying the same key
            // suffix on each ancestor in order.
            result = findInHierarchy(clazz, signature);
            if (result == null) {
                return s;
            }
            return result;
        }
        catch (Throwable t) {
            return s;
        }
    }

    // Looks up the digest of the key; misses are cached as "" so they are not hashed again.
    private static String mapByDigest(final String s) {
        // Checks the cache first; a stored "" records an earlier miss.
        String result = (String)StringDecoder.resultCache.get(s);
        // Only a key with no cache entry at all is hashed.
        if (result == null && result != "") {
            // Reset clears any partial input left in the shared digest before this key is fed in.
            StringDecoder.digest.reset();
            try {
                // If charsetName is unsupported, nothing is fed, and the digest of empty input is
                // looked up instead.
                StringDecoder.digest.update(s.getBytes(StringDecoder.charsetName));
            }
            catch (UnsupportedEncodingException ex) {}
            // BigInteger(byte[]) reads the hash as signed big-endian, matching keys parsed by
            // parseEntries, which may carry a minus sign.
            result = (String)StringDecoder.digestToName.get(new BigInteger(StringDecoder.digest.digest()));
            if (result != null) {
                // The table holds encoded names; the decoded form is what gets cached, so later
                // hits skip xorDecode.
                result = xorDecode(s, result);
                StringDecoder.resultCache.put(s, result);
            }
            else {
                // Caching "" for a miss stops repeated hashing of keys that have no entry.
                StringDecoder.resultCache.put(s, "");
            }
        }
        // The "" sentinel is turned back into null, so callers see hit or miss only.
        if (result == "") {
            return null;
        }
        return result;
    }

    /**
     * Derives XOR key bytes from the digest of the lookup key plus salt and applies them to each
     * char of the encoded name.
     */
    private static String xorDecode(final String s, final String encoded) {
        StringDecoder.digest.reset();
        byte[] array = null;
        try {
            array = String.valueOf(new StringBuilder().append(s).append(StringDecoder.salt)).getBytes(StringDecoder.charsetName);
        }
        catch (UnsupportedEncodingException ex) {}
        StringDecoder.digest.update(array);
        final byte[] keyBytes = StringDecoder.digest.digest();
        final char[] charArray = encoded.toCharArray();
        final StringBuilder sb = new StringBuilder(charArray.length);
        for (int i = 0; i < charArray.length; ++i) {
            byte b;
            // Both branches pick the same byte for i below the digest length, so the key simply
            // cycles: with an n-byte digest, char 0 and char n both use byte 0.
            if (i < keyBytes.length - 1) {
                b = keyBytes[i];
            }
            else {
                b = keyBytes[i % keyBytes.length];
            }
            // (char)b sign-extends, so a negative byte such as -1 becomes 0xFFFF and also flips
            // the char's high 8 bits.
            sb.append((char)(charArray[i] ^ (char)b));
        }
        return sb.toString();
    }

    /**
     * Walks the ancestors in the order collectHierarchy produced and returns the first mapped
     * name; each probe, hit or miss, is cached by mapByDigest.
     */
    private static String findInHierarchy(final Class clazz, final String s) {
        final ArrayList hierarchy = getHierarchy(clazz);
        for (int size = hierarchy.size(), i = 0; i < size; ++i) {
            final String ancestor = (String)hierarchy.get(i);
            final StringBuilder sb = new StringBuilder();
            sb.append(ancestor);
            sb.append(s);
            final String mapped = mapByDigest(sb.toString());
            if (mapped != null) {
                return mapped;
            }
        }
        return null;
    }

    /**
     * Array classes keep their getName form with slashes, such as "[Ljava/lang/String;".
     */
    private static String mapClass(final Class clazz) {
        if (StringDecoder.classRenames.containsKey(clazz)) {
            return (String)StringDecoder.classRenames.get(clazz);
        }
        return clazz.getName().replace('.', '/');
    }

    /**
     * The cached list is shared between callers, who only read it.
     */
    private static ArrayList getHierarchy(final Class clazz) {
        final String name = clazz.getName();
        final ArrayList list = (ArrayList)StringDecoder.hierarchyCache.get(name);
        if (list != null) {
            return list;
        }
        final ArrayList collected = new ArrayList();
        // A fresh visited map per build keeps interfaces reached by several paths from being
        // listed twice.
        collectHierarchy(clazz, collected, new ConcurrentHashMap());
        StringDecoder.hierarchyCache.put(name, collected);
        return collected;
    }

    /**
     * Depth-first: the superclass and all of its ancestors come before this class's own
     * interfaces. For C extends B implements I, with B implements I, the list is B,
     * java/lang/Object, I. For an interface, getSuperclass is null, so only its super-interfaces
     * are listed.
     */
    private static void collectHierarchy(final Class clazz, final ArrayList list, final ConcurrentHashMap visited) {
        final Class superclass = clazz.getSuperclass();
        if (superclass != null && !visited.containsKey(superclass)) {
            list.add(getName(superclass));
            visited.put(superclass, superclass);
            collectHierarchy(superclass, list, visited);
        }
        final Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; ++i) {
            final Class anInterface = interfaces[i];
            if (!visited.containsKey(anInterface)) {
                list.add(getName(anInterface));
                visited.put(anInterface, anInterface);
                collectHierarchy(anInterface, list, visited);
            }
        }
    }

    private static String getName(final Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    // Decodes the string at the slot derived from id; the first char selects a shift, key seeds two rolling XOR keys.
    private static String decodeString(final int id, final int key) {
        // The slot is the low 16 bits of id XOR 0xAF40; -20672 (0xFFFFAF40) gives 0.
        final int index = (id ^ 0xFFFFAF40) & 0xFFFF;
        // Each slot is decoded once and then served from decodedStrings.
        if (StringDecoder.decodedStrings[index] == null) {
            final char[] charArray = StringDecoder.encodedStrings[index].toCharArray();
            final int first = charArray[0];
            int shift = 0;
            // The low byte of the first char picks a shift from this fixed table; 255 falls to the
            // default.
            switch (first & 0xFF) {
                case 0:				shift = 37;				break;
                case 1:				shift = 20;				break;
                case 2:				shift = 156;				break;
                case 3:				shift = 54;				break;
                case 4:				shift = 173;				break;
                case 5:				shift = 186;				break;
                case 6:				shift = 143;				break;
                case 7:				shift = 125;				break;
                case 8:				shift = 196;				break;
                case 9:				shift = 62;				break;
                case 10:				shift = 241;				break;
                case 11:				shift = 127;				break;
                case 12:				shift = 32;				break;
                case 13:				shift = 48;				break;
                case 14:				shift = 49;				break;
                case 15:				shift = 53;				break;
                case 16:				shift = 255;				break;
                case 17:				shift = 213;				break;
                case 18:				shift = 182;				break;
                case 19:				shift = 64;				break;
                case 20:				shift = 57;				break;
                case 21:				shift = 232;				break;
                case 22:				shift = 77;				break;
                case 23:				shift = 164;				break;
                case 24:				shift = 39;				break;
                case 25:				shift = 117;				break;
                case 26:				shift = 56;				break;
                case 27:				shift = 24;				break;
                case 28:				shift = 120;				break;
                case 29:				shift = 0;					break;
                case 30:				shift = 155;				break;
                case 31:				shift = 176;				break;
                case 32:				shift = 29;				break;
                case 33:				shift = 216;				break;
                case 34:				shift = 192;				break;
                case 35:				shift = 174;				break;
                case 36:				shift = 191;				break;
                case 37:				shift = 42;				break;
                case 38:				shift = 198;				break;
                case 39:				shift = 91;				break;
                case 40:				shift = 16;				break;
                case 41:				shift = 61;				break;
                case 42:				shift = 113;				break;
                case 43:				shift = 190;				break;
                case 44:				shift = 44;				break;
                case 45:				shift = 252;				break;
                case 46:				shift = 248;				break;
                case 47:				shift = 2;					break;
                case 48:				shift = 240;				break;
                case 49:				shift = 19;				break;
                case 50:				shift = 27;				break;
                case 51:				shift = 153;				break;
                case 52:				shift = 63;				break;
                case 53:				shift = 121;				break;
                case 54:				shift = 206;				break;
                case 55:				shift = 162;				break;
                case 56:				shift = 154;				break;
                case 57:				shift = 97;				break;
                case 58:				shift = 131;				break;
                case 59:				shift = 65;				break;
                case 60:				shift = 46;				break;
                case 61:				shift = 181;				break;
                case 62:				shift = 10;				break;
                case 63:				shift = 90;				break;
                case 64:				shift = 111;				break;
                case 65:				shift = 23;				break;
                case 66:				shift = 249;				break;
                case 67:				shift = 47;				break;
                case 68:				shift = 94;				break;
                case 69:				shift = 11;				break;
                case 70:				shift = 114;				break;
                case 71:				shift = 33;				break;
                case 72:				shift = 21;				break;
                case 73:				shift = 233;				break;
                case 74:				shift = 146;				break;
                case 75:				shift = 60;				break;
                case 76:				shift = 183;				break;
                case 77:				shift = 177;				break;
                case 78:				shift = 222;				break;
                case 79:				shift = 148;				break;
                case 80:				shift = 168;				break;
                case 81:				shift = 106;				break;
                case 82:				shift = 82;				break;
                case 83:				shift = 13;				break;
                case 84:				shift = 199;				break;
                case 85:				shift = 215;				break;
                case 86:				shift = 112;				break;
                case 87:				shift = 135;				break;
                case 88:				shift = 45;				break;
                case 89:				shift = 58;				break;
                case 90:				shift = 14;				break;
                case 91:				shift = 95;				break;
                case 92:				shift = 103;				break;
                case 93:				shift = 55;				break;
                case 94:				shift = 244;				break;
                case 95:				shift = 78;				break;
                case 96:				shift = 175;				break;
                case 97:				shift = 142;				break;
                case 98:				shift = 122;				break;
                case 99:				shift = 15;				break;
                case 100:			shift = 119;				break;
                case 101:			shift = 104;				break;
                case 102:			shift = 101;				break;
                case 103:			shift = 204;				break;
                case 104:			shift = 228;				break;
                case 105:			shift = 115;				break;
                case 106:			shift = 36;				break;
                case 107:			shift = 221;				break;
                case 108:			shift = 214;				break;
                case 109:			shift = 246;				break;
                case 110:			shift = 180;				break;
                case 111:			shift = 188;				break;
                case 112:			shift = 208;				break;
                case 113:			shift = 195;				break;
                case 114:			shift = 147;				break;
                case 115:			shift = 172;				break;
                case 116:			shift = 165;				break;
                case 117:			shift = 140;				break;
                case 118:			shift = 236;				break;
                case 119:			shift = 229;				break;
                case 120:			shift = 138;				break;
                case 121:			shift = 144;				break;
                case 122:			shift = 231;				break;
                case 123:			shift = 219;				break;
                case 124:			shift = 8;					break;
                case 125:			shift = 187;				break;
                case 126:			shift = 26;				break;
                case 127:			shift = 189;				break;
                case 128:			shift = 254;				break;
                case 129:			shift = 230;				break;
                case 130:			shift = 79;				break;
                case 131:			shift = 98;				break;
                case 132:			shift = 209;				break;
                case 133:			shift = 126;				break;
                case 134:			shift = 184;				break;
                case 135:			shift = 71;				break;
                case 136:			shift = 110;				break;
                case 137:			shift = 137;				break;
                case 138:			shift = 217;				break;
                case 139:			shift = 68;				break;
                case 140:			shift = 251;				break;
                case 141:			shift = 52;				break;
                case 142:			shift = 102;				break;
                case 143:			shift = 152;				break;
                case 144:			shift = 128;				break;
                case 145:			shift = 108;				break;
                case 146:			shift = 197;				break;
                case 147:			shift = 109;				break;
                case 148:			shift = 100;				break;
                case 149:			shift = 149;				break;
                case 150:			shift = 43;				break;
                case 151:			shift = 30;				break;
                case 152:			shift = 130;				break;
                case 153:			shift = 76;				break;
                case 154:			shift = 93;				break;
                case 155:			shift = 166;				break;
                case 156:			shift = 40;				break;
                case 157:			shift = 22;				break;
                case 158:			shift = 59;				break;
                case 159:			shift = 38;				break;
                case 160:			shift = 50;				break;
                case 161:			shift = 141;				break;
                case 162:			shift = 163;				break;
                case 163:			shift = 237;				break;
                case 164:			shift = 99;				break;
                case 165:			shift = 253;				break;
                case 166:			shift = 75;				break;
                case 167:			shift = 74;				break;
                case 168:			shift = 210;				break;
                case 169:			shift = 161;				break;
                case 170:			shift = 116;				break;
                case 171:			shift = 67;				break;
                case 172:			shift = 227;				break;
                case 173:			shift = 247;				break;
                case 174:			shift = 96;				break;
                case 175:			shift = 243;				break;
                case 176:			shift = 1;					break;
                case 177:			shift = 242;				break;
                case 178:			shift = 70;				break;
                case 179:			shift = 41;				break;
                case 180:			shift = 5;					break;
                case 181:			shift = 200;				break;
                case 182:			shift = 132;				break;
                case 183:			shift = 105;				break;
                case 184:			shift = 201;				break;
                case 185:			shift = 34;				break;
                case 186:			shift = 124;				break;
                case 187:			shift = 218;				break;
                case 188:			shift = 225;				break;
                case 189:			shift = 170;				break;
                case 190:			shift = 139;				break;
                case 191:			shift = 238;				break;
                case 192:			shift = 207;				break;
                case 193:			shift = 235;				break;
                case 194:			shift = 123;				break;
                case 195:			shift = 223;				break;
                case 196:			shift = 118;				break;
                case 197:			shift = 81;				break;
                case 198:			shift = 224;				break;
                case 199:			shift = 69;				break;
                case 200:			shift = 203;				break;
                case 201:			shift = 86;				break;
                case 202:			shift = 158;				break;
                case 203:			shift = 107;				break;
                case 204:			shift = 31;				break;
                case 205:			shift = 88;				break;
                case 206:			shift = 250;				break;
                case 207:			shift = 133;				break;
                case 208:			shift = 167;				break;
                case 209:			shift = 134;				break;
                case 210:			shift = 84;				break;
                case 211:			shift = 6;					break;
                case 212:			shift = 73;				break;
                case 213:			shift = 136;				break;
                case 214:			shift = 239;				break;
                case 215:			shift = 80;				break;
                case 216:			shift = 28;				break;
                case 217:			shift = 129;				break;
                case 218:			shift = 171;				break;
                case 219:			shift = 145;				break;
                case 220:			shift = 66;				break;
                case 221:			shift = 17;				break;
                case 222:			shift = 159;				break;
                case 223:			shift = 9;					break;
                case 224:			shift = 89;				break;
                case 225:			shift = 92;				break;
                case 226:			shift = 185;				break;
                case 227:			shift = 83;				break;
                case 228:			shift = 87;				break;
                case 229:			shift = 226;				break;
                case 230:			shift = 51;				break;
                case 231:			shift = 35;				break;
                case 232:			shift = 194;				break;
                case 233:			shift = 18;				break;
                case 234:			shift = 220;				break;
                case 235:			shift = 72;				break;
                case 236:			shift = 169;				break;
                case 237:			shift = 85;				break;
                case 238:			shift = 4;					break;
                case 239:			shift = 12;				break;
                case 240:			shift = 234;				break;
                case 241:			shift = 193;				break;
                case 242:			shift = 160;				break;
                case 243:			shift = 25;				break;
                case 244:			shift = 202;				break;
                case 245:			shift = 205;				break;
                case 246:			shift = 212;				break;
                case 247:			shift = 3;					break;
                case 248:			shift = 157;				break;
                case 249:			shift = 178;				break;
                case 250:			shift = 211;				break;
                case 251:			shift = 245;				break;
                case 252:			shift = 150;				break;
                case 253:			shift = 151;				break;
                case 254:			shift = 179;				break;
                default:	shift = 7; break;
            }
            // Even-position key starts as the low byte of key minus shift, wrapped into 0..255;
            // with key 6618 (0x19DA) and shift 37 this is 218-37 = 181.
            int evenKey = (key & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd-position key starts from bits 8 to 15 of key; with 6618 that byte is 25, and
            // 25-37 = -12 wraps to 244.
            int oddKey = ((key & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Position 0 is decoded as well, so the char that chose the shift is part of the
            // output.
            int i = 0;
            do {
                final int parity = i % 2;
                char c = charArray[i];
                if (parity == 0) {
                    // The key stays within 0..255, so only the low byte of each char changes.
                    charArray[i] = (char)(c ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each
                    // key depends on every earlier char of the same parity. Changing one position
                    // therefore changes all later chars of that parity.
                    evenKey = (evenKey >>> 3 | evenKey << 5);
                    evenKey = ((evenKey ^ charArray[i]) & 0xFF);
                }
                else {
                    charArray[i] = (char)(c ^ oddKey);
                    oddKey = (oddKey >>> 3 | oddKey << 5);
                    oddKey = ((oddKey ^ charArray[i]) & 0xFF);
                }
                ++i;
            } while (i < charArray.length);
            // Interning means repeat calls for a slot return the same String instance.
            StringDecoder.decodedStrings[index] = new String(charArray).intern();
        }
        return StringDecoder.decodedStrings[index];
    }
}
