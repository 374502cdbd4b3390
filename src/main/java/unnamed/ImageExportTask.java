/*
 * Imports a planned set of images into the current project and attaches matching thumbnails,
 * driven by six bound controls: input path, source folder, output folder, recursion flag, a
 * read-only log and an export button. All user-visible text comes from a table built once in the
 * static block, and basePath, joined from four of its entries, becomes the default file. Each
 * setter stores its value and calls refreshStatus, which rebuilds the status text and pushes it
 * through showMessage to the log control. exportImages plans items, rejects ones already in the
 * project, adds images and loads thumbnails, while exportFile saves a dated copy and tries to open
 * it.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.FileChooser;

import javax.swing.JButton;

public class ImageExportTask extends AbstractTask {
    /**
     * Built once in the static block from four table entries and used only as the default file.
     */
    private final static Path basePath;
    /**
     * Text table read everywhere by fixed index; the indices used in this class run from 0 to 32.
     */
    private static final String[] strings$;

    static {
        // Sized 33 so that the highest index read, 32, fits.
        String[] strings = new String[33];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Each chunk is preceded by a character holding its length; the first chunk's length is
        // set here, and later lengths are read from the character just after the previous chunk.
        char chunkLength = '\u001c';
        int position = -1;
        int key = 24;
        boolean lastBlock = false;
        while (true) {
            position++;
            // The position was just advanced past the length character, so this slice is exactly
            // the next chunk.
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            // strings of at most one character are decoded once before the length check
            boolean skipCheck = length <= 1;
            while (skipCheck || index < length) {
                skipCheck = false;
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                // Each character is XORed with the block key combined with a mask that cycles
                // through seven values by index, so the same character can map differently at
                // different positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            // Entries are stored in decoding order, which is the order the fixed indices elsewhere
            // rely on.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // Two blocks are processed; when the first runs out, the state is reset with a new
            // first length and key, and lastBlock ends the loop after the second.
            if (lastBlock) {
                break;
            }
            // continue with the second encoded block
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 113;
            lastBlock = true;
        }
        strings$ = strings;
        basePath = Paths.get(strings$[28], strings$[12], strings$[18], strings$[26]);
    }

    ImageExportTask(@Nullable Document3 document3) {
        // Recursion starts switched on, before refreshStatus reads it below.
        recursive = true;

        // The array order sets both the order of the controls returned by getButtons and the index
        // used for logButton below.
        buttons = new Button[]{
                Bindings.create(ControlType.PATH, strings$[30],
                        AbstractTask::getInputPath,
                        AbstractTask::setInputPath,
                        (context) -> Availability.ENABLED),

                Bindings.create(ControlType.FOLDER_PATH, strings$[22],
                        ImageExportTask::getFolderPath,
                        ImageExportTask::setFolderPath,
                        (context) -> Availability.ENABLED),

                Bindings.create(ControlType.FOLDER_PATH, strings$[31],
                        ImageExportTask::getOutputPath,
                        ImageExportTask::setOutputPath,
                        (context) -> Availability.ENABLED),

                Bindings.create(ControlType.BOOLEAN, strings$[8],
                        ImageExportTask::isRecursive,
                        ImageExportTask::setRecursive,
                        (context) -> Availability.ENABLED),

                Bindings.create(ControlType.STRING_LOG, strings$[6],
                        AbstractTask::getCurrentMessage,
                        ImageExportTask::showMessage,
                        (context) -> Availability.READ_ONLY),

                Bindings.create(ControlType.BUTTON, strings$[16],
                        (control) -> new ButtonFactory(new Messages(strings$[0]), new Messages(strings$[9]), (String) null,
                                32, Availability.ENABLED, true, JButton.class),
                        ((control, textFactory) -> exportFile()),
                        (context) -> Availability.ENABLED)
        };

        this.document = document3;

        refreshStatus();
        // Index 4 is the STRING_LOG binding; if the array is reordered, this index must change
        // with it.
        logButton = buttons[4];
        defaultFile = basePath.toFile();
    }

    public ImageExportTask() {
        // Binds the task to the application's current project.
        this(App2.getInstance().getProject());
    }

    @Nullable
    private final Document3 document;

    private Path folderPath;

    private Path outputPath;

    private boolean recursive;

    private Button[] buttons;

    @NonNull
    private Button logButton;

    @Override
    public Stream<Button> getButtons() {
        return Stream.of(buttons);
    }

    @Override
    public String getTitle() {
        return strings$[21];
    }

    @Override
    public String getDescription() {
        return strings$[24];
    }

    @Override
    protected String getHint() {
        return strings$[13];
    }

    @Override
    public boolean showMessage(String message) {
        // Save message from AbstractTask
        String message2 = currentMessage;
        super.showMessage(message);
        // The message captured before the update is passed along, so listeners of the log control
        // receive the previous text as well as the new one.
        fireValueChanged(logButton, message2);
        return true;
    }

    public Path getFolderPath() {
        return folderPath;
    }

    public boolean setFolderPath(Path folderPath) {
        this.folderPath = folderPath;
        // Every setter refreshes the status, so the log always reflects the latest field values.
        refreshStatus();
        return true;
    }

    public Path getOutputPath() {
        return outputPath;
    }

    public boolean setOutputPath(Path fileInput) {
        this.outputPath = fileInput;
        refreshStatus();
        return true;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public boolean setRecursive(boolean recursive) {
        this.recursive = recursive;
        refreshStatus();
        return true;
    }

    public boolean exportFile() {
        File fileFolder = getResultFile();
        document.getFilePath().getParent();

        List<FileChooser.ExtensionFilter> extensionFilters = new ArrayList<>();
        extensionFilters.add(new FileChooser.ExtensionFilter(strings$[10], strings$[14]));

        // The formatted timestamp is appended to the suggested file name below, so repeated
        // exports get distinct default names.
        String dateTime = DateFormatter.format(new Date(), strings$[20]);

        // The save dialog opens in the folder of the document's file.
        File withDates = FileChooserHelper.show(DialogMode.SAVE_ONE, document.getFilePath().getParent().toFile(), strings$[29]+dateTime, extensionFilters).getFile();
        // A cancelled dialog returns false before anything is copied or the input path changes.
        if (CollectionUtils.isNull(withDates)) {
            return false;
        }

        // After the copy, the chosen file becomes the task's input path.
        AppPaths.copy(withDates, fileFolder);
        setInputPath(withDates.toPath());

        // Try opening file in native application after export
        try {
            Desktop.getDesktop().open(withDates);
        } catch (Exception e) {
            // Log warning and show the error message
            Log.logger.warn(strings$[1], withDates.toPath());
            // A failure to open the file is only reported; the export still counts as successful.
            showMessage(e.getMessage());
        }
        return true;
    }

    @Override
    protected boolean exportImages() {
        Logger3[] loggers = Registry2.getLoggers();
        try {
            Path fileInput = getInputPath();

            // Without a chosen folder, the input's parent is used; for an input at /a/b/list,
            // images are looked up in /a/b.
            Path folder = CollectionUtils.orDefault(getFolderPath(), fileInput.getParent());

            List<ExportItem> textures = ExportPlanner.plan(fileInput, isRecursive(), folder);

            Project3 cache = document.getProject();

            // Fail if any entry already exists in the project
            validateEntries(textures, cache);

            for (ExportItem texture : textures) {
                Image2 image = cache.getImage(texture.key);
                // Each planned item's image is fetched by its key and added again under the item's
                // source.
                cache.addImage(texture.source, image, false, CopyMode.DEFAULT);
            }

            cache.setModified(true);
            cache.getImages().visit((image) -> {
                // An output path that is set wins over the source folder when locating thumbnails.
                Path pathWithFolder = CollectionUtils.isUnset(outputPath) ? folder : outputPath;
                // Looks for an existing file named after the image, in PNG or JPG form; when none
                // is found, the thumbnail is left as it is.
                File thumbnailFile = AppPaths.findExisting(pathWithFolder.resolve(image.getName()).toFile(), false, ImageFormat.PNG, ImageFormat.JPG);
                if (thumbnailFile != null) {
                    image.getThumbnail().load(thumbnailFile.toPath(), image);
                }
                return true;
            });
            return true;
        } catch (IOException e) {
            Log.LOGGER.error(e.getMessage());
            showMessage(e.getMessage());
        }
        return false;
    }

    @Override
    protected void refreshStatus() {
        Logger3[] loggers = Registry2.getLoggers();
        Path fileInput = getInputPath();
        List<Messages> messages = new ArrayList<>();

        // Labelled blocks let a check stop its group early when loggers is null; when loggers is
        // present, each check in a group adds its messages.
        statusChecks:
        {
            if (isReady()) {
                recursionCheck:
                {
                    // With recursion on and no loggers, only the recursion message is added and
                    // the block exits before the message that follows it.
                    if (isRecursive()) {
                        messages.add(new Messages(strings$[19]));
                        if (loggers == null) {
                            break recursionCheck;
                        }
                    }

                    messages.add(new Messages(strings$[5]));
                }

                folderCheck:
                {
                    // With no loggers, a missing folder adds two messages and skips the existence
                    // and directory checks.
                    if (folderPath == null) {
                        messages.add(new Messages(strings$[11], folderPath));
                        messages.add(new Messages(strings$[7], fileInput.getParent()));
                        if (loggers == null) {
                            break folderCheck;
                        }
                    }

                    if (!folderPath.toFile().exists()) {
                        messages.add(new Messages(strings$[4], folderPath));
                        messages.add(new Messages(strings$[32], fileInput.getParent()));
                        if (loggers == null) {
                            break folderCheck;
                        }
                    }

                    if (!folderPath.toFile().isDirectory()) {
                        messages.add(new Messages(strings$[23], folderPath));
                        messages.add(new Messages(strings$[32], folderPath.getParent()));
                    }
                }

                messages.add(new Messages(strings$[2]));
                // A ready task with no loggers skips the input checks and the closing message;
                // with loggers, the input checks still run.
                if (loggers == null) {
                    break statusChecks;
                }
            }

            inputCheck:
            {
                // An invalid input with no loggers skips the format check.
                if (!isInputValid()) {
                    messages.add(new Messages(strings$[17], fileInput));
                    if (loggers == null) {
                        break inputCheck;
                    }
                }

                if (!ReportExporter.QUANTITY_CM.accepts(fileInput)) {
                    messages.add(new Messages(strings$[27], fileInput));
                }
            }

            messages.add(new Messages(strings$[25]));
        }

        // Update main message
        String message = messages.stream().map(Messages::toString).collect(Collectors.joining("\n"));

        // Routing through showMessage notifies the log control of the new status.
        showMessage(message);
    }

    private void validateEntries(List<ExportItem> list, Project3 project) throws IOException {
        // Only items whose source id the project already contains are kept, and each one becomes
        // its name wrapped between two table strings.
        List<String> existing = list.stream().filter(item -> project.contains(item.source.getId())).map(item -> {
            String name = item.source.getName();
            return strings$[3] + name + strings$[15];
        }).collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(existing)) {
            // All duplicates are reported together in one exception, one per line; an empty list
            // lets the method return normally.
            throw new IOException(String.join("\n", existing));
        }
    }
}
