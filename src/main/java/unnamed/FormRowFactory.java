package unnamed;

import Services.GeoPoint;
import Services.Point33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class FormRowFactory {
    public static int gap;
    public static int doubleGap;

    public static Dimension smallPanelSize;
    public static Dimension largePanelSize;
    public static Dimension mediumPanelSize;
    public static Dimension wideSize;
    public static Dimension tallSize;
    public static Dimension compactSize;

    public static int defaultIndex;
    public static int columnWidth;
    public static int rowHeight;
    public static int buttonSize;
    public static int padding;

    private static final Insets labelInsets;
    private static final Insets noInsets;
    private static final Insets rightInsets;
    private static final Insets leftInsets;

    private static final int labelWidth = 58;
    private static final String fontName;
    private static final int defaultFontSize = 11;
    static Color highlightColor;
    private static final String[] stringTable;

    static {
        // Decodes the string table: two encoded strings split into length-prefixed chunks,
        // each chunk XOR-ed with a key and a rotating mask
        String[] decoded = new String[27];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        int key = 125;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            offset = -1;
            key = 5;
            lastPart = true;
        }
        stringTable = decoded;
        fontName = stringTable[9];

        gap = 5;
        doubleGap = gap * 2;

        smallPanelSize = new Dimension(150, 200);
        largePanelSize = new Dimension(600, 500);
        mediumPanelSize = new Dimension(315, 445);
        compactSize = new Dimension(mediumPanelSize.width, mediumPanelSize.height - gap);

        defaultIndex = 0;
        columnWidth = 55;
        rowHeight = 23;
        buttonSize = 22;
        padding = 8;

        labelInsets = new Insets(0, 2, 0, 5);
        noInsets = new Insets(0, 0, 0, 0);
        rightInsets = new Insets(5, 0, 5, 5);
        leftInsets = new Insets(5, 5, 5, 0);

        highlightColor = null;
    }

    public static JPanel createBoxRow(PropertyMap uiComponents, String name, String labelText) {
        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));

        StyledLabel label = new StyledLabel(labelText, SwingConstants.LEFT);
        label.setLabelFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        rowPanel.add(label);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setBorder(BorderFactory.createCompoundBorder(label.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createGridLabelRow(PropertyMap uiComponents, String name, String labelText) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        StyledLabel label = new StyledLabel(labelText, SwingConstants.LEFT);
        label.setLabelFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JLabel emptyTextField = new JLabel("", SwingConstants.LEFT);
        emptyTextField.setHorizontalAlignment(SwingConstants.LEFT);
        emptyTextField.setBorder(BorderFactory.createCompoundBorder(emptyTextField.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        rowPanel.add(emptyTextField, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, emptyTextField);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createGridTextLabelRow(PropertyMap uiComponents, String name, String labelText) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        int width = (int) Math.round(87.0);
        label.setPreferredSize(new Dimension(width, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JLabel emptyTextField = new JLabel("", SwingConstants.LEFT);
        emptyTextField.setHorizontalAlignment(SwingConstants.LEFT);
        emptyTextField.setBorder(BorderFactory.createCompoundBorder(emptyTextField.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        rowPanel.add(emptyTextField, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, emptyTextField);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createStatusRow(
            PropertyMap uiComponents,
            String name,
            String labelText,
            ProgressPanel progressPanel
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        ProgressPanel progress = progressPanel != null ? progressPanel : new ProgressPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = progress.getMessageLabel();
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        int width = Math.round(174.0F);
        label.setPreferredSize(new Dimension(width, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        rowPanel.add(progress.getProgressBar(), secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        rowPanel.add(progress.getActionButton(), thirdConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[23] + name, progress);
        uiComponents.put(stringTable[14] + name, label);
        uiComponents.put(stringTable[0] + name, progress.getActionButton());

        return rowPanel;
    }

    public static JPanel createTextFieldRow(
            AppContext2 appContext,
            PropertyMap uiComponents,
            String name,
            String labelText,
            boolean hasFocus
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setMaximumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JTextField textField = createTextField(appContext, true, false, hasFocus, 11, null);
        rowPanel.add(textField, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, textField);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createCheckboxRow(
            AppContext2 appContext,
            PropertyMap uiComponents,
            String name,
            String labelText,
            boolean hasListener
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        PositionField positionField = new PositionField(Messages.defaultFormat, false, ControlType.POSITION3, Availability.ENABLED, null);
        rowPanel.add(positionField, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[3] + name, positionField);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JTextField createTextField(
            AppContext2 appContext,
            boolean hasListener,
            boolean isEditable,
            boolean hasHandler,
            int horizontalAlignment,
            Font font
    ) {
        JTextField textField = new JTextField(15);
        if (hasListener) {
            textField.addFocusListener(new FieldFocusListener(textField, appContext));
        }

        textField.setHorizontalAlignment(horizontalAlignment);
        if (font != null) {
            Font finalFont = font != null ? font : new Font(stringTable[9], Font.BOLD, 12);
            textField.setFont(finalFont);
        }

        textField.setBorder(BorderFactory.createCompoundBorder(textField.getBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        textField.setEditable(isEditable);

        if (hasHandler) {
            new MessageDialog(textField, Localizer.get(stringTable[19]), "");
        }

        return textField;
    }

    public static JPanel createTextFieldButtonRow(
            PropertyMap uiComponents,
            String name,
            String labelText,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JTextField textField = createTextField(AppContext2.getInstance(), false, false, hasHandler, 11, null);
        rowPanel.add(textField, secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        JButton actionButton = new JButton("");
        actionButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        actionButton.setMinimumSize(actionButton.getPreferredSize());
        actionButton.setMaximumSize(actionButton.getPreferredSize());
        actionButton.setVisible(false);
        rowPanel.add(actionButton, thirdConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, textField);
        uiComponents.put(stringTable[14] + name, label);
        uiComponents.put(stringTable[0] + name, actionButton);

        return rowPanel;
    }

    public static JPanel createToggleFieldRow(
            PropertyMap uiComponents,
            String name,
            String labelText,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[1], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JTextField textField = createTextField(AppContext2.getInstance(), hasHandler, false, hasHandler, 11, null);
        rowPanel.add(textField, secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());
        toggleButton.setMaximumSize(toggleButton.getPreferredSize());
        toggleButton.setVisible(false);
        rowPanel.add(toggleButton, thirdConstraints);

        uiComponents.put(stringTable[8] + name, rowPanel);
        uiComponents.put(stringTable[25] + name, textField);
        uiComponents.put(stringTable[22] + name, label);
        uiComponents.put(stringTable[2] + name, toggleButton);

        return rowPanel;
    }

    public static JPanel createSpinnerRow(
            PropertyMap uiComponents,
            String name,
            String labelText,
            int initialValue,
            int minValue,
            int maxValue,
            int stepSize
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        spinner.setModel(new SpinnerNumberModel(initialValue, minValue, maxValue, stepSize));
        rowPanel.add(spinner, secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());
        toggleButton.setMaximumSize(toggleButton.getPreferredSize());
        toggleButton.setVisible(false);
        rowPanel.add(toggleButton, thirdConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, spinner);
        uiComponents.put(stringTable[14] + name, label);
        uiComponents.put(stringTable[0] + name, toggleButton);

        return rowPanel;
    }

    public static JPanel createSpinnerOnlyRow(
            PropertyMap uiComponents,
            String name,
            String labelText
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
        rowPanel.add(spinner, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, spinner);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createSliderRow(
            PropertyMap uiComponents,
            String name,
            String labelText
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JSlider slider = new JSlider(1, 10);
        rowPanel.add(slider, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, slider);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createSliderRowWithUI(
            PropertyMap uiComponents,
            String name,
            String labelText,
            int initialValue
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JSlider slider = new JSlider(1, 100);
        slider.setUI(new ThemedSliderUI(slider));
        rowPanel.add(slider, secondConstraints);

        uiComponents.put(stringTable[12] + name, Integer.valueOf(initialValue));
        uiComponents.put(stringTable[4] + name, slider);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createToggleButtonRow(
            PropertyMap uiComponents,
            String name,
            String buttonText,
            String tooltip,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        try {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            JToggleButton toggleButton = new JToggleButton("");
            toggleButton.setIconTextGap(0);
            toggleButton.setLayout(new BorderLayout());

            JLabel textLabel = new JLabel(buttonText);
            textLabel.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
            toggleButton.add(textLabel, stringTable[20]);

            rowPanel.add(toggleButton, createGridConstraints(0));

            GridBagConstraints secondConstraints = createGridConstraints(1);
            toggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
            toggleButton.setToolTipText(tooltip);
            toggleButton.setMargin(new Insets(0, 0, 0, 0));
            toggleButton.setBorderPainted(false);
            toggleButton.setFocusPainted(false);
            toggleButton.setContentAreaFilled(false);
            toggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            toggleButton.setPreferredSize(new Dimension(labelWidth, rowHeight));
            toggleButton.setMinimumSize(toggleButton.getPreferredSize());

            JTextField textField = createTextField(AppContext2.getInstance(), hasHandler, true, hasHandler, 11, null);
            rowPanel.add(textField, secondConstraints);

            uiComponents.put(stringTable[12] + name, rowPanel);
            uiComponents.put(stringTable[4] + name, textField);
            uiComponents.put(stringTable[10] + name, toggleButton);

        } catch (Exception ex) {
            Log.logger.error(ex.getLocalizedMessage());
        }

        return rowPanel;
    }

    public static JPanel createTextAreaRow(
            PropertyMap uiComponents,
            String name,
            String buttonText,
            String tooltip,
            int rows,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JToggleButton toggleButton = new JToggleButton("");
        toggleButton.setIconTextGap(0);
        toggleButton.setLayout(new BorderLayout());

        JLabel textLabel = new JLabel(buttonText);
        textLabel.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        toggleButton.add(textLabel, stringTable[11]);

        toggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
        toggleButton.setVerticalAlignment(SwingConstants.TOP);
        toggleButton.setVerticalTextPosition(SwingConstants.TOP);
        toggleButton.setToolTipText(tooltip);
        toggleButton.setMargin(new Insets(0, 0, 0, 0));
        toggleButton.setBorderPainted(false);
        toggleButton.setFocusPainted(false);
        toggleButton.setContentAreaFilled(false);
        toggleButton.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        toggleButton.setPreferredSize(new Dimension(labelWidth, rowHeight));
        toggleButton.setMinimumSize(toggleButton.getPreferredSize());

        rowPanel.add(toggleButton, createGridConstraintsWithHeight(0, 1));

        GridBagConstraints secondConstraints = createGridConstraintsWithHeight(1, rows);
        JTextArea textArea = new JTextArea();
        textArea.setFont(new Font(stringTable[9], Font.PLAIN, 12));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(labelWidth, rowHeight * 2));
        textArea.setEditable(true);

        rowPanel.add(scrollPane, secondConstraints);

        if (hasHandler) {
            new MessageDialog(textArea, Localizer.get(stringTable[26]), "");
        }

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[24] + name, textArea);
        uiComponents.put(stringTable[16] + name, toggleButton);

        return rowPanel;
    }

    public static JPanel createButtonFieldRow(
            PropertyMap uiComponents,
            String name,
            String buttonText,
            String tooltip,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JButton actionButton = new JButton(buttonText);
        actionButton.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        actionButton.setHorizontalTextPosition(SwingConstants.LEFT);
        actionButton.setHorizontalAlignment(SwingConstants.RIGHT);

        actionButton.setToolTipText(tooltip);
        actionButton.setMargin(new Insets(0, 0, 0, 0));
        actionButton.setBorderPainted(false);
        actionButton.setFocusPainted(false);
        actionButton.setContentAreaFilled(false);
        actionButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        actionButton.setPreferredSize(new Dimension(labelWidth, rowHeight));
        actionButton.setMinimumSize(actionButton.getPreferredSize());
        rowPanel.add(actionButton, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JTextField textField = createTextField(AppContext2.getInstance(), hasHandler, true, hasHandler, 10, null);
        rowPanel.add(textField, secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        JButton secondButton = new JButton("");
        secondButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        secondButton.setMinimumSize(secondButton.getPreferredSize());
        secondButton.setMaximumSize(secondButton.getPreferredSize());
        secondButton.setVisible(false);
        rowPanel.add(secondButton, thirdConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, textField);
        uiComponents.put(stringTable[16] + name, actionButton);
        uiComponents.put(stringTable[0] + name, secondButton);

        return rowPanel;
    }

    public static JPanel createLabelFieldButtonRow(
            PropertyMap uiComponents,
            String name,
            String labelText,
            String tooltip,
            boolean hasHandler
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);
        JTextField textField = createTextField(AppContext2.getInstance(), hasHandler, true, hasHandler, 0, null);
        rowPanel.add(textField, secondConstraints);

        GridBagConstraints thirdConstraints = createGridConstraints(2);
        JButton actionButton = new JButton("");
        actionButton.setPreferredSize(new Dimension(rowHeight, rowHeight));
        actionButton.setMinimumSize(actionButton.getPreferredSize());
        actionButton.setMaximumSize(actionButton.getPreferredSize());
        actionButton.setVisible(false);
        rowPanel.add(actionButton, thirdConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, textField);
        uiComponents.put(stringTable[0] + name, actionButton);

        return rowPanel;
    }

    public static JPanel createComboBoxRow(
            PropertyMap uiComponents,
            String name,
            String labelText
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);

        JComboBox<String> comboBox = new JComboBox<>(new String[]{
                stringTable[7], stringTable[5], stringTable[21],
                stringTable[13], stringTable[18]
        });
        comboBox.setSelectedIndex(0);
        comboBox.setFont(new Font(stringTable[9], Font.BOLD, 12));
        rowPanel.add(comboBox, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[15] + name, comboBox);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static JPanel createReadOnlyFieldRow(
            PropertyMap uiComponents,
            String name,
            String labelText
    ) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel label = new JLabel(labelText, SwingConstants.LEFT);
        label.setFont(new Font(stringTable[9], Font.PLAIN, defaultFontSize));
        label.setPreferredSize(new Dimension(labelWidth, rowHeight));
        label.setMinimumSize(label.getPreferredSize());
        rowPanel.add(label, createGridConstraints(0));

        GridBagConstraints secondConstraints = createGridConstraints(1);

        JTextField textField = new JTextField();
        textField.setFont(new Font(stringTable[9], Font.BOLD, 12));
        textField.setHorizontalAlignment(SwingConstants.CENTER);
        textField.setEditable(false);
        rowPanel.add(textField, secondConstraints);

        uiComponents.put(stringTable[12] + name, rowPanel);
        uiComponents.put(stringTable[4] + name, textField);
        uiComponents.put(stringTable[14] + name, label);

        return rowPanel;
    }

    public static GridBagConstraints createGridConstraints(int columnIndex) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = columnIndex;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = (columnIndex == 1) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        constraints.fill = (columnIndex == 1) ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        constraints.insets = (columnIndex == 0) ? labelInsets : noInsets;
        constraints.weightx = (columnIndex == 1) ? 1.0 : 0.0;
        constraints.weighty = 1.0;
        return constraints;
    }

    public static GridBagConstraints createGridConstraintsWithHeight(int columnIndex, int heightCells) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = columnIndex;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = heightCells;
        constraints.ipady = 0;
        constraints.ipadx = 0;
        constraints.anchor = (columnIndex == 1) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        constraints.fill = (columnIndex == 1) ? GridBagConstraints.BOTH : GridBagConstraints.BOTH;
        constraints.insets = (columnIndex == 0) ? labelInsets : noInsets;
        constraints.weightx = (columnIndex == 1) ? 1.0 : 0.0;
        constraints.weighty = 1.0;
        return constraints;
    }

    public static float populateTableRows(DecimalResult srtmProcessor, JTable routeTable, PropertyMap tableData) {
        DefaultTableModel tableModel = (DefaultTableModel) routeTable.getModel();

        String origEnv = Environment.current();
        int nullChecker = (origEnv == null) ? 0 : 1;
        // Without an environment value the last row is removed before the bounds check
        for (int i = tableModel.getRowCount() - 1; nullChecker == 0 || i >= 0; --i) {
            tableModel.removeRow(i);
            nullChecker = 1;
        }

        float distance = 0.0F;
        float totalDistance = 0.0F;

        srtmProcessor.update();
        Point33 firstPoint = srtmProcessor.getPoint(0, false);
        if (firstPoint != null) {
            App applicationState = App.getInstance();
            String iconName = IconLoader2.getIconName(firstPoint, srtmProcessor.getDisplayMode(), applicationState.getSettings());
            String stepCount = String.valueOf(1);
            String distanceText = CollectionUtils.formatNumber(Float.valueOf(distance));
            tableModel.addRow(new Object[]{stepCount, iconName, distanceText});

            Point33 secondPoint = srtmProcessor.getPoint(1, false);
            if (secondPoint != null) {
                iconName = IconLoader2.getIconName(secondPoint, srtmProcessor.getDisplayMode(), applicationState.getSettings());
                float segmentDistance = (float) CameraMath.distance((GeoPoint) firstPoint, (GeoPoint) secondPoint);
                distanceText = CollectionUtils.formatNumber(Float.valueOf(segmentDistance));
                tableModel.addRow(new Object[]{stepCount, iconName, distanceText});
            }
        }

        JScrollPane scrollPane = (JScrollPane) tableData.get(stringTable[17]);
        JPanel tablePanel = (JPanel) tableData.get(stringTable[6]);

        int baseHeight = 34;
        int rowHeightValue = 20;
        int totalHeight = baseHeight + rowHeightValue * 2;

        Rectangle panelBounds = tablePanel.getBounds();
        tablePanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, totalHeight));
        tablePanel.setMaximumSize(new Dimension(tablePanel.getPreferredSize()));
        tablePanel.setBounds(panelBounds.x, panelBounds.y, panelBounds.width, totalHeight);
        scrollPane.setBounds(panelBounds.x, panelBounds.y, panelBounds.width, totalHeight);

        int currentRowIndex = srtmProcessor.getSelectedIndex();
        if (currentRowIndex > -1) {
            routeTable.setRowSelectionInterval(currentRowIndex, currentRowIndex);
            scrollCellIntoView(routeTable, currentRowIndex, 0);
        }

        return totalDistance;
    }

    public static void fillTableFromMap(DataSet dataSet, JTable tablePoints) {
        String envOrig = Environment.current();

        if (tablePoints == null) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel) tablePoints.getModel();

        model.setRowCount(0);

        int rowNumber = 0;

        Iterator mapIterator = dataSet.getEntries().entrySet().iterator();
        // Without an environment value the first entry is read before the hasNext check
        boolean checkNext = envOrig != null;
        while (true) {
            if (checkNext && !mapIterator.hasNext()) {
                break;
            }
            checkNext = true;

            Map.Entry<String, MapEntryValue> entry = (Map.Entry) mapIterator.next();

            rowNumber++;

            String routeId = entry.getKey();
            MapEntryValue setData = entry.getValue();

            if (setData == null || setData.getData() == null) {
                continue;
            }

            model.addRow(new Object[]{
                    String.valueOf(rowNumber),
                    routeId,
                    ""
            });
        }
    }

    public static void scrollCellIntoView(JTable entityStatesTable, int models, int flags) {
        Container parent = entityStatesTable.getParent();

        if (!(parent instanceof JViewport)) {
            return;
        }

        Rectangle cellRect = entityStatesTable.getCellRect(models, flags, true);
        cellRect.setLocation(cellRect.x, cellRect.y);

        entityStatesTable.scrollRectToVisible(cellRect);
    }

    public static void initSlider(JSlider slider) {
        initSliderWithLabels(slider, null);
    }

    public static void initSliderWithLabels(JSlider slider, Function<Integer, String> formatFunc) {
        ThemedSliderUI ui = new ThemedSliderUI(slider);
        slider.setUI(ui);
        ui.setLabelFormatter(formatFunc);
    }
}
