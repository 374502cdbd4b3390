/*
 * Draws a label's text as a filled glyph outline instead of using the usual JLabel text painting,
 * so the text can be sheared, stroked in an outline color or filled with a gradient. applyStyle
 * sets the colors, a padded black line border, a bold font derived from labelFont and the text,
 * and it can schedule a HideTask on a timer. paintComponent paints the background and border,
 * builds a TextLayout from the current text and font, places the outline by the horizontal
 * alignment and fills it according to style. The setters for style, skew, outline, gradient and
 * image store the value and request a repaint.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.Timer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class StyledLabel
	extends JLabel
{
    /**
     * Holds the font JLabel has once its constructor has run. applyStyle derives its bold font
     * from this base rather than from the current font, so repeated calls keep the size at base
     * plus one instead of growing each time.
     */
    Font labelFont = getFont();

    /**
     * Keeps the new font as the base for applyStyle and also makes it the current font at once.
     */
    public void setLabelFont(Font font) {
        this.labelFont = font;
        this.setFont(font);
    }

    public Font getLabelFont() {
        return this.labelFont;
    }

    public void setDefaultColor(Color color) {
        this.defaultColor = color;
    }
    public Color getDefaultColor() {
        return this.defaultColor;
    }

    /**
     * The constructors fill these from UIManager. applyStyle falls back on defaultColor as the
     * foreground when it is given no color.
     */
    Color defaultColor ,
          accentColor  ;

    /**
     * applyStyle sets this from its lastText argument or from the text shown before the call.
     */
    String lastText;

    /**
     * paintComponent handles only STYLE_GRADIENT and STYLE_OUTLINE_FILL as cases of their own.
     * Every other value, including unknown numbers, fills the glyphs with the foreground color.
     */
    public static final int STYLE_PLAIN          = 0;
    public static final int STYLE_GRADIENT       = 1;
    public static final int STYLE_OUTLINE        = 2;
    public static final int STYLE_SHADOW         = 3;
    public static final int STYLE_OUTLINE_FILL   = 4;

    protected int style = STYLE_PLAIN;
    /**
     * Horizontal shear factor for the glyph outline. At 0 the text is upright; otherwise each
     * outline point moves sideways by skew times its y offset from the baseline.
     */
    protected double skew = 0;

    /**
     * When outlineColor is non-null, paintComponent draws the outline around the glyphs before the
     * fill. If outlineStroke is also set, it replaces the graphics stroke for that draw.
     */
    protected Color outlineColor;
    protected Stroke outlineStroke;

    protected GradientPaint gradient;

    protected Image image;

    /**
     * Blink state is shared with the BlinkThread that receives this label. startBlink uses a
     * non-null blinkThread as its sign that blinking is already running.
     */
    protected Thread blinkThread;
    protected boolean blinking = false;
    protected int blinkPeriod;
    protected int blinkPhase;

    /**
     * Keeps the pending hide timer so that a new schedule can cancel the previous one.
     */
    private Timer timer;

    /**
     * The constructors read entries 0 to 3 as UIManager keys for their two colors.
     */
    private static final String[] lookup;

    // Decodes the packed lookup strings.
    static {
        // Each character of a chunk is XORed with the current key XOR a salt chosen by its index
        // mod 7. Each finished chunk is then interned and appended to decoded.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer: while (true) {
            int key = 12;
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
                                chunkLength = '\u0010';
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
                            salt = 21;
                            break;
                        case 1:
                            salt = 59;
                            break;
                        case 2:
                            salt = 45;
                            break;
                        case 3:
                            salt = 120;
                            break;
                        case 4:
                            salt = 33;
                            break;
                        case 5:
                            salt = 82;
                            break;
                        default:
                            salt = 104;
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

    /**
     * The no-argument, text and icon constructors read lookup[2] for defaultColor and lookup[1]
     * for accentColor. The constructor that takes an alignment reads lookup[0] and lookup[3]
     * instead.
     */
    public StyledLabel() {
        super();
        String[] s = lookup;
        defaultColor = UIManager.getColor(s[2]);
        accentColor = UIManager.getColor(s[1]);
        lastText = null;
    }
    public StyledLabel(String text) {
        super(text);
        String[] s = lookup;
        defaultColor = UIManager.getColor(s[2]);
        accentColor = UIManager.getColor(s[1]);
        lastText = null;
    }
    public StyledLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        String[] s = lookup;
        defaultColor = UIManager.getColor(s[0]);
        accentColor = UIManager.getColor(s[3]);
        lastText = null;
    }
    public StyledLabel(ImageIcon image) {
        super(image);
        String[] s = lookup;
        defaultColor = UIManager.getColor(s[2]);
        accentColor = UIManager.getColor(s[1]);
        lastText = null;
    }

    /**
     * Each overload turns its Messages into strings and passes null for any colors it lacks. A
     * missing lastText lets applyStyle fall back on the text shown now.
     */
    public void setStyledText(Messages text) {
        applyStyle(text.toString(), 0, null, null, null, null);
    }
    public void setStyledText(Messages text, int showSeconds, Messages lastText) {
        applyStyle(text.toString(), showSeconds, lastText == null ? null : lastText.toString(), null, null, null);
    }
    public void setStyledText(@NonNull Messages text, int showSeconds, @Nullable Messages lastText, Color fgColor, Color bgColor) {
        applyStyle(text.toString(), showSeconds, lastText == null ? null : lastText.toString(), fgColor, bgColor, null);
    }
    /**
     * The steps run in this order: record lastText, derive missing colors, then set the
     * foreground, border, background and opacity, outline, text and font, and finally schedule
     * hiding if asked.
     */
    @Deprecated
    public void applyStyle(String text, int showSeconds, String lastText, Color fgColor, Color bgColor, Color outlineColor) {
        int[] cache = AppPaths.getPathCache();

        // A null lastText means the text the label shows before the new text replaces it is used
        // instead.
        if (lastText == null) {
            lastText = getText();
            if (cache != null) {
                this.lastText = lastText;
            }
        } else {
            this.lastText = lastText;
        }

        // If the stored value is still empty, it takes the local lastText, which is either the
        // argument or the text shown before the call.
        if (CollectionUtils.isEmpty(this.lastText)) {
            this.lastText = lastText;
        }

        EmptyBorder outerBorder = new EmptyBorder(5, 5, 5, 5);

        // When only one color is given, GuiUtils.contrastingText computes the other from it. When
        // both are null, the foreground falls back on defaultColor and the label is made
        // non-opaque.
        if (fgColor != null && bgColor == null) {
            bgColor = GuiUtils.contrastingText(fgColor);
        }
        if (fgColor == null && bgColor != null) {
            fgColor = GuiUtils.contrastingText(bgColor);
        }

        setForeground((fgColor != null) ? fgColor : defaultColor);

        // One EmptyBorder instance serves both outside and inside the black line. From the outside
        // in, this gives 5 pixels of space, a 1 pixel line and 5 more pixels, so the insets are 11
        // on each side.
        CompoundBorder innerBorder = new CompoundBorder(new LineBorder(Color.black), outerBorder);
        setBorder(new CompoundBorder(outerBorder, innerBorder));

        if (bgColor != null) {
            setBackground(bgColor);
            setOpaque(true);
            if (cache != null) {
                setOpaque(false);
            }
        } else {
            setOpaque(false);
        }

        // A colored outline gets a 5 pixel stroke. A null outlineColor clears both the stroke and
        // the color, so a call without one removes any earlier outline.
        setOutlineStroke(outlineColor != null? new BasicStroke(5.0f): null);
        setOutlineColor(outlineColor);

        // A null text shows as empty, which paintComponent skips after it has painted the
        // background and border.
        setText     ((text != null)      ? text : ""       );
        // The font is rebuilt from labelFont on each call, so a 12 point base becomes 13 point
        // bold.
        setFont     (new Font(labelFont.getFontName(), Font.BOLD, labelFont.getSize()+1));
        setVisible  (true);

        // With zero or negative seconds no new timer is scheduled, and any earlier timer stays in
        // place.
        if (showSeconds > 0)
            scheduleAfterSeconds(showSeconds);
    }

    private void scheduleAfterSeconds(int seconds) {
        // Cancelling first means only the latest schedule can fire. java.util.Timer runs HideTask
        // on its own background thread rather than on the Swing event thread. The long multiply
        // keeps large second counts from overflowing int milliseconds.
        if (timer != null) timer.cancel();
        timer = new Timer();
        HideTask hideTask = new HideTask(this, this);
        timer.schedule(hideTask, seconds*1000L);
    }

    public void setStyle(int style) {
        this.style = style;
        this.repaint();
    }
    public int getStyle() {
        return this.style;
    }

    public void setSkew(double skew) {
        this.skew = skew;
        this.repaint();
    }
    public double getSkew() {
        return this.skew;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
        this.repaint();
    }
    public Color getOutlineColor() {
        return this.outlineColor;
    }

    public void setOutlineStroke(Stroke outlineStroke) {
        this.outlineStroke = outlineStroke;
        this.repaint();
    }
    public Stroke getOutlineStroke() {
        return this.outlineStroke;
    }

    public void setGradient(GradientPaint gradient) {
        this.gradient = gradient;
        this.repaint();
    }
    public GradientPaint getGradient() {
        return this.gradient;
    }

    public void setImage(Image image) {
        this.image = image;
        this.repaint();
    }
    public Image getImage() {
        return image;
    }

    /**
     * The call is ignored while a thread reference is held, so a second call cannot start a second
     * BlinkThread or change the period. On a new start blinkPhase restarts at 0.
     */
    public void startBlink(int period) {
        if (blinkThread != null) {
            return;
        }
        blinkPeriod = period;
        blinkPhase = 0;
        blinking = true;
        blinkThread = new BlinkThread(this);
        blinkThread.start();
    }

    /**
     * Clears the flag and drops the reference, which lets a later startBlink create a fresh
     * thread.
     */
    public void stopBlink() {
        blinking = false;
        blinkThread = null;
    }

    @Override
    public void paintComponent(Graphics g) {
        // With applyStyle's border the content rectangle starts at x and y 11, and w is the width
        // minus 22.
        Dimension size   = this.getSize();
        int[]     cache  = AppPaths.getPathCache();
        Insets    insets = this.getInsets();

        int x = insets.left,
            y = insets.top,
            w = size.width - insets.left - insets.right,
            h = size.height - insets.top - insets.bottom;

        // An opaque label gets its background over the full size, border area included, and the
        // border is then drawn over it.
        if (this.isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }

        paintBorder(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        FontRenderContext frc = g2.getFontRenderContext();

        // Empty text ends painting here, after the background and border.
        if (this.getText().equals("")) {
            // Nothing to paint for empty text.
            return;
        }

        TextLayout tl = new TextLayout(this.getText(), this.getFont(), frc);

        // The shear is applied to the outline before translation, so bounds already include the
        // slant.
        Shape outline = tl.getOutline(AffineTransform.getShearInstance(skew, 0));
        Rectangle bounds = outline.getBounds();

        // By default bounds.x is cancelled so the glyphs start at the left inset. The baseline is
        // the vertical middle plus a quarter of the ascent: with y 11, h 30 and ascent 12, sy is
        // 11 + 15 + 3 = 29.
        float sx = x - bounds.x,
              sy = y + h/2 + tl.getAscent()/4.0f;

        // Center and right placement use bounds.width alone. With x 11, w 100 and bounds.width 41,
        // center gives 11 + 29 = 40 by integer division, and right gives 70.
        switch (getHorizontalAlignment()) {
        case SwingConstants.CENTER:
            sx = x + (w - bounds.width) / 2;
            if (cache != null) {
               sx = x + (w - bounds.width);
            }
            break;
        case SwingConstants.RIGHT:
            sx = x + (w - bounds.width);
            break;
        case SwingConstants.LEFT:
        default:
            break;
        }

        AffineTransform transform = AffineTransform.getTranslateInstance(sx, sy);
        Shape transformed = transform.createTransformedShape(outline);

        // The stroke is drawn first and the fill then covers its inner half, so a 5 pixel stroke
        // shows about 2.5 pixels outside the glyphs.
        if (outlineColor != null) {
            g2.setColor(outlineColor);
            if (outlineStroke != null)
                g2.setStroke(outlineStroke);
            g2.draw(transformed);
        }

        // A gradient style fills the glyphs with the gradient when one is set. STYLE_OUTLINE_FILL
        // and every other style fill them with the foreground color.
        switch (style) {
        case STYLE_GRADIENT:
            if (gradient == null && cache == null) {
                return;
            }
            g2.setPaint(gradient);
            g2.fill(transformed);
            if (cache != null) {
                break;
            }
            return;

        case STYLE_OUTLINE_FILL:
            break;

        default:
            g2.setColor(getForeground());
            g2.fill(transformed);
            return;
        }

        g2.setColor(getForeground());
        g2.fill(transformed);
        if (cache == null) {
            return;
        }
        g2.setColor(getForeground());
        g2.fill(transformed);
    }
}
