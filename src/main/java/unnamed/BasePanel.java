/*
 * Abstract Swing panel base that tracks one current Bindings component and refreshes its content
 * when a change, value or event notification names that component. setComponent unwraps a Wrapper
 * holding a BodyPart before storing it, then marks the panel dirty. The three handle methods skip
 * refreshing while the busy flag is set. Subclasses supply refreshContent, while the handler map,
 * logger state and label value are static and shared by every panel.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BasePanel extends JPanel implements ActionListener {
    protected static final String noText;
    protected Bindings component;
    /**
     * Set by markDirty; nothing in this class clears it.
     */
    protected boolean dirty = false;
    private boolean busy;
    protected AppContext2 owner;
    /**
     * Keyed by component class, so each class maps to at most one handler across all panels.
     */
    protected static Map<Class<? extends Bindings>, Handler> handlers;
    private static Logger3[] state;
    private static String value;
    private static final String[] strings;

    public AppContext2 getOwner() {
        return this.owner;
    }

    public BasePanel(AppContext2 owner) {
        this.busy = false;
        this.owner = null;
        this.owner = owner;
        if (Logger3.current() != null) {
            setState(new Logger3[3]);
        }

    }

    /**
     * A later registration for the same type replaces the earlier one for every panel, since the
     * map is static.
     */
    protected void registerHandler(Class<? extends Bindings> type, Handler handler) {
        handlers.put(type, handler);
    }

    public void setComponent(@Nullable Bindings component) {
        if (component != null) {
            Bindings previous = this.component;
            component = this.resolveComponent(component);
            // previous is read before resolving, so a Wrapper around the current BodyPart also
            // counts as unchanged and skips markDirty.
            if (previous != null && previous == component) {
                return;
            }
        }

        // Reached for a null argument or a different component; a null argument always clears the
        // component and marks the panel dirty.
        this.component = component;
        this.markDirty();
    }

    /**
     * Only a Wrapper whose content is a BodyPart is replaced, by that part after its LIST_ASSEMBLY
     * option is set to null; any other value is returned unchanged.
     */
    private Bindings resolveComponent(Bindings component) {
        if (component instanceof Wrapper) {
            Wrapper wrapper = (Wrapper)component;
            Object source = wrapper.getContent();
            if (source instanceof BodyPart) {
                BodyPart part = (BodyPart)source;
                part.setOption(Actions.LIST_ASSEMBLY, (Object)null);
                component = part;
            }
        }

        return component;
    }

    public boolean replaceComponent(Bindings oldComp, Bindings newComp) {
        // Identity comparison; returns true whenever oldComp is current, even if setComponent then
        // finds newComp unchanged and does nothing.
        if (this.component == oldComp) {
            this.setComponent(newComp);
            return true;
        } else {
            return false;
        }
    }

    public static JPanel createErrorPanel() {
        JPanel outerPanel = new JPanel();
        Logger3[] currentState = getState();
        outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.PAGE_AXIS));
        outerPanel.setOpaque(true);
        outerPanel.setPreferredSize(new Dimension(300, 100));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setOpaque(true);
        outerPanel.add(mainPanel);
        // An untitled etched frame plus 5 pixels of padding on each side.
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // Alignment 0 centres the text horizontally.
        JLabel errorLabel = new JLabel(Messages.format(strings[0]), 0);
        errorLabel.setForeground(Color.red);
        mainPanel.add(errorLabel, GuiUtils.createConstraints(0, 0));
        if (currentState != null) {
            Logger3.log("");
        }

        return outerPanel;
    }

    public abstract void refreshContent();

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void handleChange(Bindings source) {
        // Identity match only, so an equal but distinct Bindings is ignored.
        if (!this.isBusy() && source == this.component) {
            this.refreshContent();
        }

    }

    public void handleValue(ItemEvent4 event) {
        // Null or already consumed events never trigger a refresh.
        if (!this.isBusy() && event != null && !event.isConsumed() && event.getComponent() == this.component) {
            this.refreshContent();
        }

    }

    public void handleEvent(EventData evt) {
        // The component of the event's source is compared, so events without a source are dropped.
        if (!this.isBusy() && evt != null && evt.getSource() != null && evt.getSource().getComponent() == this.component) {
            this.refreshContent();
        }

    }

    public void forceRefresh() {
        // Marking first means the flag is already set when refreshContent runs; the handle methods
        // refresh without setting it.
        this.markDirty();
        this.refreshContent();
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return this.busy;
    }

    /**
     * state is static, so this affects every panel; the constructor installs a new three-slot
     * array whenever Logger3.current() is non-null.
     */
    public static void setState(Logger3[] state) {
        BasePanel.state = state;
    }

    public static Logger3[] getState() {
        return state;
    }

    /** The value last set for all panels; null (the ordinary case) until one is set. */
    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
        BasePanel.value = value;
    }

    /** Same as {@link #getValue()}. */
    public static String currentLabel() {
        return value;
    }

    // Decodes the string table: length-prefixed chunks, each char xor-ed with a position-dependent mask
    static {
        // Fills the two-entry table: strings[0] is the error panel's message key and strings[1]
        // becomes noText. The handler map is created only at the end of this block.
        String[] decoded = new String[2];
        int count = 0;
        // Clears the shared logger state before any panel is built.
        setState((Logger3[])null);
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001c';
        int offset = -1;

        while(true) {
            ++offset;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                switch(pos % 7) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 122;
                }

                chars[pos] = (char)(chars[pos] ^ (22 ^ mask));
                ++pos;
            } while(chars.length > pos);

            decoded[count++] = (new String(chars)).intern();
            // offset moves past the chunk; the char found there is taken as the next chunk's
            // length and skipped by the increment at the loop top.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            break;
        }

        strings = decoded;
        noText = strings[1];
        handlers = new HashMap<>();
    }
}
