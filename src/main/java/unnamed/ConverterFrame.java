package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import annotations.NonNull;

import imaging.ImageExporter;
import imaging.ImageInput;
import imaging.ImageQuality;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Main application frame for image conversion.
 *
 */
public class ConverterFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private static ConverterFrame frame;
    private List<FileEntry2> items = null;
    private List<FileEntry2> filteredItems = null;
    private static final String configKey;
    File sourceFolder = null;
    static String appKey;
    int total = 0;

    private JButton browseButton;
    private JButton browseTargetButton;
    private JButton clearButton;
    JButton startButton;
    private JButton exitButton;
    JProgressBar progressBar;
    private JTextField sourceField;
    JTextField targetField;
    JTextField suffixField;
    private static FileChooserDialog fileChooser;
    private JLabel valueLabel;
    private JLabel scaleLabel;
    JLabel progressLabel;
    private JPanel optionsPanel;
    JRadioButton firstModeRadio;
    JRadioButton secondModeRadio;
    JRadioButton thirdModeRadio;
    JLabel statusLabel;
    private JLabel maxSizeLabel;
    private JLabel qualityLabel;
    JSpinner scaleSpinner;
    JCheckBox recursiveCheck;
    JCheckBox dependentCheck;
    JCheckBox keepNameCheck;
    private JScrollPane logScrollPane;
    private JTextArea logArea;
    private JPanel resizePanel;
    private JPanel firstPanel;
    private JPanel secondPanel;
    private JPanel thirdPanel;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel logPanel;
    private JPanel searchPanel;
    private JCheckBox filterCheck;
    private JTextField filterField;
    JButton applyFilterButton;
    JLabel countLabel;
    private JLabel filterLabel;
    private JLabel minSizeLabel;
    private JLabel patternLabel;
    private JLabel suffixLabel;
    JSpinner ratioSpinner;
    JSpinner sizeSpinner;
    JSpinner multiplierSpinner;
    private JLabel ratioLabel;
    boolean busy = false;
    private static final FileFilter imageFilter;
    static final ExecutorService executor;
    /**
     * Forwards messages to appendLog.
     */
    Consumer<String> logConsumer = s -> appendLog(s);
    private JPanel extraPanel;
    JCheckBox alphaCheck;
    JSpinner minChannelSpinner;
    private JLabel minChannelLabel;
    private JLabel maxChannelLabel;
    JSpinner maxChannelSpinner;
    private JPanel channelPanel;
    JCheckBox preserveCheck;
    private JPanel fourthPanel;
    JRadioButton fourthModeRadio;
    private JLabel limitLabel;
    private JTextField limitField;

    JComboBox formatCombo;
    private JLabel formatLabel;
    private static final String[] strings;

    public ConverterFrame() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(ConverterFrame.class.getResource(strings[3])));
        Properties properties = new Properties();
        properties.put(strings[48], "");
        properties.put(strings[61], strings[106]);
        properties.put(strings[138], strings[92]);
        properties.put(strings[126], strings[92]);
        properties.put(strings[83], strings[58]);
        properties.put(strings[71], strings[44]);
        properties.put(strings[15], strings[110]);

        try {
            AluminiumLookAndFeel.setTheme(properties);
            UIManager.setLookAndFeel(strings[139]);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }

        setTitle(strings[119]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        getContentPane().setLayout(new MigLayout("", strings[115], strings[131]));

        searchPanel = new JPanel();
        searchPanel.setLayout(new MigLayout("", strings[12], strings[153]));
        // Drag&drop
        new DropHandler(searchPanel, new PanelDropListener(this));

        getContentPane().add(searchPanel, strings[30]);

        JLabel lblNewLabel = new JLabel(strings[31]);
        searchPanel.add(lblNewLabel, strings[65]);

        statusLabel = new JLabel(strings[22]);
        searchPanel.add(statusLabel, strings[137]);
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setFont(new Font(strings[66], Font.BOLD, 12));
        statusLabel.setForeground(Color.DARK_GRAY);

        sourceField = new JTextField();
        searchPanel.add(sourceField, strings[155]);
        sourceField.setFont(new Font(strings[50], Font.PLAIN, 10));
        sourceField.addKeyListener(new SourceFieldKeyListener(this));
        sourceField.setColumns(10);
        // Drag&drop
        new DropHandler(sourceField, new SourceFieldDropListener(this));

        browseButton = new JButton(strings[123]);
        browseButton.addActionListener(e -> chooseSourceFolder());
        searchPanel.add(browseButton, strings[77]);

        filterCheck = new JCheckBox(strings[164]);
        filterCheck.addActionListener(e -> {
            filterField.setVisible(filterCheck.isSelected());
            applyFilterButton.setVisible(filterCheck.isSelected());
            countLabel.setVisible(filterCheck.isSelected());
            filterLabel.setVisible(filterCheck.isSelected());
        });
        searchPanel.add(filterCheck, strings[78]);

        formatLabel = new JLabel(strings[109]);
        searchPanel.add(formatLabel, strings[84]);
        formatCombo = new JComboBox();
        formatCombo.addItemListener(new ScanModeItemListener(this));
        formatCombo.setModel(new DefaultComboBoxModel(ScanMode.values()));
        formatCombo.setSelectedIndex(2);
        searchPanel.add(formatCombo, strings[57]);

        filterLabel = new JLabel(strings[127]);
        searchPanel.add(filterLabel, strings[148]);

        recursiveCheck = new JCheckBox(strings[90]);
        searchPanel.add(recursiveCheck, strings[89]);
        recursiveCheck.setSelected(true);
        recursiveCheck.addActionListener(e -> {
            dependentCheck.setEnabled(recursiveCheck.isSelected());
            dependentCheck.setSelected(false);

        });

        dependentCheck = new JCheckBox(strings[162]);
        searchPanel.add(dependentCheck, strings[19]);
        dependentCheck.setEnabled(true);
        dependentCheck.setSelected(false);

        filterField = new JTextField();
        filterField.addKeyListener(new LabelTextKeyListener(this));
        filterField.setFont(new Font(strings[50], Font.BOLD, 12));
        filterField.setHorizontalAlignment(SwingConstants.CENTER);
        searchPanel.add(filterField, strings[121]);
        filterField.setColumns(10);

        countLabel = new JLabel(strings[27]);
        countLabel.setFont(new Font(strings[50], Font.PLAIN, 11));
        searchPanel.add(countLabel, strings[75]);

        applyFilterButton = new JButton(strings[18]);
        applyFilterButton.addActionListener(e -> {
            filteredItems = filterByName(items, filterField.getText().toUpperCase());
            applyFilterButton.setEnabled(false);
            countLabel.setText(strings[95] + filteredItems.size());
            countLabel.setFont(new Font(strings[50], Font.BOLD, 11));
        });
        searchPanel.add(applyFilterButton, strings[38]);
        applyFilterButton.setVisible(filterCheck.isSelected());
        countLabel.setVisible(filterCheck.isSelected());
        filterField.setVisible(filterCheck.isSelected());
        filterLabel.setVisible(filterCheck.isSelected());

        optionsPanel = new JPanel();
        getContentPane().add(optionsPanel, strings[94]);
        optionsPanel.setLayout(new MigLayout("", strings[81], strings[47]));

        SpinnerNumberModel scaleModel = new SpinnerNumberModel(1.1f, 0.1, 2.f, 0.1f);
        firstPanel = new JPanel();
        firstPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(firstPanel, strings[101]);
        firstPanel.setLayout(new MigLayout(strings[1], strings[104], strings[5]));

        firstModeRadio = new JRadioButton(strings[122]);
        firstModeRadio.addActionListener(e -> {
            updateModePanels(true);
            updateState(0);
        });
        modeGroup.add(firstModeRadio);
        firstPanel.add(firstModeRadio, strings[120]);

        resizePanel = new JPanel();
        firstPanel.add(resizePanel, strings[152]);
        resizePanel.setLayout(new MigLayout("", strings[132], strings[114]));

        preserveCheck = new JCheckBox(strings[28]);
        preserveCheck.setSelected(true);
        resizePanel.add(preserveCheck, strings[97]);

        maxSizeLabel = new JLabel(strings[43]);
        resizePanel.add(maxSizeLabel, strings[161]);
        sizeSpinner = new JSpinner();
        sizeSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
        sizeSpinner.setToolTipText(strings[32]);
        resizePanel.add(sizeSpinner, strings[13]);

        valueLabel = new JLabel("");
        resizePanel.add(valueLabel, strings[73]);

        minSizeLabel = new JLabel(strings[0]);
        resizePanel.add(minSizeLabel, strings[16]);

        ratioSpinner = new JSpinner();
        ratioSpinner.setToolTipText(strings[133]);
        ratioSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
        resizePanel.add(ratioSpinner, strings[136]);

        ratioLabel = new JLabel(strings[14]);
        resizePanel.add(ratioLabel, strings[103]);

        qualityLabel = new JLabel(strings[149]);
        resizePanel.add(qualityLabel, strings[158]);

        scaleSpinner = new JSpinner();
        resizePanel.add(scaleSpinner, strings[146]);
        scaleSpinner.setModel(scaleModel);

        secondPanel = new JPanel();
        secondPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(secondPanel, strings[8]);

        secondModeRadio = new JRadioButton(strings[4]);
        secondModeRadio.addActionListener(e -> {
            updateModePanels(true);
            updateState(0);
        });
        secondPanel.setLayout(new MigLayout(strings[39], strings[63], strings[23]));
        modeGroup.add(secondModeRadio);
        secondPanel.add(secondModeRadio, strings[36]);

        patternLabel = new JLabel(strings[145]);
        secondPanel.add(patternLabel, strings[52]);

        targetField = new JTextField("");
        secondPanel.add(targetField, strings[37]);

        browseTargetButton = new JButton(strings[111]);
        browseTargetButton.addActionListener(e -> chooseTargetFolder());

        targetField.setFont(new Font(strings[50], Font.PLAIN, 10));
        targetField.addKeyListener(new TargetFieldKeyListener(this));
        secondPanel.add(browseTargetButton, strings[9]);

        suffixLabel = new JLabel(strings[140]);
        secondPanel.add(suffixLabel, strings[7]);

        JLabel scale = new JLabel(strings[98]);
        secondPanel.add(scale, strings[124]);

        suffixField = new JTextField(strings[151]);
        secondPanel.add(suffixField, strings[157]);
        suffixField.setFont(new Font(strings[50], Font.PLAIN, 10));

        keepNameCheck = new JCheckBox(strings[53]);
        secondPanel.add(keepNameCheck, strings[147]);
        keepNameCheck.setSelected(true);

        multiplierSpinner = new JSpinner();
        multiplierSpinner.setModel(new SpinnerNumberModel(1.0f, 0.0f, 20.0f, 1.0f));
        multiplierSpinner.setToolTipText(strings[112]);
        secondPanel.add(multiplierSpinner, strings[144]);

        scaleLabel = new JLabel(strings[163]);
        secondPanel.add(scaleLabel, strings[118]);

        thirdPanel = new JPanel();
        thirdPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(thirdPanel, strings[41]);

        thirdModeRadio = new JRadioButton(strings[25]);
        thirdModeRadio.addActionListener(e -> {
            updateModePanels(true);
            updateState(0);
        });
        thirdPanel.setLayout(new MigLayout(strings[39], strings[117], strings[20]));
        modeGroup.add(thirdModeRadio);
        thirdPanel.add(thirdModeRadio, strings[70]);

        JPanel progressPanel = new JPanel();
        getContentPane().add(progressPanel, strings[10]);
        progressPanel.setLayout(new MigLayout("", strings[24], strings[72]));

        progressLabel = new JLabel("");
        progressPanel.add(progressLabel, strings[129]);

        progressBar = new JProgressBar();
        progressPanel.add(progressBar, strings[8]);

        logPanel = new JPanel();
        getContentPane().add(logPanel, strings[159]);
        logPanel.setLayout(new MigLayout(strings[39], strings[79], strings[34]));

        logArea = new JTextArea();
        logArea.setFont(new Font(strings[74], Font.PLAIN, 11));
        logArea.setLineWrap(true);
        DefaultCaret caret = (DefaultCaret) logArea.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        logScrollPane = new JScrollPane(logArea);
        logPanel.add(logScrollPane, strings[101]);

        JPanel buttonsPanel = new JPanel();
        getContentPane().add(buttonsPanel, strings[141]);
        buttonsPanel.setLayout(new MigLayout(strings[39], strings[24], strings[85]));

        clearButton = new JButton(strings[134]);
        clearButton.addActionListener(e -> clearLog());
        buttonsPanel.add(clearButton, strings[93]);

        startButton = new JButton(strings[96]);
        startButton.addActionListener(e -> {
            if (filterCheck.isSelected() && !applyFilterButton.isEnabled()) {
                runBatch(filteredItems);

            } else {
                runBatch(items);
            }
        });
        buttonsPanel.add(startButton, strings[87]);

        exitButton = new JButton(strings[128]);
        exitButton.addActionListener(e -> {
            frame.setVisible(false);
            frame.dispose();
            System.exit(0);
        });
        buttonsPanel.add(exitButton, strings[113]);
        pack();

        setLocationRelativeTo(null);

        GuiUtils.setEnabledOfType(optionsPanel, false, null);
        firstModeRadio.setSelected(true);

        extraPanel = new JPanel();
        firstPanel.add(extraPanel, strings[49]);
        extraPanel.setLayout(new MigLayout("", strings[24], strings[45]));

        alphaCheck = new JCheckBox(strings[69]);
        extraPanel.add(alphaCheck, strings[129]);

        channelPanel = new JPanel();
        extraPanel.add(channelPanel, strings[8]);
        channelPanel.setLayout(new MigLayout("", strings[42], strings[82]));

        minChannelLabel = new JLabel(strings[86]);
        channelPanel.add(minChannelLabel, strings[129]);

        minChannelSpinner = new JSpinner();
        channelPanel.add(minChannelSpinner, strings[143]);
        minChannelSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        maxChannelLabel = new JLabel(strings[67]);
        channelPanel.add(maxChannelLabel, strings[68]);

        maxChannelSpinner = new JSpinner();
        channelPanel.add(maxChannelSpinner, strings[26]);
        maxChannelSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));

        fourthPanel = new JPanel();
        fourthPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(fourthPanel, strings[60]);
        fourthPanel.setLayout(new MigLayout(strings[39], strings[21], strings[82]));

        fourthModeRadio = new JRadioButton(strings[33]);
        modeGroup.add(fourthModeRadio);
        fourthModeRadio.addActionListener(e -> updateState(0));
        fourthPanel.add(fourthModeRadio, strings[101]);

        limitLabel = new JLabel(strings[76]);
        fourthPanel.add(limitLabel, strings[105]);

        limitField = new JTextField("");
        limitField.setFont(new Font(strings[50], Font.PLAIN, 10));
        fourthPanel.add(limitField, strings[160]);
        setVisible(true);
        updateState(1);

        if (StringPool.getStrings() == null) {
            Logger3.log("");
        }
    }

    void updateState(int panel) {

        boolean ready = false;
        if (busy) {
        }
        if (firstModeRadio == null) {
            return;
        }

        if (panel == 0) {
            if (firstModeRadio.isSelected()) {
                ready = startScan();
            } else if (secondModeRadio.isSelected()) {
                int n = matchFiles();
                ready = (n > 0);
            } else if (thirdModeRadio.isSelected()) {
                ready = true;
            } else if (fourthModeRadio.isSelected()) {
                ready = true;
            } else {
                GuiUtils.setEnabledOfType(optionsPanel, false, null);
            }
        } else {
            ready = true;
            startScan();
            GuiUtils.setEnabledOfType(optionsPanel, ready, null);
            updateModePanels(ready);
        }

        startButton.setEnabled(ready);
    }

    private void updateModePanels(boolean panelsEnabled) {

        GuiUtils.setEnabledOfType(firstPanel, firstModeRadio.isSelected() && panelsEnabled,
                JRadioButton.class);
        GuiUtils.setEnabledOfType(secondPanel, secondModeRadio.isSelected() && panelsEnabled,
                JRadioButton.class);

    }

    private void setOptionsPanelEnabled(boolean enabled) {

        GuiUtils.setEnabledOfType(optionsPanel, enabled, null);

        if (enabled) {
            updateModePanels(enabled);
        }
    }

    boolean loadItems(ArrayList<FileEntry2> list, File sourceFolder) {

        items = list;
        this.sourceFolder = sourceFolder;
        GuiUtils.setEnabledOfType(searchPanel, true, null);
        startButton.setEnabled(!items.isEmpty());
        if (items.isEmpty()) {
            return false;
        }

        GuiUtils.setEnabledOfType(optionsPanel, true, null);
        updateModePanels(true);
        if (filterCheck.isSelected() && !applyFilterButton.isEnabled()) {
            filteredItems = filterByName(items, filterField.getText().toUpperCase());
        }
        return true;
    }

    private boolean startScan() {

        ArrayList<FileEntry2> list;
        String p = sourceField.getText();
        File dir = new File(p);

        ScanMode mode = (ScanMode) formatCombo.getSelectedItem();

        list = new ArrayList<>();
        statusLabel.setText(strings[35]);
        statusLabel.setFont(new Font(strings[50], Font.BOLD, 12));
        statusLabel.setForeground(Color.ORANGE);
        GuiUtils.setEnabledOfType(searchPanel, false, null);
        busy = true;
        ScanTask scanner = new ScanTask(this, dir, list, mode);
        new Thread(scanner).start();

        return true;
    }

    private int matchFiles() {

        if (items == null) {
            return 0;
        }

        int n = 0;
        String p;
        File dir;
        ArrayList<File> targets;
        String n1, n2;

        p = targetField.getText();
        targets = new ArrayList<>();
        dir = new File(p);

        appendLog(strings[150] + dir + strings[130] + sourceField.getText());
        collectFiles(dir, targets);
        List<FileEntry2> remaining = new ArrayList<>(items);

        for (FileEntry2 item : items) {
            for (File target : targets) {
                n1 = FilenameUtils.getBaseName(target.getName());
                n2 = item.getBaseName();
                if (n1.equals(n2 + suffixField.getText())) {
                    appendLog(strings[99] + target.getAbsolutePath() + strings[135] + item.getPath());
                    n++;
                    remaining.remove(item);
                    targets.remove(target);
                    break;
                }
            }
        }

        appendLog(strings[108] + n + "" + items.size() + strings[102]);

        for (FileEntry2 i : remaining) {
            appendLog(strings[6] + i.getBaseName() + "");
        }

        return n;
    }

    private static List<FileEntry2> filterByName(List<FileEntry2> list, String match) {

        List<FileEntry2> results = new ArrayList<>();

        if (list != null) {
            for (FileEntry2 item : list) {

                if (item.getName().toUpperCase().startsWith(match)) {
                    results.add(item);
                }
            }
        }

        return results;
    }

    void onFilesDropped(File[] arr) {
        if (arr.length > 0) {
            File f = arr[0];
            if (f.exists()) {
                String sourcePath = f.getAbsolutePath();
                sourceField.setText(sourcePath);
                targetField.setText(sourcePath);
                setOptionsPanelEnabled(true);
            }
            updateState(1);
        }
    }

    private void chooseSourceFolder() {

        if (sourceFolder != null) {
            fileChooser.setCurrentDirectory(sourceFolder);
        }
        fileChooser.setDialogTitle(strings[154]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        File f = showChooser(fileChooser);
        if (f != null) {
            sourceField.setText(f.getAbsolutePath());
            targetField.setText(f.getAbsolutePath());
        }
        updateState(1);
    }

    private void chooseTargetFolder() {

        fileChooser.setDialogTitle(strings[51]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        FileChooserDialog.setDefaultDirectory(new File(sourceField.getText()));
        File f = showChooser(fileChooser);
        if (f != null) {
            targetField.setText(f.getAbsolutePath());
        }
    }

    private File showChooser(FileChooserDialog fileChooser) {

        File result = null;
        int n = fileChooser.showOpenDialog(frame);
        // restore focus
        frame.requestFocus();

        switch (n) {
            case JFileChooser.APPROVE_OPTION:
                if (fileChooser.getSelectedFile() != null) {
                    if (ConverterFrame.fileChooser.getSelectedFile().exists()) {
                        result = fileChooser.getSelectedFile();
                    } else {
                        result = new File(fileChooser.getSelectedFile().getParent());
                    }
                }
                break;
        }
        return result;

    }

    /**
     * Recursively collects files matching the image filter into the collector list.
     *
     * @param dir       directory to scan
     * @param collector the list to which matching files are added
     */
    private void collectFiles(File dir, ArrayList<File> collector) {
        File[] files = dir.listFiles(imageFilter);

        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    if (!f.getName().contains(strings[40])) {
                        collectFiles(f, collector);
                    }
                } else {
                    collector.add(f);
                }
            }
        }
    }

    private void runBatch(List<FileEntry2> list) {
        startButton.setEnabled(false);
        String limitStr = limitField.getText();
        int n = limitStr.isEmpty() ? 1 : Integer.parseInt(limitStr);

        BatchTask task = new BatchTask(this, n, list);
        new Thread(task).start();
    }

    /**
     * Checks the supplied file entry and updates its step index.
     *
     * @param item non-null file entry to process
     * @param n    current step/index value
     * @return incremented step value, or the unchanged value on error
     */
    public static int processItem(@NonNull FileEntry2 item, int n) {
        try {
            item.setStep(n);

            Path filePath = item.getPath();

            if (!FileScanner.check(filePath, n)) {
                String path = String.valueOf(filePath);
                Log.logger.error(strings[125] + path);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Log.logger.error(strings[46] + message);
            return n;
        }
        n++;
        return n;
    }

    final void clearLog() {
        logArea.setText(null);
    }

    private void awaitFutures(List<Future<Boolean>> promises) {
        int progress;

        do {
            promises.removeIf(r -> {
                return r.isDone();
            });

            int done = total - promises.size();
            progress = (int) (100.0F * done / total);
            progressLabel.setText(String.format(strings[17], done,
                    total));
            progressBar.setValue(progress);

            if (progress >= 100) {
                appendLog(strings[55]);
            }

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Log.logger.error(e.getMessage() + '\n' + Log.describe(e));
                // set interrupted flag
                Thread.currentThread().interrupt();
                appendLog(strings[88]);
            }

        } while (!promises.isEmpty());
        progressBar.setValue(100);
        busy = false;
    }

    /**
     * Moves the exported images of a single file entry into place and writes derived images.
     * Errors during the conversion are logged and reported as {@code false}.
     *
     * @param finfo file metadata holder (must not be {@code null})
     * @param log   consumer for log messages, may be {@code null}
     * @return {@code false} on error, otherwise {@code true}
     */
    public static boolean convertItem(@NonNull FileEntry2 finfo, Consumer<String> log) {
        long time = Calendar.getInstance().getTimeInMillis();
        boolean result = true;
        String msg;
        Names names = finfo.getNames();
        ImageReader2 r = finfo.getReader();

        if (r == null) {
            Log.logger.error(strings[142] + finfo.getName());
            return false;
        }

        String digest = names.getStem();
        Path outputFolder = finfo.getPath().getParent().resolve(digest);
        String prefix = names.getPrefix();

        String base = finfo.getName();

        try {
            ImageQuality settings = names.getQuality();
            if (settings == null) {
                settings = ImageQuality.UNDEFINED;
            }

            String outputName = names.getFileName(ExportVariant.ORIGINAL, strings[59], ImageFormat.PNG);
            Path outputDir = r.getOutputDirectory();
            File targetFile = outputDir.resolve(outputName).toFile();
            File originalFile = r.getFile(ExportVariant.ORIGINAL).toFile();

            if (targetFile.exists()) {
                if (originalFile.exists()) {
                    Files.delete(originalFile.toPath());
                }
                targetFile.renameTo(originalFile);

                File scaledTarget = outputDir.resolve(names.getFileName(ExportVariant.SCALED, strings[64],
                        ImageFormat.PNG)).toFile();
                File scaledFile = r.getFile(ExportVariant.SCALED).toFile();

                if (scaledTarget.exists()) {
                    if (scaledFile.exists()) {
                        Files.delete(scaledFile.toPath());
                    }
                    scaledTarget.renameTo(scaledFile);
                    File thumbnailTarget = outputDir.resolve(names.getFileName(ExportVariant.THUMBNAIL, strings[64],
                            ImageFormat.PNG)).toFile();
                    File thumbnailFile = r.getFile(ExportVariant.THUMBNAIL).toFile();

                    if (thumbnailTarget.exists()) {
                        if (thumbnailFile.exists()) {
                            Files.delete(thumbnailFile.toPath());
                        }
                        thumbnailTarget.renameTo(thumbnailFile);
                    }
                } else {
                    ImageExporter.write(
                            ImageInput.wrap(ImageIO.read(originalFile), settings),
                            r.open(null, ImageLayer.DEPTH, ImageFormat2.ORIG));
                }

                File jpegTarget = outputDir.resolve(names.getFileName(ExportVariant.JPEG, strings[64],
                        ImageFormat.JPG)).toFile();
                File jpegFile = r.getFile(ExportVariant.JPEG).toFile();

                if (jpegTarget.exists()) {
                    if (jpegFile.exists()) {
                        Files.delete(jpegFile.toPath());
                    }
                    jpegTarget.renameTo(jpegFile);
                    File jpegScaledTarget = outputDir.resolve(names.getFileName(ExportVariant.JPEG_SCALED, strings[64],
                            ImageFormat.JPG)).toFile();
                    File jpegScaledFile = r.getFile(ExportVariant.JPEG_SCALED).toFile();

                    if (jpegScaledTarget.exists()) {
                        if (jpegScaledFile.exists()) {
                            Files.delete(jpegScaledFile.toPath());
                        }
                        jpegScaledTarget.renameTo(jpegScaledFile);
                    } else {
                        ImageIoUtil.write(ImageIO.read(jpegFile), outputFolder, prefix + strings[62], 0);
                    }
                }

                File altTarget = outputDir.resolve(names.getFileName(ExportVariant.JPEG_ALT, strings[64],
                        ImageFormat.JPG)).toFile();
                File altFile = r.getFile(ExportVariant.JPEG_ALT).toFile();

                if (altTarget.exists()) {
                    if (altFile.exists()) {
                        Files.delete(altFile.toPath());
                    }
                    altTarget.renameTo(altFile);
                    File jpegThumbTarget = outputDir.resolve(names.getFileName(ExportVariant.JPEG_THUMB, strings[64],
                            ImageFormat.JPG)).toFile();
                    File jpegThumbFile = r.getFile(ExportVariant.JPEG_THUMB).toFile();

                    if (jpegThumbTarget.exists()) {
                        if (jpegThumbFile.exists()) {
                            Files.delete(jpegThumbFile.toPath());
                        }
                        jpegThumbTarget.renameTo(jpegThumbFile);
                    } else {
                        ImageIoUtil.write(ImageIO.read(altFile), outputFolder, prefix + strings[156], 0);
                    }
                }

                finfo.setProperty(strings[100], names.getMetadata().toString());
                finfo.setProperty(strings[91], settings.toString());
                finfo.setProperty(strings[11], strings[107]);
                String forName = DateFormatter.format(time);
                msg = base + strings[2] + forName + " ";
                Log.logger.debug(msg);
                if (log != null) {
                    log.accept(msg);
                }
            } else {
                msg = base + strings[116];
                Log.logger.debug(msg);
                if (log != null) {
                    log.accept(msg);
                }

            }
        } catch (Exception e) {
            Log.logger.error(strings[54] + base + strings[80]);
            Log.logger.error(e.getStackTrace());
            result = false;
        }
        return result;
    }

    void appendLog(String text) {
        if (logArea != null) {
            logArea.append(text + '\n');
            logArea.repaint();
        } else {
            Log.logger.info(text);
        }
    }

    public static void main(String[] args) {
        frame = new ConverterFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        // Prepare file chooser
        fileChooser = new FileChooserDialog();
    }

    static JCheckBox preserveCheckOf(ConverterFrame converter) {
        return converter.preserveCheck;
    }

    static JTextField suffixFieldOf(ConverterFrame converter) {
        return converter.suffixField;
    }

    static {
        // Strings are stored as length-prefixed chunks in two blocks, each char xor-masked with a rotating key
        String[] strings1 = new String[165];
        int count = 0;

        String data = "";
        int length = "".length();
        char size = '\u0004';
        int key = 65;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            strings1[count++] = new String(chars).intern();
            if ((pos += size) >= length) {
                break;
            }
            size = data.charAt(pos);
        }

        data = "";
        length = "".length();
        size = '\u0002';
        key = 113;
        pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            strings1[count++] = new String(chars).intern();
            if ((pos += size) >= length) {
                break;
            }
            size = data.charAt(pos);
        }

        strings = strings1;
        configKey = strings[29];
        appKey = strings[56];
        imageFilter = new CaseInsensitiveMediaFilter();
        executor = Executors.newFixedThreadPool(1);
    }
}
