/*
 * Shows one notification card that the host tracks as a CacheItem. Its top bar holds an icon, a
 * truncated title, a main button, a third button, the construction time, a hint and a toggle. A
 * collapsible center holds a subtitle, a first and a second button, and a read-only wrapped body.
 * The toggle shows or hides the center, swaps the border and, in HOVER mode, asks the hover
 * manager to update this card. The ItemHost supplies the main button's listener and is called on
 * activation and close. All layout constraints and fixed texts come from the strings table that
 * the static initializer decodes.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements CacheItem {

    private static final long serialVersionUID = 7318150672720215839L;

    private static final String prefixTag;
    private static final String suffixTag;

    /**
     * Starts with two table entries added by the constructor. Duplicates are allowed.
     */
    private List<String> items = new ArrayList<>();

    /**
     * The host passed to the constructor. onActivated and notifyClosed call it with no null check.
     */
    @NonNull
    private ItemHost controller;
    /**
     * Stays -1 until setMode is called.
     */
    private int mode = -1;

    /**
     * Static, so every instance reports the same kind from getNotificationType.
     */
    private static final ItemKind notificationType =
            ItemKind.SUBSCRIPTIONNOTIFICATION;


    private JLabel titleLabel;
    private JLabel subtitleLabel;
    private JButton firstButton;
    private JButton secondButton;
    private JButton mainButton;
    private JTextArea bodyArea;
    private JLabel hintLabel;
    private JButton thirdButton;
    /**
     * Starts as HOVER, so the toggle triggers hover-manager updates until applyDisplayMode sets
     * another mode.
     */
    private ComponentSpec displayMode = ComponentSpec.HOVER;


    /**
     * Create the panel.
     */
    public NotificationPanel(@NonNull final ItemHost taskRunner) {
        this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        this.controller = taskRunner;
        items.add(strings[33]);
        items.add(strings[38]);

        // Both borders are final so the toggle's lambda can capture them and swap between the same
        // two instances.
        final LineBorder lineBorder = new LineBorder(new Color(0, 0, 0), 2, true);
        final EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);

        // A snapshot of ListPanel's shared value at construction, used only for the log call at
        // the end.
        String SHARED_TEXT = ListPanel.getSharedText();
        this.setBorder(etchedBorder);

        this.setLayout(new MigLayout(strings[12], strings[13], strings[28]));

        JPanel topPanel;
        topPanel = new JPanel();
        topPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        this.add(topPanel, strings[26]);
        topPanel.setLayout(new MigLayout(strings[21], strings[16], strings[40]));

        JLabel menuIconLabel = new JLabel();
        menuIconLabel.setIcon(IconLoader.load(strings[18], strings[25], 14));

        topPanel.add(menuIconLabel, strings[31]);

        titleLabel = new JLabel(strings[6]);
        titleLabel.setFont(new Font(strings[32], Font.BOLD, 11));
        topPanel.add(titleLabel, strings[22]);

        mainButton = new JButton();
        // Each click asks the host for a listener again. The listener actually attached is the one
        // fetched once at construction, just below.
        mainButton.addActionListener(e -> {
            taskRunner.listenerFor(this);
        });
        mainButton.setIcon(IconLoader.load(strings[4], strings[27], 16));
        mainButton.setMaximumSize(new Dimension(40, 40));
        if (controller != null) {
            mainButton.addActionListener(controller.listenerFor(this));
        }
        topPanel.add(mainButton, strings[20]);

        JLabel timeLabel = new JLabel();
        // Read once, so the label shows the construction time and never updates.
        String time = DateFormatter.currentTime();

        thirdButton = new JButton("");
        // Does nothing on its own; callers attach behaviour through addThirdActionListener.
        thirdButton.addActionListener(arg0 -> {
        });
        thirdButton.setIcon(IconLoader.load(strings[19], strings[0], 16));
        thirdButton.setMaximumSize(new Dimension(40, 40));
        thirdButton.setMargin(new Insets(0, 0, 0, 0));
        topPanel.add(thirdButton, strings[15]);

        timeLabel.setText(time);

        // A null background makes Swing use the parent's background.
        topPanel.setBackground(null);
        topPanel.add(timeLabel, strings[34]);

        hintLabel = new JLabel(strings[29]);
        topPanel.add(hintLabel, strings[24]);

        JPanel centerPanel = new JPanel();

        JToggleButton toggleButton = new JToggleButton();
        toggleButton.setIcon(IconLoader.load(strings[4], strings[35], 16));
        toggleButton.setMaximumSize(new Dimension(40, 30));
        toggleButton.setToolTipText(Messages.format(strings[3], new Object[0]));
        // The center's visibility follows the toggle's selected state. A selected toggle gets the
        // line border, or the etched one if ListPanel's shared text is non-null at click time. An
        // unselected toggle always gets the etched border. For example, selected with null shared
        // text gives the line border.
        toggleButton.addActionListener(e -> {
            String currentText = ListPanel.getSharedText();
            centerPanel.setVisible(toggleButton.isSelected());
            if (toggleButton.isSelected()) {
                this.setBorder(lineBorder);
                if (currentText != null) {
                    this.setBorder(etchedBorder);
                }
            }
            else {
                this.setBorder(etchedBorder);
            }
            // Reads the displayMode field at click time, so a later applyDisplayMode call changes
            // whether the hover manager is told.
            if (displayMode == ComponentSpec.HOVER) {
                AppContext3.getInstance()
                        .getHoverManager().update(this);
            }
        });
        topPanel.add(toggleButton, strings[10]);
        this.add(centerPanel, strings[11]);

        centerPanel.setLayout(new MigLayout(strings[21], strings[2], strings[8]));

        JPanel actionsPanel = new JPanel();
        centerPanel.add(actionsPanel, strings[41]);

        actionsPanel.setLayout(new MigLayout(strings[21], strings[14], strings[1]));

        subtitleLabel = new JLabel(strings[36]);
        actionsPanel.add(subtitleLabel, strings[30]);

        secondButton = new JButton();
        secondButton.setIcon(IconLoader.load(strings[4], strings[42], 16));

        firstButton = new JButton();
        firstButton.setIcon(IconLoader.load(strings[4], strings[5], 16));
        actionsPanel.add(firstButton, strings[43]);

        actionsPanel.add(secondButton, strings[23]);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        centerPanel.add(scrollPane, strings[37]);

        bodyArea = new JTextArea();
        bodyArea.setWrapStyleWord(true);
        bodyArea.setLineWrap(true);
        bodyArea.setText(strings[9]);
        bodyArea.setEditable(false);
        bodyArea.setToolTipText(strings[7]);
        scrollPane.setViewportView(bodyArea);

        // The main button is a plain JButton, which starts unselected, so the center starts
        // hidden, matching the unselected toggle.
        centerPanel.setVisible(mainButton.isSelected());

        if (SHARED_TEXT != null) {
            Logger3.log("");
        }

    }

    @Override
    public void setTitle(String title) {
        // The title passes through Strings2.truncate with a limit of 24. Each call then runs
        // onActivated, so every title change makes the host refresh.
        String dotString = Strings2.truncate(title, 24);
        titleLabel.setText(dotString);
        onActivated();
    }

    @Override
    public String getTitle() {
        return titleLabel.getText();
    }

    public void setSubtitle(String text) {
        // The text shown is a fixed table entry followed by the argument.
        this.subtitleLabel.setText(strings[17] + text);
    }

    public void setHint(String hint) {
        this.hintLabel.setText(hint);
    }

    public void setBody(String body) {
        this.bodyArea.setText(body);
    }

    public void addFirstActionListener(ActionListener actionListener) {
        firstButton.addActionListener(actionListener);
    }

    public void setFirstTooltip(String actionMessage) {
        firstButton.setToolTipText(actionMessage);
    }

    public Component getFirstButton() {
        return firstButton;
    }

    public void addSecondActionListener(ActionListener actionListener) {
        secondButton.addActionListener(actionListener);
    }

    public void setSecondTooltip(String actionMessage) {
        secondButton.setToolTipText(actionMessage);
    }

    public Component getSecondButton() {
        return secondButton;
    }

    public void addThirdActionListener(ActionListener actionListener) {
        thirdButton.addActionListener(actionListener);
    }

    public void setThirdTooltip(String actionMessage) {
        thirdButton.setToolTipText(actionMessage);
    }

    public Component getThirdButton() {
        return thirdButton;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public ActionRunner getNotificationType() {
        return notificationType;
    }


    @Override
    public Component applyDisplayMode(final ComponentSpec displayMode) {
        String ss = ListPanel.getSharedText();
        this.displayMode = displayMode;
        switch (this.displayMode) {
            case HOVER:
                getMainButton().setText("");
                getMainButton().setIcon(null);
                if (ss == null) {
                    break;
                }
            case LIST:
                getMainButton().setText("");
                getMainButton().setIcon(IconLoader.load(prefixTag, strings[39], 16));
                break;
            default:
                break;
        }

        this.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        this.getPreferredSize();
        // Non-opaque, so the container's background shows through the card.
        this.setOpaque(false);
        return this;
    }

    @Override
    public void onActivated() {
        controller.refresh();
    }

    @Override
    public AbstractButton getMainButton() {
        return mainButton;
    }

    @Override
    public List<String> getItems() {
        // Returns the live list, so callers' changes alter this card's items.
        return this.items;
    }

    @Override
    public void addItem(String itemName) {
        this.items.add(itemName);

    }

    @Override
    public void addItems(String[] itemNames) {
        // Appends in array order, keeping duplicates. A null array throws NullPointerException
        // from the for-each.
        for (String itemName : itemNames) {
            this.items.add(itemName);
        }
    }

    @Override
    public void removeItems(String[] itemNames) {

        for (final String itemName : itemNames) {
            // List.remove(Object) drops only the first equal entry. Names that are not present are
            // ignored.
            this.items.remove(itemName);
        }
    }

    @Override
    public void removeItem(String itemName) {
        this.items.remove(itemName);
    }

    @Override
    public void notifyClosed() {
        // Asks the host to drop this card.
        this.controller.remove(this);
    }

    @Nullable
    @Override
    public MultiValueLog getDetails() {
        // Always returns null, as the annotation allows.
        return null;
    }

    @Override
    public void handleUpdate(String title, String body) {

    }

    @Override
    public void updateTitle(String title) {
        applyTitle(title);
    }

    /**
     * Forty-four entries, filled by the static initializer below.
     */
    private static final String strings[];
    // Decodes the string table: two data blocks, each split into length-prefixed segments.
    static {
      String[] decode = new String[44];
      int decodeIndex = 0;
      String data = "";
      int dataLength = data.length();
      // The first segment is 15 chars long and the first block uses keyByte 21. For example, index
      // 2 takes rotationKey 81, giving the mask 21 ^ 81 = 68.
      int segmentLength = 15;
      int position = -1;
      int keyByte = 21;
      boolean lastBlock = false;
      while (true) {
          position++;
          char[] chars = data.substring(position, position + segmentLength).toCharArray();
          int rotPos = 0;
          do {
              int rotationKey;
              switch (rotPos % 7) {
                  case 0:
                      rotationKey = 35;
                      break;
                  case 1:
                      rotationKey = 20;
                      break;
                  case 2:
                      rotationKey = 81;
                      break;
                  case 3:
                      rotationKey = 9;
                      break;
                  case 4:
                      rotationKey = 3;
                      break;
                  case 5:
                      rotationKey = 81;
                      break;
                  default:
                      rotationKey = 21;
              }
              chars[rotPos] = (char) (chars[rotPos] ^ (keyByte ^ rotationKey));
              rotPos++;
          } while (rotPos < chars.length);
          decode[decodeIndex++] = new String(chars).intern();
          position += segmentLength;
          if (position < dataLength) {
              segmentLength = data.charAt(position);
              continue;
          }
          if (lastBlock) {
              break;
          }
          // The second block starts with length 11 and keyByte 112. The loop ends once that block
          // is used up.
          data = "";
          dataLength = data.length();
          segmentLength = 11;
          position = -1;
          keyByte = 112;
          lastBlock = true;
      }
      strings = decode;
      // These must be assigned after the table is filled, since they copy its entries. prefixTag
      // is the same entry that the constructor's icon loads use as their first argument.
      suffixTag = strings[21];
      prefixTag = strings[4];
    }
  }
