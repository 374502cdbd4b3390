/*
 * Shows the properties of one selected DisplayItem as a grid of labelled cells in a Swing panel
 * laid out with MigLayout. The constructor registers the panel as an item-event listener and with
 * the view controller, loads the status icons and builds the first layout. setItem, refresh and
 * some item events all lead to rebuild, which clears the inner content panel and refills it.
 * rebuild picks status icons from the item's state, adds one group of summary rows chosen by the
 * item's name, then appends a category table of property rows and, for some counterparts, an
 * attribute table. Most label and layout-constraint text is read from a string table built once in
 * the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class PropertyPanel extends JPanel implements ItemEventListener {

    // --- Icons ---
    private ImageIcon redIcon, greenIcon, blueIcon;
    private ImageIcon yellowIcon;
    private ImageIcon activeIcon, inactiveIcon;
    /**
     * Stands for "no icon": status cells compare against it and skip setIcon when it matches, and
     * a JLabel given this icon shows none.
     */
    private ImageIcon emptyIcon = null;
    /**
     * Inner panel that rebuild empties and refills; the outer panel only holds it, so the rows can
     * be redone without touching the outer layout.
     */
    private JPanel contentPanel = new JPanel();

    /**
     * Item being shown; when it is null rebuild leaves the content panel empty after resetting its
     * layout.
     */
    private DisplayItem currentItem = null;
    /**
     * Owns the style sheet that addStyleRules adds rules to.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();
    /**
     * May be null; rebuild does nothing at all without it, and its mode drives which visibility
     * and flag values are read.
     */
    private ViewController controller = null;

    /**
     * Field initializers run before the constructor loads any icon, so these five start as null.
     * rebuild always reassigns the first and fifth, while the second, third and fourth keep their
     * previous value when the item's state, status or flag is outside 0 and 1.
     */
    private ImageIcon firstStatusIcon    = redIcon;
    private ImageIcon secondStatusIcon   = redIcon;
    private ImageIcon thirdStatusIcon    = blueIcon;
    private ImageIcon fourthStatusIcon   = blueIcon;
    private ImageIcon fifthStatusIcon    = blueIcon;
    /**
     * Set on every rebuild from the controller mode and shown as a plain text row by
     * addCustomRows.
     */
    private String statusText;
    
    private static final String resourceKey;
    private static final String[] stringTable;

    // Decodes the packed string table.
    static {
        // Filled in order by count across both passes; every index read elsewhere in this class
        // must fall within the 172 slots.
        String[] table = new String[172];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk's length is the character that follows the
        // previous chunk in the packed text.
        int chunkLength = '\u001e';
        int key = 122;
        boolean lastPart = false;
        // Starts at -1 because the loop increments before reading. With a first chunk of length L,
        // the first pass reads [0, L), pos then lands on the length character at L, and the next
        // increment moves to L + 1.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, and each
                // character is XORed with key ^ mask; applying the same XOR again restores the
                // input, so the packed text stores each string already transformed this way.
                switch (index % 7) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // More packed text remains, so read the next chunk's length from the character at pos
            // and continue in the same pass.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // lastPart limits the work to exactly two passes: after the first text is used up the
            // second is loaded with its own key and first length, and the end of the second stops
            // the loop.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            key = 30;
            pos = -1;
        }
        stringTable = table;
        // Read only after the table is complete, which is why it is assigned last.
        resourceKey = stringTable[161];
    }

    /**
     * Registration happens before the icons load, so an event arriving during construction can
     * reach rebuild while icons are still null. The try stops at the first failing load and logs
     * it; icons later in the sequence stay null. The first rebuild runs synchronously and any
     * exception from it is logged rather than thrown.
     */
    public PropertyPanel(String s, MainWindow6 m, ViewController c) {
        this.controller = c;
        AppContext2.getInstance().addListener(this);
        if (this.controller != null) this.controller.addPanel(this);

        String d = stringTable[37];
        try {
            activeIcon = IconLoader.load(d, stringTable[63], 16); 
            blueIcon = IconLoader.load(d, stringTable[53], 16);
            greenIcon = IconLoader.load(d, stringTable[156], 16);
            yellowIcon = IconLoader.load(d, stringTable[48], 16);
            redIcon = IconLoader.load(d, stringTable[28], 16); 
            inactiveIcon = IconLoader.load(d, stringTable[103], 16);
        } catch (Exception e) { Log.logger.error(stringTable[120] + e.getMessage()); }
        setLayout(new MigLayout(stringTable[15]));
        add(contentPanel, stringTable[131]);
        currentItem = null;
        this.addComponentListener(new ResizeListener(this)); try { rebuild(); } catch (Exception ex)         { Log.logger.error(Log.stackTrace(ex)); }
    }
    
    /**
     * Rebuilds on the calling thread, unlike setItem.
     */
    public void refresh() { rebuild(); }

    /**
     * The rebuild is queued with invokeLater, so it runs later on the Swing event thread; a read
     * of the panel right after this call still shows the previous item.
     */
    public void setItem(DisplayItem i) { 
        this.currentItem = i; 
        SwingUtilities.invokeLater(() -> { rebuild(); }); 
    }

    /**
     * Summary rows used for row set 0: title, object type, two optional property rows and four
     * icon rows. Any exception is logged and stops the method, leaving rows added before the
     * failure in place.
     */
    private void addBasicRows() {
        try {
            addRow(stringTable[119], currentItem.getTitle());
            addRow(stringTable[129], currentItem.getObjectType());
            if (currentItem.getProperty(stringTable[135]) != null) addRow(Messages.get(stringTable[150], new Object[] { }), currentItem.getProperty(stringTable[108]).toString());
            if (currentItem.getProperty(stringTable[66]) != null) addLabelRow(Messages.get(stringTable[0], new Object[] { }), currentItem.getProperty(stringTable[132]).toString(), 2, true);
            addIconRow(Messages.get(stringTable[142], new Object[] { }), firstStatusIcon); 
            addIconRow(Messages.get(stringTable[140], new Object[] { }), secondStatusIcon); 
            addIconRow(Messages.get(stringTable[121], new Object[] { }), thirdStatusIcon); 
            addIconRow(Messages.get(stringTable[165], new Object[] { }), fourthStatusIcon, 2, true);
        } catch (Exception ex) { Log.logger.error(Log.stackTrace(ex)); }
    }

    /**
     * Row set 1: the same text rows as the other sets, followed by two icon rows. There is no try
     * here, so exceptions reach rebuild's caller.
     */
    private void addStandardRows() {
        addRow(stringTable[130], currentItem.getTitle());
        addRow(stringTable[124], currentItem.getObjectType());
        if (currentItem.getProperty(stringTable[108]) != null) addRow(Messages.get(stringTable[145], new Object[] { }), currentItem.getProperty(stringTable[108]).toString());
        if (currentItem.getProperty(stringTable[132]) != null) addLabelRow(Messages.get(stringTable[61], new Object[] { }), currentItem.getProperty(stringTable[132]).toString(), 2, true);
        addIconRow(Messages.get(stringTable[147], new Object[] { }), firstStatusIcon); 
        addIconRow(Messages.get(stringTable[75], new Object[] { }), fourthStatusIcon, true);
    }

    /**
     * Row set 3: like the standard set plus a third icon row showing fifthStatusIcon.
     */
    private void addExtendedRows() {
        addRow(stringTable[130], currentItem.getTitle());
        addRow(stringTable[124], currentItem.getObjectType());
        if (currentItem.getProperty(stringTable[108]) != null) addRow(Messages.get(stringTable[145], new Object[] { }), currentItem.getProperty(stringTable[108]).toString());
        if (currentItem.getProperty(stringTable[132]) != null) addLabelRow(Messages.get(stringTable[61], new Object[] { }), currentItem.getProperty(stringTable[132]).toString(), 2, true);
        addIconRow(Messages.get(stringTable[147], new Object[] { }), firstStatusIcon); 
        addIconRow(Messages.get(stringTable[75], new Object[] { }), fourthStatusIcon, true); 
        addIconRow(Messages.get(stringTable[160], new Object[] { }), fifthStatusIcon, true);
    }

    /**
     * Row set 4: same layout as the extended set, but the last icon row takes its label from a
     * different message key.
     */
    private void addDetailedRows() {
        addRow(stringTable[130], currentItem.getTitle());
        addRow(stringTable[124], currentItem.getObjectType());
        if (currentItem.getProperty(stringTable[108]) != null) addRow(Messages.get(stringTable[145], new Object[] { }), currentItem.getProperty(stringTable[108]).toString());
        if (currentItem.getProperty(stringTable[132]) != null) addLabelRow(Messages.get(stringTable[61], new Object[] { }), currentItem.getProperty(stringTable[132]).toString(), 2, true);
        addIconRow(Messages.get(stringTable[147], new Object[] { }), firstStatusIcon); 
        addIconRow(Messages.get(stringTable[75], new Object[] { }), fourthStatusIcon, true); 
        addIconRow(Messages.get(stringTable[123], new Object[] { }), fifthStatusIcon, true);
    }

    /**
     * Row set 2. The optional values are cast to String, so each such property must hold a String
     * or the cast throws; the status text row shows statusText as set by rebuild.
     */
    private void addCustomRows() {
        addRow(stringTable[130], currentItem.getTitle());
        addRow(stringTable[124], currentItem.getObjectType());
        if (currentItem.getProperty(stringTable[141]) != null) addRow(Messages.get(stringTable[26], new Object[] { }), (String) currentItem.getProperty(stringTable[164]));
        if (currentItem.getProperty(stringTable[6]) != null) addRow(Messages.get(stringTable[91], new Object[] { }), (String) currentItem.getProperty(stringTable[52]));
        if (currentItem.getProperty(stringTable[34]) != null) addRow(Messages.get(stringTable[87], new Object[] { }), (String) currentItem.getProperty(stringTable[89]), true);
        addRow(Messages.get(stringTable[35], new Object[] { }), statusText);
        addIconRow(Messages.get(stringTable[147], new Object[] { }), firstStatusIcon);
        addIconRow(Messages.get(stringTable[134], new Object[] { }), secondStatusIcon, 2);
        addIconRow(Messages.get(stringTable[75], new Object[] { }), fourthStatusIcon, 2, true);
    }

    /**
     * Row set 5: standard text rows and two icon rows, with exceptions logged as in addBasicRows.
     */
    private void addMinimalRows() {
        try {
            addRow(stringTable[130], currentItem.getTitle());
            addRow(stringTable[124], currentItem.getObjectType());
            if (currentItem.getProperty(stringTable[108]) != null) addRow(Messages.get(stringTable[145], new Object[] { }), currentItem.getProperty(stringTable[108]).toString());
            if (currentItem.getProperty(stringTable[132]) != null) addLabelRow(Messages.get(stringTable[61], new Object[] { }), currentItem.getProperty(stringTable[132]).toString(), 2, true);
            addIconRow(Messages.get(stringTable[147], new Object[] { }), firstStatusIcon);
            addIconRow(Messages.get(stringTable[75], new Object[] { }), fourthStatusIcon, 2, true);
        } catch (Exception ex) { Log.logger.error(Log.stackTrace(ex)); }
    }

    /**
     * Adds a two-cell row to contentPanel: a grey bold right-aligned label and a grey value cell.
     * The matte borders leave out the right side of the left cell and the left side of the right
     * cell, so the pair reads as one box. A null value is shown blank, and the value always gets a
     * leading space. The flag constraint is appended before the spacer constraint; addIconRow
     * appends them in the reverse order.
     */
    private void addLabelRow(String label, String value, int spacerLevel, boolean flagged) {
        try {
            JLabel leftLabel  = new JLabel("");
            JLabel rightLabel = new JLabel("");
            String constraint = "";
            String labelText = value == null ? "" : value;
            
            leftLabel.setText(label);
            leftLabel.setOpaque(true);
            leftLabel.setBackground(new Color(240, 240, 240));
            leftLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
            leftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            makeBold(leftLabel);
            contentPanel.add(leftLabel, stringTable[69]);
            rightLabel.setText(" " + labelText);
            rightLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
            rightLabel.setOpaque(true);
            rightLabel.setBackground(new Color(240, 240, 240));
            
            if (flagged) constraint += stringTable[7];
            
            // The spacer number is appended as text to the constraint, e.g. spacerLevel 2 gives
            // stringTable[71] followed by "2"; zero or negative adds nothing.
            if (spacerLevel > 0) constraint += stringTable[71] + spacerLevel;
            
            contentPanel.add(rightLabel, stringTable[60] + constraint);
        } catch (Exception ex) { Log.logger.error(Log.stackTrace(ex)); }
    }

    /**
     * addLabelRow already catches its own exceptions, so this extra catch only matters for errors
     * raised outside it.
     */
    private void addRow(String label, String value) {
        try {
            addLabelRow(label, value, 0, false);
        } catch (Exception ex) { Log.logger.error(Log.stackTrace(ex)); }
    }

    private void addRow(String label, String value, boolean flagged) { addLabelRow(label, value, 0, flagged); }

    /**
     * Builds a label cell and an icon cell. Both share a tint chosen by icon identity: red gives a
     * pink tint, green a pale green and yellow a pale yellow; any other icon, including null,
     * keeps the grey default. Alignment 4 is SwingConstants.RIGHT.
     */
    private void addIconRow(String label, ImageIcon icon, int spacerLevel, boolean flagged) {
        JLabel leftLabel  = new JLabel();
        JLabel rightLabel = new JLabel();
        String constraint = "";
        leftLabel.setText(label);
        leftLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        leftLabel.setHorizontalAlignment(4);
        leftLabel.setOpaque(true);
        Color bgColor = new Color(240, 240, 240);
        makeBold(leftLabel);
        contentPanel.add(leftLabel, stringTable[64]);
        rightLabel.setIcon(icon);
        rightLabel.setOpaque(true);
        if (icon == redIcon)
            bgColor = new Color(255, 220, 220);
        if (icon == greenIcon)
            bgColor = new Color(230, 255, 230);
        if (icon == yellowIcon)
            bgColor = new Color(255, 255, 230);
        leftLabel.setBackground(bgColor);
        rightLabel.setBackground(bgColor);
        rightLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
        
        // Same spacer rule as addLabelRow, e.g. level 2 appends stringTable[8] followed by "2".
        if (spacerLevel > 0) constraint += stringTable[8] + spacerLevel;
        
        if (flagged) constraint += stringTable[157];
        
        contentPanel.add(rightLabel, stringTable[104] + constraint);
    }

    /**
     * Plain icon row: no spacer, no flag.
     */
    private void addIconRow(String label, ImageIcon icon)                          
    { addIconRow(label, icon, 0, false); }

    /**
     * Icon row with the flag constraint only.
     */
    private void addIconRow(String label, ImageIcon icon, boolean flagged)          
    { addIconRow(label, icon, 0, flagged); }

    /**
     * Icon row with the spacer constraint only.
     */
    private void addIconRow(String label, ImageIcon icon, int spacerLevel)         
    { addIconRow(label, icon, spacerLevel, false); }

    // --- Style & Attributes ---
    public void addStyleRules(String[] newRules) {
        // The only use of items is to choose which branch the loop below starts with.
        Logger3[] items = MainToolBar.getItems();
        StyleSheet sheet = htmlKit.getStyleSheet();
        String[] ruleArr = newRules;
        int iLen = ruleArr.length;
        int iIdx = 0;
        // The loop alternates a bound check with adding the rule at iIdx. When items is null it
        // checks first, so the rules go into the style sheet in array order and it returns once
        // iIdx reaches the length; otherwise it adds index 0 before the first check.
        boolean repeat = items == null;
        do {
            if (repeat) {
                if (iIdx >= iLen) return;
            } else {
                sheet.addRule(ruleArr[iIdx]);
                iIdx++;
            }
            repeat = !repeat;
        } while (true);
    }

    // --- Panel Builders ---
    private JPanel buildCategoryPanel(int dataType, int displaySettings) {
        JLabel h1 = new JLabel();
        JLabel h2 = new JLabel();
        JLabel h3 = new JLabel();
        JLabel h4 = new JLabel();
        JLabel h5 = new JLabel();
        Font headerBase = h1.getFont();
        styleHeaderLabel(h1, headerBase, stringTable[138]);
        styleHeaderLabel(h2, headerBase, stringTable[84]);
        styleHeaderLabel(h3, headerBase, stringTable[158]);
        styleHeaderLabel(h4, headerBase, stringTable[18]);
        styleHeaderLabel(h5, headerBase, stringTable[21]);
        // The first four headers share one constraint and the fifth takes another, matching the
        // four plain cells and one final status cell that addPropertyRow adds per row.
        contentPanel.add(h1, stringTable[13]);
        contentPanel.add(h2, stringTable[13]);
        contentPanel.add(h3, stringTable[13]);
        contentPanel.add(h4, stringTable[13]);
        contentPanel.add(h5, stringTable[39]);
        if (currentItem == null) return contentPanel;
        String objType = currentItem.getName();
        if (Validator.isAllowedFor(stringTable[143], currentItem)) contentPanel = addPropertyRow(stringTable[29], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[116], currentItem)) contentPanel = addPropertyRow(stringTable[74], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[159], currentItem)) contentPanel = addPropertyRow(stringTable[151], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[19], currentItem)) contentPanel = addPropertyRow(stringTable[115], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[94], currentItem)) contentPanel = addPropertyRow(stringTable[152], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[88], currentItem)) contentPanel = addPropertyRow(stringTable[79], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[170], currentItem)) contentPanel = addPropertyRow(stringTable[11], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[25], currentItem)) contentPanel = addPropertyRow(stringTable[109], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[81], currentItem)) contentPanel = addPropertyRow(stringTable[36], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[5], currentItem)) contentPanel = addPropertyRow(stringTable[59], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[148], currentItem)) contentPanel = addPropertyRow(stringTable[2], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[43], currentItem)) contentPanel = addPropertyRow(stringTable[30], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[144], currentItem)) contentPanel = addPropertyRow(stringTable[68], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[95], currentItem)) contentPanel = addPropertyRow(stringTable[54], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[118], currentItem)) contentPanel = addPropertyRow(stringTable[55], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[96], currentItem)) contentPanel = addPropertyRow(stringTable[162], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[50], currentItem)) contentPanel = addPropertyRow(stringTable[70], dataType, displaySettings, contentPanel);
        // Compared by name ignoring case rather than through Validator, and this match adds two
        // rows together.
        if (objType.equalsIgnoreCase(stringTable[33]) || objType.equalsIgnoreCase(stringTable[78])) { contentPanel = addPropertyRow(stringTable[16], dataType, displaySettings, contentPanel); contentPanel = addPropertyRow(stringTable[128], dataType, displaySettings, contentPanel); }
        if (Validator.isAllowedFor(stringTable[40], currentItem)) contentPanel = addPropertyRow(stringTable[51], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[9], currentItem))
            contentPanel = addPropertyRow(stringTable[22], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[133], currentItem))
            contentPanel = addPropertyRow(stringTable[149], dataType, displaySettings, contentPanel);
        if (Validator.isAllowedFor(stringTable[85], currentItem))
            contentPanel = addPropertyRow(stringTable[117], dataType, displaySettings, contentPanel);
        return contentPanel;
    }

    /**
     * Headers show the message text, centred on white with a grey line border. The style is XORed
     * with BOLD, which toggles it: a plain base font (style 0) becomes bold (0 ^ 1 = 1), but an
     * already bold base becomes plain.
     */
    private void styleHeaderLabel(JLabel lbl, Font baseFont, String text) {
        lbl.setText(Messages.get(text, new Object[] {}));
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setBorder(BorderFactory.createLineBorder(Color.gray));
        lbl.setOpaque(true);
        lbl.setBackground(Color.white);
        lbl.setFont(baseFont.deriveFont(baseFont.getStyle() ^ Font.BOLD));
    }

    /**
     * Headers are added to contentPanel while the rows go to the panel argument; rebuild passes
     * contentPanel, so both land in one grid. With no current item only the headers appear and the
     * argument is returned unchanged.
     */
    private JPanel buildAttributePanel(JPanel panel) {
        JLabel h1 = new JLabel();
        JLabel h2 = new JLabel();
        JLabel h3 = new JLabel();
        JLabel h4 = new JLabel();
        JLabel h5 = new JLabel();
        Font headerBase = h1.getFont();
        styleHeaderLabel(h1, headerBase, stringTable[83]);
        styleHeaderLabel(h2, headerBase, stringTable[110]);
        styleHeaderLabel(h3, headerBase, stringTable[86]);
        styleHeaderLabel(h4, headerBase, stringTable[31]);
        styleHeaderLabel(h5, headerBase, stringTable[44]);

        contentPanel.add(h1, stringTable[13]);
        contentPanel.add(h2, stringTable[136]);
        contentPanel.add(h4, stringTable[13]);
        contentPanel.add(h5, stringTable[39]);
        if (currentItem == null) return panel;
        currentItem.getType();

        if (Validator.isAllowedFor(stringTable[57], currentItem)) addValueRow(panel, stringTable[57]);
        if (Validator.isAllowedFor(stringTable[27], currentItem)) addValueRow(panel, stringTable[27]);
        if (Validator.isAllowedFor(stringTable[137], currentItem)) addValueRow(panel, stringTable[137]);

        int noGap = 1;
        if (Validator.isAllowedFor(stringTable[90], currentItem)) addValueRow(panel, stringTable[90]);
        if (Validator.isAllowedFor(stringTable[101], currentItem)) addValueRow(panel, stringTable[101]);
        if (Validator.isAllowedFor(stringTable[155], currentItem)) addValueRow(panel, stringTable[155]);

        return panel;
    }

    /**
     * Adds one four-cell attribute row: bold description, optional rate text, the item's display
     * value and a status icon. Only six attribute strings are handled; any other attr adds nothing
     * and returns the panel unchanged.
     */
    private JPanel addValueRow(JPanel panel, String attr) {
        if (currentItem == null) return panel;
        int angleVal = 1;
        int angleRepr = -1;
        String rateStr = Messages.get(stringTable[166], new Object[] {});
        
        String rateText;
        String rateDesc;
        String rateVal;
        String displayValue;
        int rateState;
        if (attr.equals(stringTable[47])) {
            rateDesc = stringTable[72];
            rateText = Validator.primaryRateText();
            // The check treats both empty and null as absent and gives "", otherwise the localized
            // prefix plus the text, e.g. "x" becomes rateStr followed by "x".
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, true));
            // Every branch here asks for the level with the fixed pair 1 and -1 rather than the
            // caller's settings.
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else if (attr.equals(stringTable[41])) {
            rateDesc = stringTable[105];
            rateText = Validator.secondaryRateText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else if (attr.equals(stringTable[58])) {
            rateDesc = stringTable[73];
            rateText = Validator.angleRadiansText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, false));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else if (attr.equals(stringTable[24])) {
            rateDesc = stringTable[67];
            rateText = Validator.primaryRateText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else if (attr.equals(stringTable[125])) {
            rateDesc = stringTable[122];
            rateText = Validator.tertiaryRateText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else if (attr.equals(stringTable[92])) {
            rateDesc = stringTable[12];
            rateText = Validator.primaryRateText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, -1, -1, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, angleVal, angleRepr));
        } else {
            return panel;
        }
        ImageIcon statusIcon;
        // Level 1 maps to green, 0 to red, and any other value to no icon, leaving the status cell
        // blank.
        if (rateState == 1) {
            statusIcon = greenIcon;
        } else if (rateState == 0) {
            statusIcon = redIcon;
        } else {
            statusIcon = emptyIcon;
        }
        panel.add(createLabel(rateDesc, true), stringTable[163]);
        panel.add(createLabel(rateVal, false), stringTable[4]);
        panel.add(createLabel(displayValue, false), stringTable[13]);

        JLabel statusLbl = createLabel("", false);
        if (statusIcon != emptyIcon) { statusLbl.setIcon(statusIcon); }
        panel.add(statusLbl, stringTable[93]);
        return panel;
    }

    /**
     * Appends a five-cell row (description, rate, value, format, status) for one attribute to the
     * given panel and returns that same panel. An attr that matches no branch still adds a row,
     * with null texts in the four text cells and no icon, because the defaults stay in place.
     */
    public JPanel addPropertyRow(String attr, int main, int level, JPanel panel) {
        String rateVal = null;
        String displayValue = null;
        String formatVal = null;
        int rateState = -1;
        String rateDesc = null;
        // Localized prefix put in front of a rate text in the branches that test it for empty or
        // null.
        String rateStr = Messages.get(stringTable[146], new Object[] {});
        
        String rateText;
        String suffix;
        if (attr.equals(stringTable[65])) {
            rateDesc = stringTable[20];
            rateText = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, true, false, false, false, true));
            suffix = Validator.coordinateUnitText();
            // This branch always joins rate text, separator and unit without an empty check; a
            // null part becomes the text "null" under string concatenation.
            rateVal = rateText + stringTable[23] + suffix + "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            // The format cell reads a different value key than attr, while the level below still
            // uses attr.
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[42], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[100])) {
            rateDesc = stringTable[98];
            rateText = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, true, false, false, false, true));
            suffix = Validator.coordinateUnitText();
            rateVal = rateText + stringTable[23] + suffix + "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[14], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[70])) {
            rateDesc = Messages.get(stringTable[99], new Object[] {});
            rateText = Validator.angleDegreesText();
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            // A single space rather than empty text keeps the value cell filled for rows that have
            // no value of their own.
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, false));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[162])) {
            rateDesc = Messages.get(stringTable[17], new Object[] {});
            rateText = Validator.formatAngle(currentItem.getKind());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, false));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[2])) {
            rateDesc = stringTable[2];
            rateText = Validator.formatPointFor(currentItem.getCategory());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[109])) {
            rateDesc = stringTable[109];
            rateText = Validator.formatRangeFor(stringTable[115], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[36])) {
            rateDesc = stringTable[36];
            rateText = Validator.formatRangeFor(stringTable[152], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[55])) {
            rateDesc = stringTable[55];
            rateText = Validator.formatPointFor(currentItem.getCategory());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[30])) {
            rateDesc = stringTable[30];
            rateText = Validator.formatRangeFor(stringTable[115], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[68])) {
            rateDesc = stringTable[68];
            rateText = Validator.formatRangeFor(stringTable[152], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[59])) {
            rateDesc = Messages.get(stringTable[127], new Object[] {});
            rateText = Validator.formatRangeFor(stringTable[79], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[54])) {
            rateDesc = stringTable[54];
            rateText = Validator.formatRangeFor(stringTable[79], currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[51])) {
            rateDesc = stringTable[167];
            rateText = Validator.formatRange(currentItem.getScale());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[22])) {
            rateDesc = Messages.get(stringTable[80], new Object[] {});
            rateText = Validator.formatPointValue(currentItem);
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[149])) {
            rateDesc = Messages.get(stringTable[169], new Object[] {});
            rateText = Validator.formatPointValue(currentItem);
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[117])) {
            rateDesc = Messages.get(stringTable[38], new Object[] {});
            rateText = Validator.formatPointValue(currentItem);
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[11])) {
            // No description: the row relies on the rate, value and format cells alone, and its
            // format value comes from a different key than attr.
            rateDesc = "";
            rateText = Validator.formatPointFor(currentItem.getCategory());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[107], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[115])) {
            rateDesc = "";
            rateText = Validator.formatRangeFor(attr, currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[82], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[152])) {
            rateDesc = "";
            rateText = Validator.formatRangeFor(attr, currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[112], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[29])) {
            rateDesc = "";
            // Like the coordinate branches, the rate text is the item's own value joined with a
            // suffix, but the suffix comes from the item rather than from Validator.
            rateText = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, true, false, false, false, true));
            suffix = currentItem.getSuffix(attr);
            rateVal = rateText + stringTable[106] + suffix + "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[56], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[74])) {
            rateDesc = "";
            rateText = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, true, false, false, false, true));
            suffix = currentItem.getSuffix(attr);
            rateVal = rateText + stringTable[23] + suffix + "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[1], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[151])) {
            rateDesc = "";
            rateText = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, true, false, false, false, true));
            suffix = currentItem.getSuffix(attr);
            rateVal = rateText + stringTable[23] + suffix + "";
            displayValue = currentItem.getDisplayValue(ValueKey.forDisplay(attr, main, level, false, false, false, false, true));
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[113], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        } else if (attr.equals(stringTable[79])) {
            rateDesc = Messages.get(stringTable[114], new Object[] {});
            rateText = Validator.formatRangeFor(attr, currentItem.getRangeText());
            rateVal = !"".equals(rateText) && rateText != null ? rateStr + rateText + "" : "";
            displayValue = " ";
            formatVal = currentItem.getDisplayValue(ValueKey.forDisplay(stringTable[46], main, level, false, false, false, false, true));
            rateState = currentItem.getLevelOf(ValueKey.forLevel(attr, main, level));
        }
        // Level 1 maps to green, 0 to red, and anything else, including the -1 default, to no
        // icon.
        ImageIcon statusIcon; 
        if (rateState == 1)
            statusIcon = greenIcon;
         else if (rateState == 0)
            statusIcon = redIcon;
         else
            statusIcon = emptyIcon;
        // The first four cells share one constraint and the status cell takes another, matching
        // the header constraints used in buildCategoryPanel.
        panel.add(createLabel(rateDesc, true), stringTable[13]);
        panel.add(createLabel(rateVal, false), stringTable[13]);
        panel.add(createLabel(displayValue, false), stringTable[13]);
        panel.add(createLabel(formatVal, false), stringTable[13]);
        JLabel statusLbl = createLabel("", false);
        if (statusIcon != emptyIcon) { statusLbl.setIcon(statusIcon); }
        panel.add(statusLbl, stringTable[39]);
        return panel;
    }

    /**
     * Cells are centred (alignment 0 is SwingConstants.CENTER), opaque white with a light grey
     * border, and optionally bold.
     */
    private JLabel createLabel(String txt, boolean bold) {
        JLabel l = new JLabel();
        l.setText(txt);
        l.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        l.setHorizontalAlignment(0);
        if (bold) { makeBold(l); } 
        l.setOpaque(true);
        l.setBackground(Color.white);
        return l;
    }

    private void makeBold(JLabel label) {
        Font cur = label.getFont();
        // OR keeps any existing style bits such as italic and only adds bold, unlike the toggle in
        // styleHeaderLabel.
        label.setFont(cur.deriveFont(cur.getStyle() | Font.BOLD));
    }
    
    // --- Layout Rebuild ---
    final void rebuild() {
        // Read here only to decide below whether the row sets fall through into each other.
        Logger3[] items = MainToolBar.getItems();
        // Without a controller nothing is cleared, so the previous content stays on screen.
        if (controller == null) return;
        
        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();

        // A fresh layout each time drops any constraints left from the previous build.
        contentPanel.setLayout(new MigLayout(stringTable[3], stringTable[154], stringTable[102]));
        int dType = controller.getMode();
        // Mode 2 picks one status text and every other mode the other.
        statusText = (dType == 2) ? stringTable[49] : stringTable[76];

        if (currentItem == null) return;

        String type = currentItem.getName();
        int curState;
        // Visible in the current mode gives green, otherwise no icon.
        firstStatusIcon = currentItem.isVisibleAt(dType) ? greenIcon : emptyIcon;
        curState = currentItem.getState();
        // State 1 shows the active icon and may set the third icon from status 1 (yellow) or 0
        // (red); state 0 shows the inactive icon. Other values leave both icons as they were from
        // an earlier build.
        if (curState == 1) {
            secondStatusIcon = activeIcon;
            if (currentItem.getStatus() == 1) {
                thirdStatusIcon = yellowIcon;
            } else if (currentItem.getStatus() == 0) {
                thirdStatusIcon = redIcon;
            }
        } else if (curState == 0) {
            secondStatusIcon = inactiveIcon;
        }
        
        // Flag 1 is green and 0 red; any other value keeps the previous fourth icon.
        curState = currentItem.getFlagAt(dType);
        if (curState == 1) {
            fourthStatusIcon = greenIcon;
        } else if (curState == 0) {
            fourthStatusIcon = redIcon;
        }
        
        // Unlike the other status values, anything other than 1 gives red here.
        curState = currentItem.getFlagValue(stringTable[45]);
        if (curState == 1) {
            fifthStatusIcon = greenIcon;
        } else if (curState == 0) {
            fifthStatusIcon = redIcon;
        } else {
            fifthStatusIcon = redIcon;
        }

        int rowSet;
        // The item name must match exactly; for example, a name equal to stringTable[10] or
        // stringTable[32] picks set 2, and an unmatched name gives -1, which goes straight to the
        // default row.
        if (type.equals(stringTable[97])) rowSet = 0;
        else if (type.equals(stringTable[171])) rowSet = 1;
        else if (type.equals(stringTable[10]) || type.equals(stringTable[32])) rowSet = 2;
        else if (type.equals(stringTable[77])) rowSet = 3;
        else if (type.equals(stringTable[168])) rowSet = 4;
        else if (type.equals(stringTable[139])) rowSet = 5;
        else rowSet = -1;
        // Row sets only fall through to the next while the toolbar items are set.
        switch (rowSet) {
            case 0:
                addBasicRows();
                if (items == null) break;

            case 1:
                addStandardRows();
                if (items == null) break;

            case 2:
                addCustomRows();
                if (items == null) break;

            case 3:
                addExtendedRows();
                if (items == null) break;

            case 4:
                addDetailedRows();
                if (items == null) break;

            case 5:
                addMinimalRows();
                if (items == null) break;
                
            default:
                addRow("",  Messages.get(stringTable[126], new Object[] { })); 
                break;
        }

        // Added after the summary rows in every case where an item is present, whichever row set
        // was chosen.
        buildCategoryPanel(dType, -1);
        DisplayItem p2 = Validator.counterpartOf(currentItem);
        // The attribute table and label row appear only when the counterpart is a PlanarQuad whose
        // object type equals stringTable[62].
        if (p2 != null && p2 instanceof PlanarQuad) {
            if (stringTable[62].equals(p2.getObjectType())) { 
                String label = Messages.get(stringTable[153], new Object[] { });
                String name = currentItem.getLabel();
                String visType = p2.getLabel();
                // Joins the item's label and the counterpart's label with a separator and marks
                // the row with the flag constraint.
                addRow(label,  name + stringTable[111] + visType, true); 
                buildAttributePanel(contentPanel);
            }
        }
    }

    @Override
    public void onItemEvent(ItemEvent4 e) {
        // Used only to decide whether a final structure or matrix change rebuilds a second time.
        Logger3[] items = MainToolBar.getItems();
        switch (e.getChangeType()) {
            // These edits break out of the switch and lead to exactly one rebuild at the end.
            case SRC_LOCATOR_NAME_MODIFIED:
            case NAME_MODIFIED:
            case ITEM_GROUP_MODIFIED:
            case COMMENTS_MODIFIED:
            case HYPERLINK_MODIFIED:
            case CREATE_MODE_TERMINATED:
                break;
                
            case STRUCTURE_MODIFIED: 
            case MATRIX_MODIFIED:
                // Intermediate updates are ignored. A final one rebuilds once, and again after the
                // switch when toolbar items exist; otherwise it returns after the single rebuild.
                if (!e.isIntermediate()) {
                    rebuild();
                    if (items != null) break;
                }
                return;
                
            // Any other change type leaves the panel as it is.
            default:
                return;
        }
        rebuild();
    }
}
