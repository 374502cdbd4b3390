package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import unnamed.Coord;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;

public class ImageBatchExporter
{
    private static final ExportVariant[] formatsAll = {
            ExportVariant.BASE,
            ExportVariant.ALPHA,
            ExportVariant.DELTA,
            ExportVariant.EPSILON,
            ExportVariant.BETA,
            ExportVariant.GAMMA,
            ExportVariant.ZETA,
            ExportVariant.ETA
    };

    private static final ExportVariant[] formatsSingle = {
            ExportVariant.BASE
    };

    private List<FileEntry2> items;
    private boolean replaceExisting = false;
    @NonNull
    private ImageFormat format = ImageFormat.PNG;

    public static void main(String... args) {
        ImageBatchExporter exporter = new ImageBatchExporter();

        boolean success = false;

        try {
            exporter.configure(args);
            success = exporter.exportAll(strings[12]);
        } catch (Exception e) {
            Log.LOGGER.error(Log.describe(e));
        }

        try {
            if (!Environment2.isBatchMode())
                StreamUtil.waitForInput(System.in, strings[14]);
        } catch (Exception ex) {
            throw ex;
        }

        System.exit(success ? 0 : 1);
    }

    public void configure(String... args) {
        boolean flag = ToolException.getFlag();

        if (args.length < 1)
            throw new ToolException(strings[16]);

        if (args.length == 2) {
            if (strings[1].equals(args[1]))
                replaceExisting = true;
        }

        Path sourcePath = Paths.get(args[0]);
        if (!sourcePath.toFile().exists())
            throw new ToolException(strings[18] + sourcePath);

        items = FileScanner.scan(sourcePath.toFile(), ScanMode.BOTH);
        if (CollectionUtils.isEmpty(items))
            throw new ToolException(strings[11] + sourcePath);

        if (!flag)
            Logger3.print("");
    }

    public boolean exportAll(String exportPath) {
        boolean flag = ToolException.getFlag();
        int count = items.size();

        Log.LOGGER.info(CollectionUtils.format(strings[7], count));

        int index = 1,
                errors = 0;

        for (FileEntry2 item : items) {
            Path removePath = item.getFolder().resolve(exportPath);

            Log.LOGGER.info(CollectionUtils.format(strings[5], index++, count, item.getName()));

            ExportVariant[] formats = formatsFor(item);

            try {
                if (replaceExisting) {
                    AppPaths.delete(removePath, true);
                    Log.LOGGER.info(strings[13]);
                    if (flag)
                        continue;
                }

                AppPaths.createDirectories(removePath, false);

                for (ExportVariant format : formats) {
                    Log.LOGGER.info(CollectionUtils.format(strings[2], format.toString()));

                    exportItem(item, format, removePath);

                    Log.LOGGER.info(strings[6]);
                }

                ImageWriter.writeInfo(removePath.resolve(strings[0]), item, format);
            } catch (OutOfMemoryError | IOException ex) {
                ++errors;

                Log.LOGGER.error(Log.describeWithMessage(ex, strings[10]));
            }
        }

        Log.LOGGER.info(CollectionUtils.format(strings[9], count));

        if (errors > 0)
            Log.LOGGER.error(CollectionUtils.format(strings[3], errors));

        return errors == 0;
    }

    private ExportVariant[] formatsFor(FileEntry2 item) {
        // Split items only get the base variant
        if (item.isSplit())
            return formatsSingle;

        return formatsAll;
    }

    public boolean hasItems() {
        return !CollectionUtils.isEmpty(items);
    }

    boolean exportItem(FileEntry2 item, ExportVariant reader, @Nullable Path folder) throws OutOfMemoryError, IOException {
        boolean flag = ToolException.getFlag();
        ImageReader2 r = item.getReader();
        if (r == null)
            throw new IllegalArgumentException(strings[15] + item.getName());
        if (!item.supports(reader))
            throw new IllegalArgumentException(strings[4] + item.getName() + strings[17] + reader.toString());


        BufferedImage image = r.read(reader).getImage();

        // Writes each tile into the folder; without a folder the tiles are only visited
        BiFunction<Coord, BufferedImage, Boolean> exporter = (coord, tile) -> {
            ExportTask task = new ExportTask(this, item, reader.atTile(coord.x, coord.y), tile);
            String fileName = format.withExtension(task.fileName(), true);

            if (folder == null)
                return true;
            Path dstPath = folder.resolve(fileName);
            boolean exported = ImageIoUtil.write(task.image, dstPath, format);
            if (!exported)
                Log.LOGGER.error(strings[8] + task);
            return exported;
        };

        boolean result = ImageIoUtil.forEachTile(image, 512, true, exporter);
        if (Logger3.getCurrent() != null)
            ToolException.setFlag(!flag);
        return result;
    }


    private static final String[] strings;
    static {
        String[] decoded = new String[19];
        int filled = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0005';
        int position = -1;

        outer:
        while (true) {
            int key = 72;
            position++;
            String part = data.substring(position, position + partLength);
            int mode = -1;

            while (true) {
                char[] chars = part.toCharArray();
                int i = 0;
                do {
                    int salt;
                    switch (i % 7) {
                        case 0:
                            salt = 67;
                            break;
                        case 1:
                            salt = 79;
                            break;
                        case 2:
                            salt = 106;
                            break;
                        case 3:
                            salt = 60;
                            break;
                        case 4:
                            salt = 42;
                            break;
                        case 5:
                            salt = 108;
                            break;
                        default:
                            salt = 103;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ salt));
                    i++;
                } while (i < chars.length);

                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[filled++] = value;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            break;
                        }
                        break outer;

                    default:
                        decoded[filled++] = value;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u001b';
                        position = -1;
                        break;
                }

                key = 121;
                position++;
                part = data.substring(position, position + partLength);
                mode = 0;
            }
        }

        strings = decoded;
    }
}
