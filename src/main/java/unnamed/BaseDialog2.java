package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base class for modal dialogs built around a JOptionPane.
 */
public abstract class BaseDialog2 extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler, Bindings {
    private static final String[] labels;
    /**
     * The optionpane
     */
    protected JOptionPane optionPane;

    /**
     * Whether the dialog was confirmed
     */
    protected boolean confirmed = false;

    /**
     * Label of the first option
     */
    protected static final String defaultTitle;

    /**
     * Options for the JOptionPane.
     */
    protected static final Messages[] options;

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public abstract boolean isReady();

    /**
     * constructor
     *
     * @param parent the owner frame
     * @param title  the title to be displayed
     */
    public BaseDialog2(
            final JFrame parent,
            final Messages title
    ) {
        super(parent, true);
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);
        setTitle(title.toString());
    }

    /**
     * set up the option pane around the given component
     *
     * @param comp the actual component which is in the middle of the dialog
     */
    public void buildContent(final Component comp) {
        final JPanel panel = new JPanel();
        fillPanel(comp, panel);
        final BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        optionPane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new ImageIcon(bi), options, options[0]);
        setContentPane(optionPane);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));
        this.addComponentListener(new ComponentResizeListener(this));
        optionPane.addPropertyChangeListener(this);
        if (getOwner() != null) {
            this.setLocationRelativeTo(getOwner());
        }
    }

    /**
     * content component for the item which decorates
     * the given component
     *
     * @param comp  the component to be decorated
     * @param panel the JPanel which decorates it
     */
    protected abstract void fillPanel(
            final Component comp,
            final JPanel panel);

    /**
     * action listener
     *
     * @param e the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * set the value for the selected item
     *
     * @param e the given property change event
     */
    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        final String prop = e.getPropertyName();
        if (isVisible() && e.getSource() == optionPane) {
            if (labels[1].equals(prop) || labels[3].equals(prop)) {
                if (optionPane.getValue() instanceof Messages mb) {
                    if (labels[2].equals(mb.getKey())) {
                        confirmed = true;
                    }
                }
                AppContext2.getInstance().unregister(this);
                setVisible(false);
            }
        }
    }

    /**
     * dialog is only responsive if visible
     *
     * @param event the key event
     * @return true, if it is to be processed
     */
    @Override
    public boolean handleKey(final KeyEvent event) {
        return isVisible();
    }

    /**
     * register to key event receiver if visible
     *
     * @param visible whether the dialog is to be shown or hidden
     */
    @Override
    public void setVisible(boolean visible) {
        final int initialState = ProgressDialog.initialState();
        if (visible) {
            AppContext2.getInstance().register(this);
            if (initialState != 0) {
                AppContext2.getInstance().unregister(this);
            }
        } else {
            AppContext2.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    @Override
    public Stream<Binding> bindings() {
        return Stream.of(new Binding[0]);
    }

    @Override
    public BindingResult apply(Binding binding, Object value) {
        return BindingResult.UNKNOWN;
    }

    @Override
    public String getBindingId() {
        return labels[0];
    }

    static {
        // Decodes the string table from two encoded blobs
        String[] decoded = new String[6];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int segmentLength = 20;
        int pos = -1;
        int key = 37;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 10;
                        break;
                    }
                    case 1: {
                        mask = 106;
                        break;
                    }
                    case 2: {
                        mask = 57;
                        break;
                    }
                    case 3: {
                        mask = 90;
                        break;
                    }
                    case 4: {
                        mask = 7;
                        break;
                    }
                    case 5: {
                        mask = 106;
                        break;
                    }
                    default: {
                        mask = 93;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < blobLength) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            segmentLength = 7;
            pos = -1;
            key = 94;
            lastBlob = true;
        }
        labels = decoded;
        defaultTitle = labels[4];
        options = new Messages[]{new Messages(labels[4]), new Messages(labels[5])};
    }
}
