package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog
{
    public static final int MODE_START = 0;
    public static final int MODE_END = 1;
    public static final int MODE_ALL = 2;

    private boolean confirmed;
    private Calendar calendar;
    private JSpinner hourSpinner;
    private JSpinner minuteSpinner;
    private JSpinner secondSpinner;
    private static final String[] TEXTS;

    static
    {
        String[] texts = new String[23];
        int count = decode("", '\u000e', 1, texts, 0);
        decode("", '\u0002', 75, texts, count);
        TEXTS = texts;
    }

    /**
     * Decodes the length-prefixed chunks of an encoded block into the target array,
     * starting at the given index, and returns the index after the last stored text.
     */
    private static int decode(String encoded, char firstLength, int key, String[] target, int start)
    {
        int count = start;
        int position = 0;
        int chunkLength = firstLength;
        while (true)
        {
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            }
            while (index < chars.length);
            target[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encoded.length())
                return count;
            chunkLength = encoded.charAt(position);
            position++;
        }
    }

    private static int mask(int index)
    {
        switch (index % 7)
        {
            case 0:
                return 32;
            case 1:
                return 12;
            case 2:
                return 7;
            case 3:
                return 43;
            case 4:
                return 93;
            case 5:
                return 71;
            default:
                return 35;
        }
    }


    public DateTimeDialog(int mode)
    {
        this (mode, new Date());
    }

    public DateTimeDialog(int mode, boolean modal)
    {
        this (mode, new Date(), modal);
    }

    public DateTimeDialog(int mode, Date date)
    {
        this (mode, date, true);
    }

    public DateTimeDialog(int mode, Date date, boolean modal)
    {
        super();
        String value = BasePanel.getValue();
        confirmed = false;
        titleSelection:
        {
            if (mode == MODE_START)
            {
                setTitle(TEXTS[22]);
                if (value == null)
                    break titleSelection;
            }
            if (mode == MODE_END)
            {
                setTitle(TEXTS[15]);
                if (value != null)
                {
                    setTitle(TEXTS[12]);
                }
            }
            else
            {
                setTitle(TEXTS[12]);
            }
        }
        setModal(true);

        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", TEXTS[11], TEXTS[17]));
        setContentPane(panel);

        JPanel section = new JPanel();
        panel.add(section, TEXTS[0]);
        new JButton(TEXTS[2]);
        section.setLayout(new MigLayout("", TEXTS[6], TEXTS[16]));
        section.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), TEXTS[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        // Default
        calendar = Calendar.getInstance();
        calendar.setTime(date);

        JPanel datePanel = new JPanel();
        JXDatePicker datePicker = new JXDatePicker();
        datePicker.setDate(calendar.getTime());
        datePicker.setFormats(new DateFormat[]{new SimpleDateFormat(TEXTS[3])});
        datePanel.add(datePicker);
        if(mode != MODE_END)
        {
            section.add(datePanel, TEXTS[13]);
        }

        JPanel timePanel = new JPanel();
        timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        timePanel.add(new JLabel(TEXTS[10]));
        HourModel hourModel = new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY));
        hourSpinner = new JSpinner(hourModel);
        timePanel.add(hourSpinner);
        timePanel.add(new JLabel(TEXTS[8]));
        MinuteModel minuteModel = new MinuteModel(this, calendar.get(Calendar.MINUTE));
        minuteSpinner = new JSpinner(minuteModel);
        timePanel.add(minuteSpinner);
        timePanel.add(new JLabel(TEXTS[19]));
        SecondModel secondModel = new SecondModel(this, calendar.get(Calendar.SECOND));
        secondSpinner = new JSpinner(secondModel);
        timePanel.add(secondSpinner);
        if (mode != MODE_START)
            section.add(timePanel, TEXTS[9]);

        // button panel
        JPanel buttons = new JPanel();
        panel.add(buttons, TEXTS[14]);

        JButton okButton = new JButton(TEXTS[21]);
        okButton.addActionListener(event ->
        {
            confirmed = true;
            Calendar cal = Calendar.getInstance();
            cal.setTime(datePicker.getDate());
            calendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), ((Number) this.hourSpinner.getValue()).intValue(), ((Number) this.minuteSpinner.getValue()).intValue(), ((Number) this.secondSpinner.getValue()).intValue());
            this.dispose();
        });
        buttons.setLayout(new MigLayout("", TEXTS[4], TEXTS[5]));
        buttons.add(okButton, TEXTS[18]);

        JButton cancelButton = new JButton(TEXTS[20]);
        cancelButton.addActionListener(event ->
        {
            confirmed = false;
            this.dispose();
        });
        buttons.add(cancelButton, TEXTS[7]);

        pack();
        Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((frameSize.width - getWidth()) / 2, (frameSize.height - getHeight()) / 2);
        setAlwaysOnTop(true);

        setVisible(modal);
        if (Diagnostics.getCurrent() != null)
            BasePanel.setValue("");
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public Date getDate()
    {
        return calendar.getTime();
    }
}
