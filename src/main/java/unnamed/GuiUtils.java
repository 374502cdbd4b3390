/*
 * Collects static Swing helpers that other GUI code calls directly. They cover grid-bag
 * constraints for a label-plus-field column layout, a bridge that turns text document edits into
 * change events and survives document replacement, and walkers that enable, disable or attach
 * popups across a component tree. They also provide theme color lookups and channel shifts,
 * caption and border factories, and button setup. Keys, captions and marker names come from a
 * table decoded once in the first static initializer, so every method reading GuiUtils.strings
 * depends on that block having run. Insets, colors, the title font and the button border are set
 * in the second static block and handed out by reference.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Taskbar;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Small GUI helper utilities: constraint builders, listener helpers
 * for text components, window/component conversion helpers, mouse/path handlers and various
 * themeable color helpers.
 */
public class GuiUtils {
    /**
     * Holds 31 entries decoded at class initialization; indices 0 to 30 are read as UIManager
     * keys, a property name, component-name and tooltip markers, caption texts, an exception
     * message and a font name.
     */
    private static final String[] strings;
    static {
        // Decodes the string table; every segment after the first is prefixed with its length
        String[] decoded = new String[31];
        // Next free slot; each decoded segment fills exactly one slot, in order.
        int strings_index = 0;
        String strings_string = "";
        int strings_length = strings_string.length();
        // Sets the lookup cache to null during class initialization; lookupCache has no
        // initializer of its own, so this value stays until setLookupCache is called again.
        setLookupCache(null);
        // Length of the first segment of the first block is given here; every later length is read
        // from the string itself.
        int strings_segment = '\u001d';
        int strings_pos = -1;
        // Per-block mask combined with the positional key below; the second block switches to a
        // different mask.
        int strings_mask = 86;
        boolean strings_secondBlock = false;
        while (true) {
            strings_pos++;
            char[] strings_chars = strings_string.substring(strings_pos, strings_pos + strings_segment).toCharArray();
            int strings_j = 0, xor = 0;
            do {
                xor = 0;
                char c = strings_chars[strings_j];
                // The positional key cycles with period seven over each segment, so characters 0
                // and 7 of a segment use the same key.
                switch (strings_j % 7) {
                    case 0:
                        xor = 46;
                        break;
                    case 1:
                        xor = 18;
                        break;
                    case 2:
                        xor = 104;
                        break;
                    case 3:
                        xor = 113;
                        break;
                    case 4:
                        xor = 110;
                        break;
                    case 5:
                        xor = 27;
                        break;
                    default:
                        xor = 50;
                }
                // Each char is XORed with mask XOR positional key; because XOR is its own inverse,
                // the same routine would also encode.
                strings_chars[strings_j++] = (char) (c ^ (strings_mask ^ xor));
            } while (strings_j < strings_chars.length);
            decoded[strings_index++] = new String(strings_chars).intern();
            // Moves past the segment so strings_pos points at the next length character; the
            // pre-increment at the loop top then steps past that character.
            strings_pos += strings_segment;
            if (strings_pos < strings_length) {
                strings_segment = strings_string.charAt(strings_pos);
                continue;
            }
            // When the first block is used up, state is reloaded once for the second block; using
            // up the second block ends decoding.
            if (strings_secondBlock) {
                break;
            }
            strings_string = "";
            strings_length = strings_string.length();
            strings_segment = 'E';
            strings_pos = -1;
            strings_mask = 113;
            strings_secondBlock = true;
        }
        // The array is published only after both blocks are fully decoded.
        strings = decoded;
    }

    /**
     * Prevent instantiation.
     */
    private GuiUtils() {
    }

