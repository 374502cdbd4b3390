package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 *******************************************************************
 ** abstract: 
 **    Label that shows a prefix followed by a count or a value,
 **    with a state dependent background and a tooltip listing
 **    the given entries.
 **
 *******************************************************************
 **/
public class PrefixLabel extends JLabel {
	
	private static final long serialVersionUID = 1L;
	private String prefix = "";

    private static final String[] lookup;

    // Decodes the packed lookup strings.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer: while (true) {
            int key = 109;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int end = chars.length;
                int index = 0;
                boolean checkEnd = end > 1;
                while (true) {
                    if (checkEnd) {
                        if (end <= index) {
                            String value = new String(chars).intern();
                            switch (stage) {
                            case 0:
                                decoded[count++] = value;
                                if ((pos += chunkLength) < packedLength) {
                                    chunkLength = packed.charAt(pos);
                                    break;
                                }
                                lookup = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((pos += chunkLength) < packedLength) {
                                    chunkLength = packed.charAt(pos);
                                    continue outer;
                                }
                                packed = "";
                                packedLength = "".length();
                                chunkLength = '\u0006';
                                pos = -1;
                                break;
                            }
                            key = 110;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask = key;
                    int target = index;
                    while (true) {
                        char original = chars[target];
                        int salt;
                        switch (index % 7) {
                        case 0:
                            salt = 34;
                            break;
                        case 1:
                            salt = 9;
                            break;
                        case 2:
                            salt = 98;
                            break;
                        case 3:
                            salt = 28;
                            break;
                        case 4:
                            salt = 22;
                            break;
                        case 5:
                            salt = 88;
                            break;
                        default:
                            salt = 114;
                            break;
                        }
                        chars[target] = (char) (original ^ (mask ^ salt));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        mask = key;
                        target = key;
                    }
                }
            }
        }
    }

    public
    PrefixLabel(
        String    title
        )
    {
        super(title) ;

        prefix = title;

        setHorizontalAlignment ( SwingConstants.LEFT)  ;
        setFont                ( new Font(lookup[4], Font.PLAIN, 10) ) ;
        setBorder              ( new LineBorder (Color.LIGHT_GRAY))    ;

        Border border = this.getBorder()                        ;
        Border margin = new EmptyBorder(0,5,0,5)                ;

        setBorder        (new CompoundBorder(border,margin
            ))                                                  ;
        setOpaque               ( true  )                       ;
        setVisible              ( true  )                       ;
        
    } // END PrefixLabel() //

    public void
        setCount(
            int count
            )
    {
        setText(prefix + lookup[2] + count);
    } // END setCount() //
    
    public void
        setPrefixAndCount(
            String    prefix,
            int       count
            )
    {
        this.prefix = prefix;
        setText(prefix + lookup[2] + count);
    } // END setPrefixAndCount() //

    public void
        setPrefixAndValue(
            String    prefix,
            String    value
            )
    {
        this.prefix = prefix;
        setText(prefix + lookup[8] + value );
    } // END setPrefixAndValue() //

    public void
        updateTooltip(
            List<FileEntry2> entries
            )
    {
        int lookupCache[] = GuiUtils.getLookupCache();

        String toolTipText = lookup[1] + prefix + lookup[6];

        Iterator<FileEntry2> iterator = entries.iterator();
        boolean checkNext = lookupCache == null;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    setToolTipText(toolTipText + lookup[0]);
                    new MessageDialog(this,lookup[3],"",true);
                    return;
                }
                checkNext = false;
                continue;
            }
            FileEntry2 entry = iterator.next();
            if (entry.getDisplayName() == null) {
                toolTipText += entry.getFileName()+ lookup[5];
                if (lookupCache == null) {
                    checkNext = true;
                    continue;
                }
            }
            toolTipText += entry.getDisplayName() + lookup[5];
            checkNext = true;
        }
    } // END updateTooltip() //

	public void
		applyState
		(
            Boolean         state   ,
            Boolean         mouseOn ,
            List<FileEntry2> entries
		)
	{
        int lookupCache[] = GuiUtils.getLookupCache();

        ifBranch: {
            if ( state == null ) {
                this.setBackground( Color.BLACK ) ;

                setFont ( new Font (lookup[7], Font.PLAIN, 10));
                if (lookupCache == null) break ifBranch;
            }

            if (state ) {
                setBackground(UiColors.highlightColor)     ;
                setFont (new Font (lookup[7], Font.BOLD, 11));
                if (lookupCache == null) break ifBranch;
            }

            setBackground( Color.RED )    ;

            setForeground( Color.YELLOW ) ;

            setFont ( new Font (lookup[7], Font.BOLD, 11));
        }
        
        setToolTipText ( null )               ;
        
        if ( mouseOn ) {
            if (entries != null && !entries.isEmpty()) {
                updateTooltip(entries);
            }
        }
        
	} // END applyState() //

} // END PrefixLabel Class //
