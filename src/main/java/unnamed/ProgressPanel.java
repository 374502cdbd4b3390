package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ProgressPanel extends
        JPanel
        implements
        ActionListener, PropertyChangeListener
         {
	private static final String[] STRINGS;
	public void setDisposeOnFinish(boolean disposeOnFinish) {
		this.disposeOnFinish = disposeOnFinish;
	}

    private JLabel messageLabel;
    private JProgressBar progressBar;
    private boolean disposeOnFinish = false;
    private float progress = 0;
    private JButton actionButton;
    boolean cancelled = false;

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public JProgressBar getBar() {
        return progressBar;
    }

    public JButton getActionButton() {
        return actionButton;
    }

    public JLabel getMessageLabel() {
        return messageLabel;
    }
    public boolean isCancelled() {
        return cancelled;
    }

    public void setButtonAction(Action a) {
        if (actionButton == null)
            return;

        String text = actionButton.getText();
        String toolTip = actionButton.getToolTipText();
        Icon icon = actionButton.getIcon();

        actionButton.setAction(a);
        if (icon != null)
            actionButton.setIcon(icon);
    }

    /** Lets the action button of the panel also run {@code listener}. */
    public void attach(ActionListener listener) {
        actionButton.addActionListener(listener);
    }

    public void setContentVisible(boolean value) {
        if (progressBar != null)
            progressBar.setVisible(value);
        if (actionButton != null)
            actionButton.setVisible(value);
        if (messageLabel != null)
            messageLabel.setVisible(value);
        this.validate();
    }

    public void update(boolean bar, boolean button, boolean label,
                       String message, int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setVisible(bar);
            progressBar.setValue(progress);
        }
        if (actionButton != null) {
            actionButton.setVisible(button);
        }
        if (messageLabel != null) {
            messageLabel.setText(message);
            messageLabel.setVisible(label);
        }
        this.validate();
    }


    public void setMessage(String value) {
        messageLabel.setText(value);
    }

    public void setMessageVisible(boolean value) {
        messageLabel.setVisible(value);
    }

    public ProgressPanel() {
        this(true);
    }

    public ProgressPanel(boolean progressText, String message) {
        this(progressText);
        messageLabel.setText(message);
    }

    public ProgressPanel(boolean progressText) {
        String message = "";
        if (!progressText) {
            message = STRINGS[5];
        }
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        messageLabel = new JLabel(STRINGS[3], SwingConstants.RIGHT);
        this.add(messageLabel);

        messageLabel.setVisible(false);

        progressBar = new JProgressBar(0, 100);
        setProgressPercent(0);
        progressBar.setStringPainted(true);
        progressBar.setForeground(Palette2.PROGRESS_FOREGROUND);

        UIManager.put(STRINGS[6], Color.black);
        UIManager.put(STRINGS[1], Color.black);
        progressBar.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(0, 0, 0, 5)));
        this.add(progressBar);


        actionButton = new JButton();
        ImageIcon cancel_16 = IconLoader.loadIcon(STRINGS[0],
                STRINGS[2], 12);
        actionButton.setIcon(cancel_16);
        actionButton.setVisible(false);
        this.add(actionButton);
        setButtonAction(new ProgressCancelAction(this, ""));
        setOpaque(true);

        this.validate();
    }

    /**
     * Shows {@code message} as the reason the work failed, and finishes.
     */
    public void fail(String message) {
        setMessage(message);
        finish();
    }

    /**
     * Reset the cursor, dispose the enclosing window if disposeOnFinish property is set.
     */
    public void finish() {
        setCursor(null);
        if (disposeOnFinish) {
            GuiUtils.toFrame(this).dispose();
        }
    }

    public void addProgress(float p) {
        synchronized (this) {
            progress += p;
            progressBar.setValue((int) progress);
        }
    }

    public void setProgress(float p) {
        synchronized (this) {
            progress = p;
            progressBar.setValue((int) progress);
        }
    }

    public void setValue(float p) {
        setProgress(p);
    }

    public void setProgressPercent(int p) {
        synchronized (this) {
            progress = p;
            progressBar.setValue((int) progress);
        }
    }

    public void setProgressRatio(long i, long max) {
        int val = (int) (100 * (double)i / max);
        synchronized (this) {
            progress = val;
            progressBar.setValue((int) progress);
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (STRINGS[4]== e.getPropertyName()) {
            setProgressPercent((Integer) e.getNewValue());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    public void setIndeterminate(boolean value) {
        progressBar.setIndeterminate(value);
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        progressBar.setVisible(v);
        this.validate();
    }

    /**
     * Manipulate visibility of separate components:
     * progressBar, actionButton, messageLabel.
     * 
     * @param pbar -- visibility of progress bar
     * @param cbut -- visibility of button
     * @param msg -- visibility of message
     */
    public void setVisibleParts(boolean pbar, boolean cbut, boolean msg) {
        super.setVisible(pbar || cbut || msg);
        if (progressBar != null)
            progressBar.setVisible(pbar);
        if (actionButton != null)
            actionButton.setVisible(cbut);
        if (messageLabel != null)
            messageLabel.setVisible(msg);

        this.validate();
    }

    /*
     * Null-safe static helpers
     */
    public static boolean isPanelCancelled(ProgressPanel p) {
        return p != null && p.isCancelled();
    }

    public static void startProgress(ProgressPanel p, String msg, double value) {
        if (p != null) {
            p.cancelled = false;
            p.update(true, true, true, msg, 0);
            ProgressPanel.setProgressValue(p, value);
        }
    }

    public static void hidePanel(ProgressPanel p) {
        if (p != null)
            p.setContentVisible(false);
    }

    public static void advance(ProgressPanel p, double value) {
        if (p != null)
            p.addProgress((float) value);
    }

    public static void setProgressValue(ProgressPanel p, double value) {
        if (p != null)
            p.setProgressPercent((int) value);
    }

    public static double progressOf(ProgressPanel p) {

        return p != null ? p.progress: 0;
    }

    // decodes the string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        int key = 119;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0005';
            offset = -1;
            key = 78;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

    /** Sets the progress of {@code p} (nothing without one). */
    public static void setProgress(ProgressPanel p, double value) {
        if (p != null) {
            p.setProgress((float) value);
        }
    }
}
