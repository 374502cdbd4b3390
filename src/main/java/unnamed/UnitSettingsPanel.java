package unnamed;

import annotations.Nullable;

import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;
import javax.swing.border.Border;

public class UnitSettingsPanel extends JPanel {
    private static final String title;
    private static final Caption layoutSpec;
    private static final String[] unitValues;
    private static final String[] localeValues;
    private static final ListCellRenderer<Bounds2> renderer;
    private static final String[] strings;

    public UnitSettingsPanel() {
        JPanel panel = new JPanel();
        Border border = BorderFactory.createEtchedBorder();
        boolean readOnly = CellType.isReadOnly();
        panel.setBorder(BorderFactory.createTitledBorder(border, Messages.format(strings[3])));
        panel.setLayout((new Caption()).withLabel(strings[2]).withSuffix(strings[13]).toLayout());
        panel.add(this.createLocalePanel());
        UnitType[] unitTypes = new UnitType[]{UnitType.LENGTH, UnitType.ANGLE, UnitType.SURFACE, UnitType.VOLUME};
        Caption compType = (new Caption()).withLabel(strings[4]).withSuffix(strings[9]);
        int index = 0;
        // With the flag set, the first row is added before the bound is checked
        boolean checkBound;
        if (readOnly) {
            Logger3.log("");
            checkBound = false;
        } else {
            checkBound = true;
        }

        while(!checkBound || index < unitTypes.length) {
            checkBound = true;
            UnitType unitType = unitTypes[index];
            this.addUnitRow(panel, unitType, compType);
            ++index;
        }

        this.add(panel);
    }

    public final JPanel createLocalePanel() {
        boolean supported = CellType.isSupported();
        JPanel panel = new JPanel();
        panel.setLayout(layoutSpec.toLayout());
        panel.add(new JLabel(Messages.format(strings[12])));
        panel.add(this.createLocaleCombo());
        boolean wasSupported = supported;
        panel.add(new JLabel(Messages.format(strings[11])));
        panel.add(createSpinner(localeValues, (UnitOption)null));
        if (Logger3.current() != null) {
            CellType.setSupported(!wasSupported);
        }

        return panel;
    }

    public JComboBox<Locale> createLocaleCombo() {
        JComboBox<Locale> localeCombo = new JComboBox();
        Locale[] availableLocales = Locale.getAvailableLocales();
        localeCombo.setModel(new DefaultComboBoxModel(availableLocales));
        localeCombo.setSelectedItem(ObserverRegistry2.getCurrentLocale());
        localeCombo.setEnabled(false);
        return localeCombo;
    }

    private void addUnitRow(JPanel panel, UnitType unitType, Caption compType) {
        boolean supported = CellType.isSupported();
        Class<?> containerType = unitType.getEnumClass();
        if (!containerType.isEnum()) {
            return;
        } else {
            JPanel subPanel = new JPanel();
            String subBorder = unitType.name();
            String subLayout = Messages.format(strings[0] + subBorder);
            subPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), subLayout));
            subPanel.setLayout(compType.toLayout());
            Bounds2[] enumValues = (Bounds2[])containerType.getEnumConstants();
            Iterator optionIterator = unitType.getOptions().iterator();
            // Without the flag, the first option is taken before hasNext is checked
            boolean checkNext = supported;

            while(!checkNext || optionIterator.hasNext()) {
                checkNext = true;
                UnitOption option = (UnitOption)optionIterator.next();
                subPanel.add(new JLabel(option.getLabel()));
                JComboBox<Bounds2> spinner = new JComboBox(enumValues);
                spinner.setRenderer(renderer);
                spinner.setSelectedItem(option.getValue());
                spinner.addActionListener((e) -> {
                    option.setValue(enumValues[spinner.getSelectedIndex()], true);
                });
                subPanel.add(spinner);
                subPanel.add(createSpinner(unitValues, option));
                panel.add(subPanel);
            }
        }
    }

    private static JSpinner createSpinner(String[] values, @Nullable UnitOption option) {
        SpinnerListModel spinnerModel = new SpinnerListModel(values);
        spinnerModel.setValue(ObserverRegistry2.resolve(ObserverRegistry2.lookup(option), option != null));
        spinnerModel.addChangeListener((e) -> {
            String selected = (String)spinnerModel.getValue();
            Integer value = null;
            if (!strings[5].equals(selected)) {
                value = Integer.valueOf(selected);
            }

            ObserverRegistry2.store(option, value);
        });
        return new JSpinner(spinnerModel);
    }

    // Decodes the string table in two passes over length-prefixed chunks, each with its own key
    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        int key = 115;
        boolean secondPass = false;

        while(true) {
            ++offset;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                switch(pos % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 48;
                    break;
                default:
                    mask = 55;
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
            chunkLength = '\r';
            offset = -1;
            key = 52;
            secondPass = true;
        }

        strings = decoded;
        title = strings[5];
        Caption cf = new Caption();
        layoutSpec = cf.withLabel(strings[6]).withSuffix(strings[1]);
        unitValues = new String[]{strings[10], "", "", "", "", "", "", "", "", "", "", strings[8]};
        localeValues = new String[]{"", "", "", "", "", "", "", "", "", "", strings[7]};
        renderer = new EnumRenderer();
    }
}
