package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.util.Pair;

/**
 * MultiLog的"内容"可以是多项的(value是List).
 */
public class MultiValueLog {
    public static final String DEBUG_TAG;
    public static final String WARN_TAG;
    
    private boolean enabled = false;
    
    /**
     * Value是某key发生的所有事件.
     */
    @NonNull
    private final Map<String, List<String>> entries;
    
    public int size2() {
        return entries.size();
    }
    
    public boolean isEmpty() {
        return this.entries.isEmpty();
    }
    
    private static final List<String> EMPTY_LIST = List.of();
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public MultiValueLog() {
        this.entries = Collections.synchronizedMap(new HashMap<>());
    }
    
    /**
     * @see #addEntry(String, String)
     */
    public synchronized void addEntryAndLog(final String key, final String value, boolean printOffTime) {
        if (key != null && value != null) {
            this.addEntry(key, value);
            if (printOffTime) {
                Log.logger.debug(key + strings[11] + value);
            }
            return;
        }
        
    }
    
    /**
     * 添加【一条】记录.
     * <p>
     * 本方法是最底层函数,其他都是wrap本函数
     *
     * @param value 这个只能是String
     */
    public synchronized void addEntry(final String key, final String value) {
        this.entries.computeIfAbsent(key, this::newEntryList).add(value);
    }
    
    private List<String> newEntryList(final String k) {
        return new CopyOnWriteArrayList<>();
    }
    
    /**
     * The latest entry of {@code key}, or null when it has none.
     */
    public String getValue(Object key) {
        List<String> list = this.entries.get(String.valueOf(key));
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Same as {@link #getValue(Object)}.
     */
    public String get(Object key) {
        return getValue(key);
    }

    /**
     * Makes {@code value} (as text) the only entry of {@code key}.
     */
    public synchronized void setValue(Object key, Object value) {
        List<String> list = newEntryList(String.valueOf(key));
        list.add(String.valueOf(value));
        this.entries.put(String.valueOf(key), list);
    }

    public String getJoinedEntries(final String key) {
        return String.join("\n", entries.getOrDefault(key, EMPTY_LIST));
    }
    
    /**
     * 最丑陋的哈希表的toString.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        this.entries.forEach((k, v) -> {
            if (k == null) {
                return;
            }
            String s = String.join("\n", v);
            if (sb.length() != 0) {// 即StringUtils.isNotEmpty
                sb.append(strings[3]);
            }
            sb.append(k + strings[6]);
            sb.append(s);
        });
        return sb.toString();
    }
    
    /**
     * 注意这里,调用者可能下游修改返回值.
     */
    @NonNull
    public List<String> getAllEntries() {
        List<String> allList = new ArrayList<>();
        this.entries.forEach((k, v) -> allList.addAll(v));
        return allList;
    }
    
    /**
     * 可遍历到 List[xxx,yyy,zzz]
     */
    @NonNull
    public List<String> getEntries(@Nullable String Key) {
        return this.entries.getOrDefault(Key, EMPTY_LIST);
    }
    
    @NonNull
    public int countEntries(@Nullable String Key) {
        List<String> logList = this.getEntries(Key);
        return logList.size();
    }
    
    public boolean hasEntries(@Nullable String Key) {
        return this.countEntries(Key) > 0;
    }
    
    public String format(String indentStr, boolean isHttp) {
        if (entries.isEmpty()) {
            return "";
        }
        final String indent = Nulls.orDefault(indentStr, "");
        
        final String START_BRACK = isHttp ? strings[1] + indent : indent;
        final String END_BRACK = isHttp ? strings[8] : "";
        final String Value_DLM = (isHttp ? strings[0] : "\n") + indent;
        final String Key_DLM = isHttp ? strings[9] : strings[5];
        StringBuilder sb = new StringBuilder();
        
        entries.forEach((k, v) -> {
            boolean k_empty = Flags.isSet();
            if (!sb.isEmpty()) {
                sb.append(Key_DLM);
            }
            if (isHttp) {
                //处理Key
                sb.append(strings[10])
                        .append(indent)
                        .append(k)
                        .append(strings[4]);
                if (!k_empty) {
                    sb.append(indent)
                            .append(k);
                }
            } else {
                sb.append(indent)
                        .append(k);
            }
            //处理Value
            String s = v.stream()
                    .collect(Collectors.joining(Value_DLM, START_BRACK, END_BRACK));
            
            sb.append(s);
        });
        return sb.toString();
    }
    
    public void clear() {
        this.entries.clear();
        return;
    }
    
    public boolean writeToFile(String path) {
        try (FileWriter fop = new FileWriter(path);
             PrintWriter ps = new PrintWriter(fop);
        ) {
            return this.writeAll(ps);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
        
    }
    
    public boolean writeLevelsToFile(String path) {
        boolean a = false;
        try (FileWriter fop = new FileWriter(path);
             PrintWriter ps = new PrintWriter(fop);
        ) {
            a = this.writeKey(ps, LogLevel.INFO.key());
            if (a) {
                a = this.writeKey(ps, LogLevel.ERROR.key());
            }
            if (a) {
                a = this.writeKey(ps, MultiValueLog.WARN_TAG);
            }
            if (a) {
                a = this.writeKey(ps, MultiValueLog.DEBUG_TAG);
            }
            
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        return a;
    }
    
    private boolean writeKey(PrintWriter ps, @NonNull String monitor_id) {
        List<String> logList = this.getEntries(monitor_id);
        writeSection(ps, monitor_id, logList);
        return true;
    }
    
    public boolean writeAll(PrintWriter ps) {
        entries.forEach(
                (k, v) -> {
                    writeSection(ps, k, v);
                }
        );
        return true;
    }
    
    private void writeSection(PrintWriter ps, String monitor_id, List<String> logList) {
        if (logList.isEmpty()) {
            return;
        }
        ps.println(monitor_id + strings[7]);
        logList.forEach(ps::println);
        ps.println("");
    }
    
    public Stream<Pair<String, String>> entryStream() {
        return entries.entrySet()
                .stream()
                .flatMap(entry -> {
                    final String key = entry.getKey();
                    return entry.getValue()
                            .stream()
                            .map(value ->
                                    new Pair<>(key, value)
                            );
                });
    }
    
    private static final String[] strings;
    static {
        // 解密字符串表: 每段先是长度字符, 再是按位异或的内容
        String[] strs = new String[13];
        int size = 0;
        String s = "";
        int i = "".length();
        char size1 = '\u0007';
        int c = -1;
        int key = 79;
        boolean secondPart = false;
        while (true) {
            ++c;
            char[] n = s.substring(c, c + size1).toCharArray();
            int m = 0;
            do {
                int mask;
                switch (m % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                n[m] = (char) (n[m] ^ (key ^ mask));
                ++m;
            } while (m < n.length);
            strs[size++] = new String(n).intern();
            c += size1;
            if (c < i) {
                size1 = s.charAt(c);
                continue;
            }
            if (secondPart) {
                break;
            }
            s = "";
            i = "".length();
            size1 = '\u0002';
            c = -1;
            key = 110;
            secondPart = true;
        }
        
        strings = strs;
        DEBUG_TAG = new Messages(strings[12]).toString();
        WARN_TAG = new Messages(strings[2]).toString();
    }
}