    /**
     * Column 0 is treated as the label column: it is anchored west, fills both ways, and gets
     * weightx 0.1 and insets (5,0,5,5). Any other column is anchored east, fills horizontally, and
     * gets weightx 1.0 and insets (5,5,5,0). With two columns the second column therefore takes
     * ten times the label's share of extra width.
     */
    public static GridBagConstraints createConstraints(int gridx, int gridy) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = gridx == 0 ? GridBagConstraints.WEST : GridBagConstraints.EAST;
        gbc.fill = gridx == 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        // Every returned constraints object refers to one of the same two Insets instances, so
        // changing their fields in place would alter the insets seen through all others.
        gbc.insets = gridx == 0 ? firstInsets : otherInsets;
        gbc.weightx = gridx == 0 ? 0.1 : 1.0;
        gbc.weighty = 1.0;
        return gbc;
    }

    /**
     * @return constraints with given attribs
     */
    public static GridBagConstraints createConstraints(int gridx, int gridy, int gridwidth, int gridheight) {
        // Spans gridwidth by gridheight cells. Anchor, fill, insets and weights still depend only
        // on whether gridx is 0, so a span starting in column 0 gets the label-column settings.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = gridx == 0 ? GridBagConstraints.WEST : GridBagConstraints.EAST;
        gbc.fill = gridx == 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        gbc.insets = gridx == 0 ? firstInsets : otherInsets;
        gbc.weightx = gridx == 0 ? 0.1 : 1.0;
        gbc.weighty = 1.0;
        return gbc;
    }

    public static void addChangeListener(JTextComponent text, ChangeListener cl) {
        addChangeListener(text, cl, false);
    }

    /**
     * Wires one bridge both to the current document and to document replacement, so the listener
     * keeps firing after the text component swaps its model. A null argument throws
     * NullPointerException before anything is registered.
     */
    public static void addChangeListener(JTextComponent text, ChangeListener cl, boolean isSwing) {
        Objects.requireNonNull(text);
        Objects.requireNonNull(cl);

        DocumentChangeBridge bridge = new DocumentChangeBridge(cl, text, isSwing);

        // On each change of the property named by table entry 4, the bridge leaves the old
        // document and joins the new one. Without this, edits to a replacement document would go
        // unreported.
        text.addPropertyChangeListener(GuiUtils.strings[4], e -> {
                    Document oldDoc = (Document) e.getOldValue();
                    Document newDoc = (Document) e.getNewValue();

                    if (oldDoc != null) {
                        oldDoc.removeDocumentListener(bridge);
                    }
                    if (newDoc != null) {
                        newDoc.addDocumentListener(bridge);
                    }

                    // Reports the swap itself as a change with no document event, so listeners
                    // refresh when a new document is installed even though nothing was typed.
                    bridge.changedUpdate(null);
                }
        );

        // Attaches to the document present now; the property listener above only covers later
        // replacements.
        Document doc = text.getDocument();
        if (doc != null) {
            doc.addDocumentListener(bridge);
        }
    }

    /**
     * Walks window ancestors until a Frame is found. If the chain ends without one,
     * windowForComponent returns null and the next call throws IllegalArgumentException, as does a
     * null argument.
     */
    public static Frame toFrame(Component comp) {
        if (comp == null) {
            throw new IllegalArgumentException(GuiUtils.strings[11]);
        }
        return comp instanceof Frame frame ? frame : toFrame(SwingUtilities.windowForComponent(comp));
    }

    /**
     * Returns the component itself or its nearest window ancestor, or the shared root frame if there is none.
     */
    public static Window toWindow(Component comp) {
        // A null argument lands in the root-frame branch, so a component not yet added to any
        // hierarchy still yields a usable window.
        return comp == null
                ? JOptionPane.getRootFrame()
                : comp instanceof Window win
                ? win
                : toWindow(comp.getParent());
    }

    public static Binding createBinding(
            ControlType ct, Bounds2 range, double defaultVal, String unit, Messages msg
    ) {
        return createBinding(ct, range, defaultVal, unit, msg, true);
    }

    /**
     * Builds a value cell from range and default, then exposes it through a property that reads,
     * and when enabled also writes, with a null Button. Both pieces are wrapped with the messages
     * and the panel caption. Enabled bindings always report ENABLED; disabled ones get no setter
     * at all.
     */
    public static Binding createBinding(
            ControlType ct, Bounds2 range, double defaultVal, String unit, Messages msg,
            boolean enabled
    ) {
        Holder<?> holder = new Holder<>(new CellType<>(range, defaultVal));
        Property prop = null;
        if (enabled) {
            // Each write calls setValue with its third argument true.
            prop = Bindings.readWrite(ct, unit, b -> b.getValue((Button) null), (b, v) -> b.setValue(null, v, true),
                    b -> Availability.ENABLED
            );
        } else {
            prop = Bindings.readOnly(ct, unit, b -> b.getValue((Button) null));
        }
        // Every binding made here uses the panel caption, whatever the control type.
        Caption cap = panelCaption();
        var adapter = new Adapter(msg, prop, holder, cap);
        return new Binding(adapter);
    }

    /**
     * Creates a titled border around a line border of the given color.
     */
    public static Border createTitledBorder(Color color, String title) {
        // Unlike the four-argument overload, the title is not translated and the line is one pixel
        // thick.
        return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color), title);
    }

    /**
     * Recursively sets the popup menu for all components in a container.
     */
    public static void setPopupMenu(Container container, JPopupMenu popup) {
        // Depth-first over the whole tree: every JComponent is also a Container, so each one gets
        // the popup and then has its own children visited. The container passed in does not
        // receive the popup itself.
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent) {
                ((JComponent) component).setComponentPopupMenu(popup);
            }
            if (component instanceof Container) {
                setPopupMenu((Container) component, popup);
            }
        }
    }

    /**
     * Same traversal as setPopupMenu. Plain AWT components keep their state, but their children
     * are still visited.
     */
    public static void setEnabledRecursive(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent) {
                ((JComponent) component).setEnabled(enabled);
            }
            if (component instanceof Container) {
                setEnabledRecursive((Container) component, enabled);
            }
        }
    }

    /**
     * Components named like table entry 1 are forced disabled whatever the flag, yet their
     * children still receive the flag. A null name never matches.
     */
    public static void setEnabledUnlessNamed(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent) {
                String name = ((JComponent) component).getName();
                if (name != null && name.equals(GuiUtils.strings[1])) {
                    ((JComponent) component).setEnabled(false);
                } else {
                    ((JComponent) component).setEnabled(enabled);
                }
            }
            if (component instanceof Container) {
                setEnabledUnlessNamed((Container) component, enabled);
            }
        }
    }

    /**
     * Direct children take the flag first. Each child container's subtree is then set recursively,
     * except that a JPanel carrying the marker tooltip from table entry 2 keeps the flag itself
     * while its whole subtree is disabled.
     */
    public static void setPanelEnabled(Container container, boolean enabled) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComponent) {
                ((JComponent) component).setEnabled(enabled);
            }

            if (component instanceof Container) {
                String toolTip = "";
                // The tooltip is read only from JPanels; a JPanel without a tooltip yields null
                // and takes the normal branch.
                if (component instanceof JPanel) {
                    toolTip = ((JPanel) component).getToolTipText();
                }
                if (toolTip != null && toolTip.equals(GuiUtils.strings[2])) {
                    setEnabledRecursive((Container) component, false);
                } else {
                    setEnabledRecursive((Container) component, enabled);
                }
            }
        }
    }

    public static <T extends Component> void setEnabledOfType(
            Container container, boolean enabled, Class<T> type
    ) {
        for (Component component : container.getComponents()) {
            // A component of the given type is skipped along with its whole subtree, so neither it
            // nor its children change. A null type excludes nothing.
            if (type != null && type.isInstance(component)) {
                continue;
            }

            if (component instanceof JComponent) {
                ((JComponent) component).setEnabled(enabled);
            }

            if (component instanceof Container) {
                setEnabledOfType((Container) component, enabled, type);
            }
        }
    }

    // Variable that stores the default foreground color
    private static Color defaultForeground;

    /**
     * This color is used by setForegroundByLevel for levels other than 1 to 3; it stays null until
     * this method or resetDefaultForeground is called.
     */
    public static void setDefaultForeground(Color color) {
        defaultForeground = color;
    }

    /**
     * UIManager.getColor returns null when the key is absent, so each theme getter can yield null.
     */
    public static Color getThemeTextColor() {
        return UIManager.getColor(GuiUtils.strings[13]);
    }

    public static Color getThemeAccentColor() {
        return UIManager.getColor(GuiUtils.strings[17]);
    }

    public static Color getThemeBackColor() {
        return UIManager.getColor(GuiUtils.strings[0]);
    }

    /**
     * Takes a snapshot now; a later look-and-feel change does not update it until this is called
     * again.
     */
    public static void resetDefaultForeground() {
        defaultForeground = getThemeTextColor();
    }

    // Shortcut method to shift a color channel by a small amount
    public static Color shiftColor(Color color, ColorChannel channel) {
        // With these defaults the chosen channel rises by 0.1 and the other two fall by 0.2.
        return shiftColor(color, channel, 0.1f, 0.2f);
    }

    // Method to shift a color channel by a given amount
    public static @Nullable Color shiftColor(
            Color color, ColorChannel shiftChannel, float shiftPlus, float shiftMinus
    ) {
        // Channels are normalized to 0..1 and alpha is never read, so the result is opaque.
        float red = color.getRed() / 255.0f;
        float green = color.getGreen() / 255.0f;
        float blue = color.getBlue() / 255.0f;

        switch (shiftChannel) {
            case BLUE:
                return new Color(
                                Math.max(red - shiftMinus, 0),
                                Math.max(green - shiftMinus, 0), Math.min(blue + shiftPlus, 1)
                );
            case GREEN:
                return new Color(
                                Math.max(red - shiftMinus, 0),
                                Math.min(green + shiftPlus, 1), Math.max(blue - shiftMinus, 0)
                );
            // Example: (255,128,0) shifted on RED with the defaults gives red 1.1, clamped to 1.
            // Green becomes 0.502 minus 0.2, or 77, and blue stays 0, giving (255,77,0).
            case RED:
                return new Color(
                        Math.min(red + shiftPlus, 1),
                        Math.max(green - shiftMinus, 0), Math.max(blue - shiftMinus, 0)
                );
            // Only RED, GREEN and BLUE produce a color; ALPHA and any other channel come back as
            // null.
            default:
                return null; // Other channels are not supported
        }
    }

    /**
     * Black theme text (0,0,0) becomes (0,0,230), since 0.9 times 255 rounds to 230. A null theme
     * color throws NullPointerException.
     */
    public static Color getBlueTint() {
        return shiftColor(getThemeTextColor(), ColorChannel.BLUE, 0.9f, 0.4f);
    }

    /**
     * Returns a contrasting color for the given color, either white or black,
     * depending on which color has the greater contrast.
     */
    public static Color contrastingText(Color color) {
        // Weighted luma of 0..255 channels: pure red gives 299×255/1000 = 76.2, below 128, so the
        // result is white. Yellow (255,255,0) gives 225.9, so the result is black. Alpha is
        // ignored.
        double y = (299 * color.getRed() + 587 * color.getGreen() + 114 * color.getBlue()) / 1000.0f;
        return y >= 128 ? Color.black : Color.white;
    }

    /**
     * Set the foreground color of a JComponent to be the color associated with a given
     * warning level, or back to the default color if the level is not a warning.
     *
     * @param comp  JComponent to set the foreground color of
     * @param level 1 for okay, 2 for warning, 3 for error; any other value restores the default
     */
    public static void setForegroundByLevel(JComponent comp, int level) {
        // Levels 1 to 3 use colors fixed in the second static block; the default branch passes
        // whatever defaultForeground holds, which may be null.
        switch (level) {
            case 1:
                comp.setForeground(okColor);
                break;
            case 2:
                comp.setForeground(warnColor);
                break;
            case 3:
                comp.setForeground(errorColor);
                break;
            default:
                comp.setForeground(defaultForeground);
                break;
        }
    }

    /**
     * Each call builds a new Caption from three table entries; nothing is cached.
     */
    public static Caption buttonCaption() {
        return new Caption(GuiUtils.strings[28], GuiUtils.strings[21], GuiUtils.strings[20]);
    }

    public static Caption fieldCaption() {
        return new Caption(GuiUtils.strings[15], GuiUtils.strings[24], GuiUtils.strings[9]);
    }

    public static Caption panelCaption() {
        return new Caption(GuiUtils.strings[23], GuiUtils.strings[29], GuiUtils.strings[14]);
    }

    public static Caption dialogCaption() {
        return new Caption(GuiUtils.strings[25], GuiUtils.strings[12], GuiUtils.strings[3]);
    }

    /**
     * Built from a fresh panel caption rather than three entries of its own, so it follows any
     * change to panelCaption.
     */
    public static Caption menuCaption() {
        return new Caption(panelCaption()).withText(GuiUtils.strings[6]);
    }

    public static Caption tooltipCaption() {
        return new Caption(GuiUtils.strings[5], GuiUtils.strings[10], GuiUtils.strings[16]);
    }

    public static Caption errorCaption() {
        return new Caption(GuiUtils.strings[22], GuiUtils.strings[7], GuiUtils.strings[30]);
    }

    public static Caption headerCaption() {
        return new Caption(GuiUtils.strings[27], GuiUtils.strings[8], GuiUtils.strings[19]);
    }

    /**
     * Creates a TextSpec that describes a JTextArea.
     *
     * @return TextSpec describing a JTextArea
     */
    public static TextSpec createTextAreaSpec() {
        return new TextSpec(
                Messages.NONE, Messages.NONE, Availability.READ_ONLY, JTextArea.class,
                null, true, null, GuiUtils.strings[26]
        );
    }

    /**
     * Labels are always enabled. Text components stay enabled and only their editability follows
     * the flag, so anything other than ENABLED makes them read-only. Other components are disabled
     * unless the value is ENABLED.
     */
    public static void setEditableState(JComponent c, Availability editable) {
        if (c instanceof JLabel) {
            c.setEnabled(true);
        } else if (c instanceof JTextComponent) {
            c.setEnabled(true);
            ((JTextComponent) c).setEditable(editable == Availability.ENABLED);
        } else {
            c.setEnabled(editable == Availability.ENABLED);
        }
    }

    // Shortcut method to create a JButton and configure it with icons, text, etc.
    public static JButton createButton(
            String tag, String icon, int radius, String tooltip
    ) {
        JButton btn = new JButton();
        return setupButton(tag, icon, radius, tooltip, btn);
    }

    // Shortcut method to create a toggle button
    public static JToggleButton createToggleButton(
            String tag, String icon, int radius, String tooltip
    ) {
        JToggleButton btn = new JToggleButton();
        return setupButton(tag, icon, radius, tooltip, btn);
    }

    // Method to configure a button with text, icons and a tooltip
    public static <T extends AbstractButton> T setupButton(
            String tag, String icon, int radius, String tooltip, T btn
    ) {
        // The rollover icon uses 1.2 times the radius, truncated: radius 16 gives 19.
        btn.setText(tag);
        btn.setIcon(IconLoader.getIcon(icon, radius));
        btn.setRolloverIcon(IconLoader.getIcon(icon, (int) (radius * 1.2)));
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setVerticalAlignment(SwingConstants.CENTER);
        btn.setToolTipText(tooltip);
        btn.setMargin(new Insets(0, 0, 0, 0));
        // Every button set up here gets the same border object; reassigning buttonBorder only
        // affects buttons configured afterwards.
        btn.setBorder(buttonBorder);
        btn.setFocusPainted(false);
        btn.setOpaque(true);
        // With the content area unfilled, the look and feel paints no button background, so only
        // icon and text show.
        btn.setContentAreaFilled(false);
        return btn;
    }

    /**
     * Returns false without touching the taskbar when either argument is null or no taskbar is
     * supported. Otherwise it sets normal progress state and the value, then returns true.
     */
    public static boolean setTaskbarProgress(@Nullable Window root, @Nullable Float progress) {
        if (root == null || progress == null || !Taskbar.isTaskbarSupported()) {
            return false;
        }
        Taskbar taskbar = Taskbar.getTaskbar();
        taskbar.setWindowProgressState(root, Taskbar.State.NORMAL);
        // The value is truncated toward zero: 42.9 becomes 42.
        taskbar.setWindowProgressValue(root, progress.intValue());
        return true;
    }

    public static void addPathHandler(
            @NonNull Component top, @NonNull Component view, @NonNull Path model
    ) {
        view.addMouseListener(new PathMouseHandler(model, top));
    }

    /**
     * True when root is the focus owner or one of its ancestors. The walk climbs getParent from
     * the focus owner and returns false when nothing has focus.
     */
    public static boolean hasFocusWithin(@NonNull Component root) {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getFocusOwner();
        while (focused != null) {
            if (focused == root) {
                return true;
            }
            focused = focused.getParent();
        }
        return false;
    }

    public static TitledBorder createTitledBorder(
            String title, Color color, int thickness, Font font
    ) {
        // The title passes through Messages2.translate and is placed at the left of the top edge.
        return BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(color, thickness),
                Messages2.translate(title), TitledBorder.LEFT, TitledBorder.TOP,
                font
        );
    }

    public static TitledBorder createTitledBorder(String title) {
        // Uses gray, a two-pixel line, and the bold 14-point font named by table entry 18.
        return createTitledBorder(title, titleColor, borderWidth, titleFont);
    }

    /**
     * Fires a change event to all listeners of a given EventListenerList.
     *
     * @param listeners list of listeners to notify
     * @param event     event to notify listeners of
     */
    public static void fireChangeEvent(EventListenerList listeners, ChangeEvent event) {
        // The array stores flat pairs: an even index holds the listener class and the next index
        // holds the listener.
        Object[] listenerList = listeners.getListenerList();

        // Walks backwards two at a time, so the most recently added listener hears first: a length
        // of 6 visits pairs at 4, 2 and 0. Pairs registered under other classes are skipped.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == ChangeListener.class) {
                ((ChangeListener) listenerList[i + 1]).stateChanged(event);
            }
        }
    }

    // Line thickness of a titled border, in pixels
    private static final int borderWidth = 2;

    private static final Color titleColor;
    private static final Font titleFont;

    /**
     * This field is public and not final, so other code can replace it; setupButton reads it on
     * each call.
     */
    public static Border buttonBorder;

    /**
     * firstInsets leaves no left gap for the label column, and otherInsets leaves no right gap for
     * the others.
     */
    private static final Insets firstInsets, otherInsets;

    // Color of a good warning level, just green
    private static final Color okColor;

    // Color of a warning warning level, kind of a weird yellowish orange
    private static final Color warnColor;

    // Color of an error warning level, just red
    private static final Color errorColor;

    static {
        // Static initializers run in textual order, so the string table is already decoded when
        // entry 18 is read for the font.
        titleColor = Color.GRAY;
        titleFont = new Font(GuiUtils.strings[18], Font.BOLD, 14);
        buttonBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
        firstInsets = new Insets(5, 0, 5, 5);
        otherInsets = new Insets(5, 5, 5, 0);
        okColor = Color.GREEN;
        warnColor = new Color(220, 170, 0);
        errorColor = Color.RED;
    }

    /**
     * Built lazily; volatile so a map filled by one thread is seen complete by others.
     */
    private static volatile int[] colorChannelMap;
    private static int[] lookupCache;

    /**
     * Maps each ColorChannel ordinal to a code: BLUE 1, GREEN 2, RED 3, ALPHA 4, and any other
     * constant 0. Concurrent first calls may each build a map, but all maps hold the same
     * contents.
     */
    static int[] getColorChannelMap() {
        int[] colorChannelMap_snapshot = colorChannelMap;
        if (colorChannelMap_snapshot != null) {
            return colorChannelMap_snapshot;
        }
        int[] map = new int[ColorChannel.values().length];
        // Each slot is guarded separately, so if a constant is absent at run time its slot stays 0
        // and the rest are still filled.
        try {
            map[ColorChannel.ALPHA.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ColorChannel.BLUE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ColorChannel.GREEN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ColorChannel.RED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        colorChannelMap = map;
        return map;
    }

    public static void setLookupCache(int[] lookupCache) {
        GuiUtils.lookupCache = lookupCache;
    }

    /**
     * Returns the stored array itself, so callers share and can change one instance.
     */
    public static int[] getLookupCache() {
        return lookupCache;
    }

}
