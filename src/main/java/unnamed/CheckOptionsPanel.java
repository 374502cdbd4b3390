package unnamed;

import settings.Vector2;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CheckOptionsPanel extends JPanel {
    private static final long serialVersionUID = -6351478280801270029L;
    private static final int MAX_OPTION = 6;
    private JLabel label;
    protected final Vector2 settings;
    protected JCheckBox checkBoxOne;
    protected JCheckBox checkBoxTwo;
    protected JCheckBox checkBoxThree;
    protected JCheckBox checkBoxFour;
    protected JComboBox<String> modeCombo;
    @NonNull
    protected final Runnable onChange;
    private static final String[] strings;

    @NonNull
    public Vector2 getSettings() {
        return this.settings;
    }

    CheckOptionsPanel(@NonNull Vector2 settings, @NonNull String groupPrefix, @Nullable Runnable onChange) {
        super(new MigLayout(strings[13], strings[8], strings[4]));
        this.settings = Objects.requireNonNull(settings);
        this.onChange = onChange;
        this.buildUi(groupPrefix);
    }

    protected final void buildUi(String groupPrefix) {
        this.label = new JLabel(groupPrefix);
        this.add(this.label, strings[2]);
        this.add(this.createModeCombo());
        this.checkBoxOne = new JCheckBox(strings[9]);
        this.checkBoxOne.addActionListener((ae) -> {
            this.notifyChange();
        });
        this.add(this.checkBoxOne);
        this.checkBoxTwo = new JCheckBox(strings[14]);
        this.checkBoxTwo.addActionListener((ae) -> {
            this.notifyChange();
        });
        this.add(this.checkBoxTwo);
        this.checkBoxThree = new JCheckBox(strings[3]);
        this.checkBoxThree.addActionListener((ae) -> {
            this.notifyChange();
        });
        this.add(this.checkBoxThree);
        this.checkBoxFour = new JCheckBox(strings[6]);
        this.checkBoxFour.addActionListener((ae) -> {
            this.notifyChange();
        });
        this.add(this.checkBoxFour);
        this.loadSettings();
    }

    public final boolean loadSettings() {
        this.modeCombo.setSelectedIndex(this.settings.getMode());
        this.checkBoxOne.setSelected(this.settings.isOptionOne());
        this.checkBoxTwo.setSelected(this.settings.isOptionTwo());
        this.checkBoxThree.setSelected(this.settings.isOptionThree());
        this.checkBoxFour.setSelected(this.settings.isOptionFour());
        return true;
    }

    public final boolean saveSettings() {
        this.settings.setMode(this.modeCombo.getSelectedIndex(), true, true);
        this.settings.setOptionOne(this.checkBoxOne.isSelected());
        this.settings.setOptionTwo(this.checkBoxTwo.isSelected());
        this.settings.setOptionThree(this.checkBoxThree.isSelected());
        this.settings.setOptionFour(this.checkBoxFour.isSelected());
        return true;
    }

    protected void notifyChange() {
        if (this.onChange != null) {
            this.onChange.run();
        }

    }

    private JComboBox<String> createModeCombo() {
        this.modeCombo = new JComboBox();
        this.modeCombo.addItem(Messages.format(strings[5]));
        this.modeCombo.addItem(Messages.format(strings[0]));
        int[] flags = RuntimeFlags.current();
        this.modeCombo.addItem(Messages.format(strings[7]));
        this.modeCombo.addItem(Messages.format(strings[10]));
        String fmt = Messages.format(strings[1]);
        int level = 4;
        // Without flags, the first entry is added before the bound is checked
        boolean checkBound = flags != null;

        while(!checkBound || level <= 6) {
            checkBound = true;
            this.modeCombo.addItem(String.format(strings[11], fmt, level));
            ++level;
        }

        this.modeCombo.addActionListener((ae) -> {
            this.notifyChange();
        });
        return this.modeCombo;
    }

    boolean isSameAs(@Nullable CheckOptionsPanel other) {
        if (Objects.equals(this, other)) {
            return true;
        } else {
            return this.modeCombo.getSelectedIndex() == other.modeCombo.getSelectedIndex() && this.checkBoxOne.isSelected() == other.checkBoxOne.isSelected() && this.checkBoxTwo.isSelected() == other.checkBoxTwo.isSelected() && this.checkBoxThree.isSelected() == other.checkBoxThree.isSelected() && this.checkBoxFour.isSelected() == other.checkBoxFour.isSelected();
        }
    }

    public void setLabelHighlighted(boolean highlighted) {
        this.label.setForeground(highlighted ? Color.RED : this.getForeground());
    }

    public void applySettings(Vector2 settings) {
        int[] flags = RuntimeFlags.current();
        if (settings == null) {
            this.modeCombo.setSelectedIndex(0);
            this.checkBoxOne.setSelected(false);
            this.checkBoxTwo.setSelected(false);
            this.checkBoxThree.setSelected(false);
            this.checkBoxFour.setSelected(false);
        } else {
            int index = settings.getMode();
            if (index < this.modeCombo.getItemCount()) {
                this.modeCombo.setSelectedIndex(index);
                if (flags == null) {
                    Log.warn(strings[12], index);
                    this.modeCombo.setSelectedIndex(0);
                }
            } else {
                Log.warn(strings[12], index);
                this.modeCombo.setSelectedIndex(0);
            }

            this.checkBoxOne.setSelected(settings.isOptionOne());
            this.checkBoxTwo.setSelected(settings.isOptionTwo());
            this.checkBoxThree.setSelected(settings.isOptionThree());
            this.checkBoxFour.setSelected(settings.isOptionFour());
        }
    }

    // Decodes the string table in two passes over length-prefixed chunks, each with its own key
    static {
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0017';
        int offset = -1;
        int key = 58;
        boolean secondPass = false;

        while(true) {
            ++offset;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                switch(pos % 7) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 26;
                    break;
                default:
                    mask = 49;
                }

                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                ++pos;
            } while(chars.length > pos);

            decoded[count++] = (new String(chars)).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            if (secondPass) {
                break;
            }

            data = "";
            dataLength = "".length();
            chunkLength = '\u0005';
            offset = -1;
            key = 117;
            secondPass = true;
        }

        strings = decoded;
    }
}
