/*
 * Builds an always-on-top Swing window for choosing a timer interval, with a toolbar of mode
 * buttons, a value selector, a unit selector, a status label, and OK and Cancel buttons that hide
 * the window. Each change to the value or unit selector goes straight into the shared
 * TimerSettings controller and is echoed in the status label, whose unit word comes from
 * getUnitLabel. All display strings and layout constraints come from the STR table, which the
 * static initializer fills before any instance exists. The unit selector's index is mapped back to
 * TimeUnit2 by its position in TimeUnit2.values().
 */
package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class IntervalFrame extends JFrame {

    /**
     * Filled once by the static block at the end of the class, so every index used here must stay
     * below its 50 entries.
     */
    private static final String[] STR;

    /**
     * Receives every interval and unit change, and is package-private like several buttons below,
     * so code in the same package can reach it.
     */
    final TimerSettings controller;
    private final Map<String, String> texts;
    private final Map<String, String> icons;
    private final JPanel contentPanel = new JPanel();
    private final JPanel toolBarPanel = new JPanel();
    JButton playButton = null;
    JButton pauseButton = null;
    private JButton stopButton = null;
    JButton repeatButton = null;
    JButton defaultModeButton = null;
    private JButton muteButton = null;

    /**
     * This instance initializer reads STR, which works because Java runs the static block before
     * any constructor.
     */
    private final String prefixText = STR[45];
    private final String suffixText = STR[25];
    private JLabel statusLabel;
    private ValueSelectorPanel unitSelector;
    private ValueSelectorPanel valueSpinner;

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Defers building the window to the Swing event dispatch thread.
        EventQueue.invokeLater(new MainLauncher());

    }

    public IntervalFrame(@NonNull TimerSettings controller, String title, Map<String, String> texts, Map<String, String> icons) {
        this.controller = controller;
        this.texts = texts;
        this.icons = icons;
        setAlwaysOnTop(true);
        setTitle(title);
        // Added alongside DISPOSE_ON_CLOSE, so closing the frame both disposes it and runs
        // WindowCloser.
        addCloseListener();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 450, 300);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", STR[29], STR[27]));

        {
            final JPanel panel = new JPanel();
            // This nested panel gets a layout but no children.
            contentPanel.add(panel, STR[0]);
            panel.setLayout(new MigLayout("", STR[41], STR[37]));
        }

        /*
         * BUTTONS
         */

        JToolBar toolBar = buildToolBar();
        toolBarPanel.add(toolBar);
        contentPanel.add(toolBarPanel, STR[24]);

        /*
         * UNIT
         */
        // unit names
        {
            // The names are listed in enum order, so a selector index equals the ordinal, which
            // the unit listener relies on through tu[selection].
            TimeUnit2[] tu = TimeUnit2.values();
            String[] units = new String[tu.length];
            for (int k = 0; k < tu.length; k++) {
                units[k] = tu[k].name();
            }

            /*
              VALUE SPINNER
             */
            valueSpinner = new ValueSelectorPanel(STR[17], 1, 60, 1);
            // These lambdas read statusLabel and unitSelector, which are assigned later in the
            // constructor, and work only because listeners fire after construction.
            valueSpinner.addActionListener(e -> {
                int val = valueSpinner.getValue();
                // The raw selector value goes to the controller unconverted, and only the label
                // text below is scaled.
                controller.setInterval(val);

                // At unit index 0 the value is shown divided by 1000, so 250 becomes 0.25, while
                // other indexes show it unchanged.
                double displayed = unitSelector.getValue() ==0 ? val / 1000. : val;
                String unit = getUnitLabel();
                statusLabel.setText(prefixText + displayed + " " + unit + STR[16]);
            });
            contentPanel.add(valueSpinner, STR[20]);

            /*
              UNIT
             */

            unitSelector = new ValueSelectorPanel(STR[22], units, TimeUnit2.SECONDS.ordinal());
            // set initial state
            controller.setTimeUnit(TimeUnit2.SECONDS);

            unitSelector.addActionListener(e -> {
                int selection = unitSelector.getValue();
                TimeUnit2 selected = tu[selection];

                // Setting the value to 1 before changing the maximum keeps it inside every range
                // chosen below, so a 500 picked under a maximum of 1000 is not carried into a
                // maximum of 60.
                valueSpinner.setSliderValue(1);
                // A unit not named in this chain leaves the previous maximum in place.
                if (selected == TimeUnit2.MILLISECONDS) {
                    valueSpinner.setMaximum(1000);
                } else if (selected == TimeUnit2.SECONDS
                        || selected == TimeUnit2.MINUTES) {
                    valueSpinner.setMaximum(60);
                } else if (selected == TimeUnit2.HOURS) {
                    valueSpinner.setMaximum(24);
                } else if (selected == TimeUnit2.DAY) {
                    valueSpinner.setMaximum(31);
                }
                controller.setTimeUnit(selected);
                // Uses the same index-0 scaling by 1000 as the value listener.
                double period = unitSelector.getValue() == 0 ?
                        valueSpinner.getValue() / 1000. :
                        valueSpinner.getValue();
                String unit2 = getUnitLabel();
                // Uses different STR entries than the value listener's prefix and suffix, so the
                // two messages can read differently.
                statusLabel.setText(STR[34] + period + " " + unit2 + STR[36]);
            });
            contentPanel.add(unitSelector, STR[49]);
        }

        // info label
        {
            String s = STR[7];
            // Created after both selectors, so its initial text STR[7] stays until the first
            // selector event.
            statusLabel = new JLabel(s);
            contentPanel.add(statusLabel, STR[1]);
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            // getContentPane() returns contentPanel here, as set above.
            getContentPane().add(buttonPane, STR[32]);
            {
                JButton okButton = new JButton(STR[4]);
                okButton.setActionCommand(STR[2]);
                // Both buttons only hide the frame and leave it undisposed, so it can be shown
                // again with its state kept, and OK is also the root pane's default button, which
                // Enter triggers.
                okButton.addActionListener(e -> setVisible(false));
                buttonPane.add(okButton);
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(STR[21]);
                cancelButton.setActionCommand(STR[14]);
                cancelButton.addActionListener(e -> setVisible(false));
                buttonPane.add(cancelButton);
            }
        }
    }

    /**
     * Registers the listener that handles closing of this window.
     */
    protected void addCloseListener() {
        this.addWindowListener(new WindowCloser(this));
    }

    /**
     * Builds six buttons the same way, each with a label from texts and an icon from icons under
     * fixed STR keys, a Messages forwarder, an action bound to this frame with an empty command
     * string, and a 32-pixel image size. Each label fills all four text parameters of
     * ButtonFactory.createButton. Because both maps are read here, they must be non-null when the
     * constructor runs.
     */
    private JToolBar buildToolBar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);

        String title = "";
        String tip = "";
        int imageSize = 32;

        String act = "";

        String text = texts.get(STR[40]);
        String icon = icons.get(STR[10]);
        Messages forwarder = new Messages(STR[15]);

        playButton = ButtonFactory.createButton(null, text, text, text, text,
                icon, (String) null, new SelectFirstModeAction(
                this, act), forwarder, imageSize);

        playButton.setSelected(false);
        toolBar.add(playButton);

        text = texts.get(STR[44]);
        icon = icons.get(STR[48]);
        forwarder = new Messages(STR[23]);

        pauseButton = ButtonFactory.createButton(null, text, text, text, text,
                icon, (String) null, new SelectSecondModeAction(
                this, act), forwarder, imageSize);

        pauseButton.setSelected(false);
        toolBar.add(pauseButton);

        text = texts.get(STR[18]);
        icon = icons.get(STR[5]);
        forwarder = new Messages(STR[30]);

        stopButton = ButtonFactory.createButton(null, text, text, text, text,
                icon, (String) null, new ClearModeAction(this, act), forwarder,
                imageSize);

        stopButton.setSelected(false);
        toolBar.add(stopButton);

        text = texts.get(STR[35]);
        icon = icons.get(STR[8]);
        forwarder = new Messages(STR[31]);

        repeatButton = ButtonFactory.createButton(null, text, text, text, text,
                icon, (String) null, new RepeatAction(this, act), forwarder,
                        imageSize);

        repeatButton.setSelected(false);
        toolBar.add(repeatButton);

        text = texts.get(STR[43]);
        icon = icons.get(STR[9]);
        forwarder = new Messages(STR[33]);

        defaultModeButton = ButtonFactory.createButton(null,
                text,
                text,
                text,
                text,
                icon,
                (String) null,
                new DefaultModeAction(this, act),
                forwarder,
                imageSize);

        // This is the only toolbar button created already selected.
        defaultModeButton.setSelected(true);
        toolBar.add(defaultModeButton);

        String actionDescription = texts.get(STR[47]);
        icon = icons.get(STR[39]);
        forwarder = new Messages(STR[19]);
        muteButton = ButtonFactory.createButton(null,
                actionDescription,
                actionDescription,
                actionDescription,
                actionDescription,
                icon,
                (String) null, new ClearFilterAction(this, act),
                forwarder,
                imageSize);
        muteButton.setSelected(false);
        toolBar.add(muteButton);

        return toolBar;
    }

    // label for the selected unit, singular when the value is 1
    public String getUnitLabel() {
        // Checks selector indexes 0 through 4 in turn and picks the singular entry when the value
        // is exactly 1, the plural otherwise, so index 2 with value 5 returns STR[38]. Any other
        // index returns the empty string.
        String spName = "";
        if (unitSelector.getValue() == 0) {
            spName = valueSpinner.getValue() == 1 ? STR[46] :
                    STR[42];

            return spName;
        }

        if (unitSelector.getValue() == 1) {
            spName = valueSpinner.getValue() == 1 ? STR[3] : STR[28];
            return spName;
        }

        if (unitSelector.getValue() == 2) {
            spName = valueSpinner.getValue() == 1 ? STR[11] : STR[38];
            return spName;
        }
        if (unitSelector.getValue() == 3) {
            spName = valueSpinner.getValue() == 1 ? STR[12] : STR[6];
            return spName;
        }

        // Unlike the earlier branches, this one falls through to the shared return below.
        if (unitSelector.getValue() == 4) {
            spName = valueSpinner.getValue() == 1 ? STR[13] : STR[26];
        }
        return spName;
    }

    // decodes the string table
    static {
        // Sized for exactly the 50 entries the class indexes, so any further chunk would not fit.
        String[] decoded = new String[50];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Each chunk is preceded by one char giving its length, and this is the first chunk's
        // length; offset starts at -1 so the increment at the loop top lands on index 0.
        char chunkLength = '\r';
        int offset = -1;
        int key = 112;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // Each char is XORed with the key XOR one of seven masks chosen by its position
                // modulo 7, and applying that same XOR again restores the original char.
                switch (pos % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned, so equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Once the first block's data runs out, the loop restarts once on a second block with
            // its own first length and key, and then stops.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            offset = -1;
            key = 122;
            secondBlock = true;
        }
        // Assigned only after decoding finishes, so STR is never seen partly filled.
        STR = decoded;
    }

}
