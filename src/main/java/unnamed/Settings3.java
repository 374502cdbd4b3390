package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Settings3 {
    public static final String separator;
    public static final String label;
    private static final String[] strings;

    @Deprecated
    protected PropertyMap data;

    public Settings3() {
        this.data = new PropertyMap();
    }

    public Settings3(@Nullable Settings3 s) {
        boolean active = PropertyMap.isActive();
        if ((s == null)) {
            this.data = null;
            if (active) {
                return;
            }
        }
        this.data = new PropertyMap(s.data);
    }

    public void put(String key, Object value) {
        this.data.put(key, value);
    }

    public void addKey(String key) {
        this.data.addKey(key);
    }

    public void reset() {
        this.data.clear();
    }

    public void merge(@Nullable Settings3 toMerge) {
        if (toMerge != null) {
            this.data.merge(toMerge.data);
        }
    }

    public void mergeFrom(@Nullable ImageLoadListener toMerge) {
        if (toMerge != null) {
            this.data.mergeFrom(toMerge);
        }
    }

    @NonNull
    public String get(String key) {
        return this.getOrDefault(key, "");
    }

    public String getOrDefault(String key, String def) {
        if ((((key == null) || (data == null)) || (!data.containsKey(key)))) {
            return def;
        }
        Object v = data.get(key);
        return (v != null) ? v.toString() : def;
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return this.data.entrySet();
    }

    @Nullable
    public Object getObject(@Nullable String key) {
        if ((!data.containsKey(key))) {
            return null;
        }
        return data.get(key);
    }

    public boolean isEmpty() {
        return (data.size() <= 0);
    }

    public void loadFromXml(Element source) {
        PropertyMap.isActive();
        this.data = new PropertyMap();
        NodeList nodes = source.getElementsByTagName(strings[0]);
        if (((nodes != null) && (nodes.getLength() > 0))) {
            int i = 0;
            while ((i < nodes.getLength())) {
                Element entry = ((Element) (nodes.item(i)));
                if ((entry.getFirstChild() != null)) {
                    String txt = entry.getFirstChild().getNodeValue();
                    if (txt.contains(strings[6])) {
                        String[] parts = txt.split(strings[6], 2);
                        String val = "";
                        if (((parts.length > 1) && (parts[1] != null))) {
                            val = parts[1].trim();
                        }
                        this.put(parts[0].trim(), val);
                    }
                }
                i++;
            }
        }
    }

    public Element toXml(Document doc) {
        PropertyMap.isInactive();
        if ((isEmpty())) {
            return null;
        }
        Element elements = doc.createElement(strings[10]);
        int i = 0;
        while ((i < data.size())) {
            String key = ((String) (data.keyAt(i)));
            String val = get(key);
            Element item = doc.createElement(strings[2]);
            item.appendChild(doc.createTextNode((((key + strings[6]) + val))));
            elements.appendChild(item);
            i++;
        }
        return elements;
    }

    public void writeTo(PrintWriter writer) {
        if ((isEmpty())) {
            return;
        }
        writer.println(strings[3]);
        writer.println(toString());
        writer.println(strings[7]);
    }

    @NonNull
    @Override
    public String toString() {
        return toLines();
    }

    @NonNull
    public String toDelimitedString() {
        return format(new TextFormat().withDelimiter(strings[11]));
    }

    @NonNull
    public String toLines() {
        return format(new TextFormat().withDelimiter("\n"));
    }

    @NonNull
    public String format(@Nullable TextFormat format) {
        boolean active = PropertyMap.isActive();
        List<String> lines = new ArrayList<>();
        Iterator<Map.Entry<Object, Object>> iterator = data.entrySet().iterator();
        // When the flag is off, the first entry is read before hasNext() is checked.
        boolean checked = active;
        while ((!checked || iterator.hasNext())) {
            Map.Entry<Object, Object> entry = iterator.next();
            String key = ((String) (entry.getKey()));
            String val = (entry.getValue() != null) ? entry.getValue().toString() : "";
            lines.add(formatEntry(key, val));
            checked = true;
        }
        appendTo(format, lines);
        return String.join(format.getDelimiter(), lines);
    }

    private String formatEntry(@NonNull String key, @Nullable String val) {
        if (val == null) {
            val = "";
        }
        val = val.replace("\n", strings[12]);
        return ((key + strings[4]) + val);
    }

    protected boolean appendTo(@NonNull TextFormat format, @NonNull List<String> lines) {
        ValueResolver valueResolver = format.getResolver();
        Bindings bindings = format.getBindings();
        if (((valueResolver == null) || (bindings == null))) {
            return false;
        }
        List<String> matchedConditions = new ArrayList<>();
        List<String> matchedValues = new ArrayList<>();
        valueResolver.visitLeaves((AstNode leaf) -> {
            addMatches(bindings, matchedConditions, matchedValues, ((MatchNode) (leaf)));
        }, bindings);
        lines.add(formatEntry(strings[9], String.join(strings[1], matchedConditions)));
        lines.add(formatEntry(strings[5], String.join(strings[1], matchedValues)));
        return true;
    }

    private void addMatches(Bindings bindings, List<String> matchedConditions, List<String> matchedValues, MatchNode node) {
        addValues(bindings, matchedConditions, ValueResolver.resolve(node, bindings));
        addValues(bindings, matchedValues, ValueResolver.resolveWithMode(node, bindings, CopyMode.VALUE));
    }

    protected void addValues(Bindings bindings, List<String> matchData, ResolvedValue rv) {
        boolean inactive = PropertyMap.isInactive();
        if ((rv != null)) {
            if ((rv.type == Button.ALL)) {
                HostRegistry.getAll().forEach((host) -> {
                    matchData.add(host.describe(bindings));
                });
                if (!inactive) {
                    return;
                }
            }
            matchData.add(rv.text());
        }
    }

    public void load(String logText) {
        this.data = new PropertyMap();
        this.parseLines(logText);
    }

    public void parseLines(String toParse) {
        PropertyMap.isInactive();
        if ((CollectionUtils.isEmpty(toParse))) {
            return;
        }
        if ((data == null)) {
            this.data = new PropertyMap();
        }
        String[] lines = toParse.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if ((line.contains(strings[6]))) {
                int index = line.indexOf(strings[6]);
                String key = line.substring(0, index);
                String val = ((line.length() > (key.length() + strings[6].length())) ? line.substring((index + strings[6].length())) : "");
                this.data.put(key, ((val.trim().replace(strings[1], "\n"))));
            }
        }
    }

    public void readFrom(Reader i) throws IOException {
        BufferedReader reader = new BufferedReader(i);
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.split(strings[6], 2);
            if ((parts.length >= 2)) {
                String key = parts[0].trim();
                String value = String.join("", Arrays.copyOfRange(parts, 1, parts.length)).trim();
                this.put(key, ((value.replace(strings[1], "\n"))));
            }
        }
    }

    public void addAll(Settings3 p) {
        this.data.addAll(p.data);
    }

    public void addAll(ImageLoadListener vars) {
        this.data.mergeFrom(vars);
    }

    public Object[] toArray() {
        return this.data.toArray();
    }

    public void clear() {
        this.data.clear();
    }

    public void forEach2(@NonNull BiConsumer<Object, Object> action) {
        data.map.forEach(action);
    }

    // Decodes the string table.
    static {
        String[] strings_ = new String[13];
        int string_ = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0004';
        int i = -1;
        outer_loop: while (true) {
            int key = 102;
            i++;
            String strPart = encoded.substring(i, i + partLength);
            int mode = -1;
            while (true) {
                char[] chars = strPart.toCharArray();
                int index = 0;
                boolean checked = chars.length > 1;
                while (!checked || index < chars.length) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 27;
                            break;
                        case 1:
                            mask = 60;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 15;
                            break;
                        case 4:
                            mask = 86;
                            break;
                        case 5:
                            mask = 22;
                            break;
                        default:
                            mask = 77;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    checked = true;
                }
                String result = new String(chars).intern();
                strings_[string_++] = result;
                i += partLength;
                if (i < encodedLength) {
                    partLength = encoded.charAt(i);
                    if (mode != 0) {
                        continue outer_loop;
                    }
                } else if (mode == 0) {
                    break outer_loop;
                } else {
                    encoded = "";
                    encodedLength = encoded.length();
                    partLength = '\u0002';
                    i = -1;
                }
                key = 88;
                i++;
                strPart = encoded.substring(i, i + partLength);
                mode = 0;
            }
        }
        strings = strings_;
        separator = strings[6];
        label = strings[8];
    }
}
