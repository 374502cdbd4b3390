package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class Settings6 {
    private static final String optionOne;

    private static final String optionTwo;

    private static final String optionThree;

    private static final String optionFour;

    static final double DEFAULT_ANGLE = -1.5707963267948966;

    double angle = Double.NaN;

    Path pathOne = null;

    Path pathTwo = null;

    Path pathThree = null;

    Path pathFour = null;

    boolean promptEnabled = true;

    public boolean verbose = false;

    boolean forceAll = false;

    /** Whether the items may be processed on several threads (as many as memory allows). */
    boolean multithreaded = true;

    List<PageExporter> pages;

    public double scale = 0.5;

    private static final String[] strings;

    public boolean hasAngle() {
        return !Double.isNaN(this.angle);
    }

    public void setPath(String option, Path path, PrintStream out) throws IllegalArgumentException {
        boolean enabled = PageExporter.isEnabled();
        boolean exists = path.toFile().exists();
        out.println(MessageFormat.format(strings[48], option, path));
        int target;
        if (strings[27].equals(option)) {
            target = 0;
        } else if (strings[31].equals(option)) {
            target = 1;
        } else if (strings[33].equals(option)) {
            target = 2;
        } else if (strings[2].equals(option)) {
            target = 3;
        } else {
            target = -1;
        }
        Path prev = null;
        // A case only stops while enabled is set; otherwise it falls through to the next one.
        switch (target) {
            case 0:
                if (!exists) {
                    throw new IllegalArgumentException(strings[22] + String.valueOf(path));
                }
                prev = this.pathOne;
                this.pathOne = path;
                if (enabled) {
                    break;
                }
            case 1:
                if (!exists) {
                    throw new IllegalArgumentException(strings[8] + String.valueOf(path));
                }
                prev = this.pathTwo;
                this.pathTwo = path;
                if (enabled) {
                    break;
                }
            case 2:
                prev = this.pathThree;
                this.pathThree = path;
                if (enabled) {
                    break;
                }
            case 3:
                prev = this.pathFour;
                this.pathFour = path;
                if (enabled) {
                    break;
                }
            default:
                IllegalArgumentException localIllegalArgumentException = new IllegalArgumentException(strings[0] + option);
                throw localIllegalArgumentException;
        }
        if (!CollectionUtils.isNull(prev)) {
            throw new IllegalArgumentException(strings[66] + String.valueOf(path) + strings[32] + option + strings[53] + String.valueOf(prev));
        }
    }

    public static Settings6 parse(String[] args, PrintStream out) {
        boolean disabled = PageExporter.isDisabled();
        List arguments = CollectionUtils.asList(args);
        Settings6 settings = new Settings6();
        LinkedList optionPaths = new LinkedList(CollectionUtils.asList(new String[] { strings[12], strings[56], strings[28], strings[49] }));
        LinkedList otherPaths = new LinkedList();
        String str = "";
        try {
            Iterator argIterator = arguments.iterator();
            // When disabled is set, the first argument is taken without checking hasNext.
            boolean checkNext = !disabled;
            while (!checkNext || argIterator.hasNext()) {
                checkNext = true;
                str = (String) argIterator.next();
                String strLower = str.toLowerCase();
                int group;
                if (strings[30].equals(strLower) || strings[3].equals(strLower)) {
                    group = 0;
                } else if (strings[63].equals(strLower)) {
                    group = 1;
                } else if (strings[17].equals(strLower) || strings[44].equals(strLower) || strings[38].equals(strLower)) {
                    group = 2;
                } else if (strings[47].equals(strLower) || strings[67].equals(strLower) || strings[20].equals(strLower)) {
                    group = 3;
                } else if (strings[6].equals(strLower) || strings[29].equals(strLower) || strings[25].equals(strLower)) {
                    group = 4;
                } else if (strings[24].equals(strLower) || strings[4].equals(strLower) || strings[37].equals(strLower)) {
                    group = 5;
                } else if (strings[14].equals(strLower) || strings[41].equals(strLower) || strings[11].equals(strLower)
                        || strings[36].equals(strLower)) {
                    group = 6;
                } else if (strings[60].equals(strLower) || strings[55].equals(strLower) || strings[58].equals(strLower)
                        || strings[16].equals(strLower)) {
                    group = 7;
                } else {
                    group = -1;
                }
                // A case only moves on to the next argument while disabled is unset; otherwise it falls through.
                switch (group) {
                    case 0:
                        settings.verbose = true;
                        if (!disabled) {
                            continue;
                        }
                    case 1:
                        settings.scale = NumberParser.parseOrDefault((String) argIterator.next(), Double.valueOf(settings.scale)).doubleValue();
                        if (!disabled) {
                            continue;
                        }
                    case 2: {
                        String str2 = (String) argIterator.next();
                        if (settings.hasAngle()) {
                            throw new IllegalArgumentException(strings[34] + str2 + strings[19] + settings.angle);
                        }
                        out.println(strings[45] + str2);
                        if (str2.equalsIgnoreCase(strings[1])) {
                            settings.forceAll = true;
                            if (!disabled) {
                                continue;
                            }
                        }
                        settings.angle = NumberParser.parse(str2).doubleValue();
                        if (!disabled) {
                            continue;
                        }
                    }
                    case 3:
                        settings.setPath(strings[12], Paths.get((String) argIterator.next(), new String[0]), out);
                        optionPaths.remove(strings[12]);
                        if (!disabled) {
                            continue;
                        }
                    case 4:
                        settings.setPath(strings[56], Paths.get((String) argIterator.next(), new String[0]), out);
                        optionPaths.remove(strings[56]);
                        if (!disabled) {
                            continue;
                        }
                    case 5:
                        settings.setPath(strings[28], Paths.get((String) argIterator.next(), new String[0]), out);
                        optionPaths.remove(strings[28]);
                        if (!disabled) {
                            continue;
                        }
                    case 6:
                        settings.setPath(strings[49], Paths.get((String) argIterator.next(), new String[0]), out);
                        optionPaths.remove(strings[49]);
                        if (!disabled) {
                            continue;
                        }
                    case 7:
                        settings.promptEnabled = false;
                        if (!disabled) {
                            continue;
                        }
                    default:
                        otherPaths.add(str);
                }
            }

            Iterator pathIterator = otherPaths.iterator();
            boolean checkPath = !disabled;
            while (!checkPath || pathIterator.hasNext()) {
                checkPath = true;
                String path2 = (String) pathIterator.next();
                if (CollectionUtils.isEmpty(optionPaths)) {
                    throw new IllegalArgumentException(strings[26] + path2 + strings[51]);
                }
                settings.setPath((String) optionPaths.remove(0), Paths.get(path2, new String[0]), out);
            }
            return settings;
        } catch (NoSuchElementException ex) {
            out.println(strings[62] + str + strings[5]);
            return null;
        } catch (IllegalArgumentException ex) {
            out.println(ex.getMessage());
        }
        return null;
    }

    public ExitCode run(PrintStream out, InputStream in) {
        boolean disabled = PageExporter.isDisabled();
        out.println(strings[39]);
        boolean pathOneGood;
        boolean pathTwoGood;
        try {
            do {
                pathOneGood = checkPath(out, this.pathOne, strings[18]);
                if (this.promptEnabled) {
                    if (!pathOneGood) {
                        out.println(strings[50]);
                        String promptPathOne = ConsolePrompt.readLine(in).replaceAll("", "");
                        this.pathOne = Paths.get(promptPathOne, new String[0]);
                    }
                }
            }
            while ((this.promptEnabled) && (!pathOneGood));
            do {
                pathTwoGood = checkPath(out, this.pathTwo, strings[10]);
                if (this.promptEnabled) {
                    if (!pathTwoGood) {
                        out.println(strings[65]);
                        String promptPathTwo = ConsolePrompt.readLine(in).replaceAll("", "");
                        this.pathTwo = Paths.get(promptPathTwo, new String[0]);
                    }
                }
            }
            while ((this.promptEnabled) && (!pathTwoGood));
        } catch (IOException ex) {
            return ExitCode.INVALID;
        }
        if (!pathTwoGood || !pathOneGood) {
            return ExitCode.INVALID;
        }
        checkPath(out, this.pathThree, strings[54]);
        checkPath(out, this.pathFour, strings[46]);
        if (!hasAngle()) {
            out.println();
            out.print(strings[21]);
            if (!this.forceAll) {
                out.println(strings[15]);
                this.angle = DEFAULT_ANGLE;
            }
            if (this.forceAll || disabled) {
                out.println(strings[64]);
            }
            out.println();
        }
        out.println(strings[13]);
        Map filesMap;
        try {
            filesMap = PageExporter.classify(this);
        } catch (IOException ex) {
            return ExitCode.INVALID;
        }
        this.pages = ((List<PageExporter>) filesMap.computeIfAbsent(Boolean.valueOf(true), key -> new ArrayList()));
        List<PageExporter> onlyOne = (List<PageExporter>) filesMap.computeIfAbsent(Boolean.valueOf(false), key -> new ArrayList());

        out.printf(strings[23], new Object[] { Integer.valueOf(this.pages.size() + onlyOne.size()) });
        boolean empty = CollectionUtils.isEmpty(onlyOne);
        if (empty) {
            out.println(strings[43]);
        }
        if (!empty || disabled) {
            if (this.forceAll) {
                out.println(onlyOne.size() + strings[9]);
                this.pages.addAll(onlyOne);
            }
            if (!this.forceAll || disabled) {
                out.println(onlyOne.size() + strings[35]);
                String files = onlyOne.parallelStream().map(PageExporter::getItem).map(FileEntry2::describe).collect(Collectors.joining(strings[42], strings[61], ""));

                out.println(files);
            }
        }
        out.println();
        if (this.promptEnabled) {
            try {
                if (!ConsolePrompt.confirm(strings[68], Boolean.valueOf(true), out, in)) {
                    return ExitCode.USER_ABORT;
                }
            } catch (IOException ex) {
                return ExitCode.INVALID;
            }
        }
        return ExitCode.SUCCESS;
    }

    private boolean checkPath(PrintStream out, Path p, String type) {
        boolean enabled = PageExporter.isEnabled();
        if (CollectionUtils.isNull(p)) {
            out.println(strings[40] + type + "");
            if (enabled) {
                return false;
            }
        }
        if (!p.toFile().exists()) {
            out.println(strings[52] + type + strings[57] + String.valueOf(p));
            if (enabled) {
                return false;
            }
        }
        out.println(strings[7] + type + strings[59] + String.valueOf(p));
        return true;
    }

    // Decodes the string table used by this class.
    static
    {
        String[] encString = new String[69];
        int n = 0;
        String str = "";
        int length = "".length();
        char chunkLength = '\u0016';
        int n3 = -1;

        outer:
        while (true) {
            int key = 84;
            n3++;
            String chunk = str.substring(n3, n3 + chunkLength);
            int time = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int operator = 0;
                do {
                    int randomValue;
                    switch (operator % 7) {
                        case 0:
                            randomValue = 54;
                            break;
                        case 1:
                            randomValue = 72;
                            break;
                        case 2:
                            randomValue = 26;
                            break;
                        case 3:
                            randomValue = 31;
                            break;
                        case 4:
                            randomValue = 71;
                            break;
                        case 5:
                            randomValue = 100;
                            break;
                        default:
                            randomValue = 13;
                    }
                    chars[operator] = (char) (chars[operator] ^ (key ^ randomValue));
                    operator++;
                } while (operator < chars.length);
                String decoded = new String(chars).intern();
                switch (time) {
                    case 0:
                        encString[(n++)] = decoded;
                        if ((n3 += chunkLength) < length) {
                            chunkLength = str.charAt(n3);
                            break;
                        }
                        strings = encString;

                        optionOne = strings[12];
                        optionTwo = strings[56];
                        optionThree = strings[28];
                        optionFour = strings[49];

                        break outer;
                    default:
                        encString[(n++)] = decoded;
                        if ((n3 += chunkLength) < length) {
                            chunkLength = str.charAt(n3);
                            continue outer;
                        }
                        str = "";
                        length = "".length();
                        chunkLength = '\u0002';
                        n3 = -1;
                        break;
                }
                key = 3;
                n3++;
                chunk = str.substring(n3, n3 + chunkLength);
                time = 0;
            }
        }
    }
}
