/*
 * Draws a horizontal, scrollable timeline of schedule entries under a two-band date header, and
 * lets the user pan, zoom, move and resize items with the mouse. Rendering goes paint → update →
 * drawOverlays: background shading, then the controller's item, selection, handle and label
 * painters, then the crosshair and range lines, then the header. Mouse handlers call drawOverlays
 * with drawing off as a hit test that fills the shared RenderContext selection. Clicks and
 * releases copy the selected item's times into selectionStart and selectionEnd, which mouseDragged
 * then offsets. Many switches break or return only when Project4.getLoggers() is non-null; with a
 * null array, control falls into the cases below.
 */
package unnamed;

import annotations.Nullable;
import Services.Point2;
import Services.Point4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

public class TimelinePanel extends JLayeredPane implements ClockListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, KeyHandler, DateRangeListener {

    /**
     * Gates the console trace in mouseWheelMoved; while it is false those println calls are
     * skipped.
     */
    protected static final boolean 	verbose			= false;

    /**
     * Pixel width of the label column left of the timeline. Every date-to-x mapping adds this
     * offset and passes the component width minus it as the timeline width.
     */
    public static int 	leftMargin 		= 400;
    /**
     * Height of the upper header band, which holds the primary and secondary labels split at the
     * next coarser boundary.
     */
    public static int 	upperBandHeight 	= 40;
    public static int 	lowerBandHeight 	= 40;
    /**
     * lowerBandTop and headerHeight are computed once, when the class is initialised, from the
     * values above them. Changing upperBandHeight or lowerBandHeight at run time therefore does
     * not move them.
     */
    public static int	lowerBandTop		= upperBandHeight;
    public static int	headerHeight		= lowerBandTop+lowerBandHeight;
    /**
     * getContentHeight adds itemHeight per counted entry and itemSpacing per child of that entry;
     * itemTextHeight is (int)(30 * 0.8) = 24.
     */
    public static int 	itemHeight 		= 40;
    public static int 	itemSpacing 		= 30;
    public static int 	itemTextHeight 		= (int)(itemSpacing * 0.8);
    /**
     * Holds VK_CONTROL after handleKey sees the Control key, otherwise -1. While it holds
     * VK_CONTROL a wheel event zooms instead of scrolling, and mouseWheelMoved resets it after a
     * zoom.
     */
    int 			pendingKey 		= -1;
    /**
     * Copies of the selected item's start and end, taken on click and on button-1 release.
     * mouseDragged computes every new time as an offset from these, so a drag is measured from the
     * state before it began, not from the item's changing times.
     */
    Calendar selectionStart 	= Calendar.getInstance();
    Calendar selectionEnd 		= Calendar.getInstance();

    /**
     * Current time unit (monthly at first) plus the layout values updateLabels derives for it:
     * cellWidth, cellCount, currentIndex, the two header labels, anchorIndex and scale.
     */
    protected Theme2 viewState = new Theme2(this, TimeUnit2.MONTHLY);

    protected static final int LABEL_FONT_SIZE 	= 12;
    protected static final int TITLE_FONT_SIZE 	= 12;
    protected static final int CELL_FONT_SIZE 	= 12;
    /**
     * Used as the days-per-week multiplier when addUnits, startOfUnit and moveDate step by weeks.
     */
    protected static final int VISIBLE_WEEKDAYS	 	= 7;
    protected static final int VISIBLE_ROWS 	= 5;

    protected static final int VISIBLE_MONTHS	 	= 12;
    protected static final int VISIBLE_HOURS	 	= 12;
    protected final int DAYS_PER_WEEK 		= 7;
    protected final int MINUTES_PER_HOUR 	= 60;
    protected final int SECONDS_PER_MINUTE 	= 60;
    protected final int HOURS_PER_DAY 		= 24;
    protected final int DAYS_SHOWN 			= 7;
    protected final int MONTHS_PER_YEAR 	= 12;
    protected final int WEEKS_PER_YEAR 	= 52;

    /**
     * Date shown at x = leftMargin, the left edge of the timeline. setDisplayDate, moveDate, the
     * wheel zoom and double clicks change this object in place.
     */
    Calendar displayDate = Calendar.getInstance();
    protected Color background = new Color(255, 255, 255);
    protected AffineTransform transform = new AffineTransform();
    /**
     * Pointer position at the last press, in component coordinates; mouseDragged measures both the
     * pan distance and the handle hit from it.
     */
    protected Point2 dragOrigin = new Point2();
    protected Point2 dragEnd = new Point2();
    /**
     * Copy of displayDate taken at the press. Panning restarts from it on every drag event, so the
     * pan does not add up across events.
     */
    protected Calendar pressedDate = null;
    protected int pressedButton;
    /**
     * Owning window, through which the panel reaches the controller (Project4) and the
     * configuration.
     */
    protected MainWindow4 context = null;
    /**
     * Interval set by onRangeUpdate and drawn as two dashed vertical lines, reddish at the start
     * and blue at the end.
     */
    protected Calendar rangeStart = Calendar.getInstance();
    protected Calendar rangeEnd = Calendar.getInstance();
    /**
     * Hit-test results. Each handler resets it before a non-drawing drawOverlays pass fills in the
     * hover, primary, fallback and selected item.
     */
    protected RenderContext selection = new RenderContext();
    /**
     * Last selected item. After a zoom the view re-centres on its start; a double click on empty
     * space clears it.
     */
    ScheduleItem focusedItem = null;

    /**
     * When set, its x and y shift what the painting methods draw, and paintBackground clears its
     * area first.
     */
    Rectangle offsetBounds;

    /**
     * Wheel events without Control are redispatched to this scroll pane so that ordinary scrolling
     * still works.
     */
    protected JScrollPane scrollPane = null;

    /**
     * Created in the constructor and attached to whichever viewport setScrollPane receives.
     */
    private ChangeListener viewportListener;

    /**
     * Source of the tooltip shown last. showTooltip does nothing while the same source is passed
     * again, and updateMousePosition clears it.
     */
    private TooltipSource tooltipSource;

    public Theme2 getViewState() {
        return viewState;
    }

    /**
     * Maps a date to an x offset from startDate. The difference in whole seconds (milliseconds are
     * dropped by the divisions by 1000) is divided by the unit length measured at startDate and
     * scaled by width, so width is the pixel span of one unit length. A null date gives -1;
     * callers then get leftMargin - 1, fail their >= leftMargin test and draw nothing.
     */
    public static int dateToPixel(Calendar date, Calendar startDate, TimeUnit2 unit, int width) {
        if (date == null) {
            return -1;
        } else {
            int pixels = (int)(((date.getTimeInMillis()/1000-startDate.getTimeInMillis()/1000) / unit.getUnitLength(startDate))*(width));
            return pixels;
        }
    }

    /**
     * Inverse of dateToPixel, but it takes the full component width and subtracts leftMargin
     * itself. For example, width 1000 leaves 600 pixels; with a unit length of 86400 s, pixels 300
     * gives an offset of 43200 s, so the result is startDate plus 12 hours. The start is truncated
     * to whole seconds before the offset is added.
     */
    public static Calendar pixelToDate(double pixels, Calendar startDate, TimeUnit2 unit, int width) {
        Calendar date = null;
        double availablePixels = width-leftMargin;

        double offset = (pixels*unit.getUnitLength(startDate)) / availablePixels;
        long time;
        time = (startDate.getTimeInMillis()/1000+(long)offset)*1000;
        date = Calendar.getInstance();
        date.setTimeInMillis(time);
        return date;
    }

    public Calendar getDisplayDate() {
        return displayDate;
    }

    /**
     * Moves the view so the given date sits about half the visible cells from the left edge. For
     * example, a monthly view has 12 cells, so nextBoundary is called with -6 and the view starts
     * on the first day of the month six months earlier. In the weekly view nextBoundary ignores
     * the offset and returns the next Monday.
     */
    public void setDisplayDate(Date dateValue) {
        displayDate.setTime(dateValue);
        Calendar newRounded = nextBoundary(displayDate, viewState.unit, -viewState.cellCount / 2);
        displayDate.setTime(newRounded.getTime());
    }

    public MainWindow4 getContext() {
        return context;
    }

    public Selectable getSelection() {
        return selection;
    }

    /**
     * Registers with the controller so clock and range events arrive, and installs this panel as
     * its own mouse, motion, wheel and key listener. Focusability is required for the key events
     * that drive Control-wheel zoom.
     */
    public TimelinePanel(MainWindow4 ra) {
        context = ra;
        context.getController().addListener(this);

        setBackground(background);
        addMouseMotionListener(this);
        addMouseListener(this);
        addKeyListener(this);
        addMouseWheelListener(this);
        setFocusable(true);

        requestFocusInWindow();
        addComponentListener(new ResizeListener3(this));

        addFocusListener(new FocusHandler2(this));
        viewportListener = new ViewportChangeListener(this);

        transform.setToIdentity();
    }

    /**
     * Detaches the viewport listener from the old viewport before attaching it to the new one, so
     * only one viewport notifies this panel; passing null just detaches.
     */
    public void setScrollPane(JScrollPane sp) {
        if (scrollPane != null)
            scrollPane.getViewport().removeChangeListener(viewportListener);
        scrollPane = sp;
        if (scrollPane != null)
            scrollPane.getViewport().addChangeListener(viewportListener);
    }

    @Override
    public void paint(Graphics g) {
        // The preferred height is refreshed before drawing so the enclosing scroll pane tracks the
        // current number of entries; update then draws the timeline, and super.paint draws the
        // layered child components over it.
        updatePreferredSize();
        update(g);
        super.paint(g);
    }

    /**
     * Double-buffers only the clip rectangle. An offscreen image of that size is filled with the
     * background, and its graphics is translated by -r.x, -r.y so the drawing code can use
     * component coordinates before the image is copied back at r.x, r.y.
     */
    @Override
    public void update(Graphics g) {
        Rectangle 	r 			= g.getClipBounds();
        Image 		clipImage 	= createImage(r.width, r.height);
        Graphics 	clipG 		= clipImage.getGraphics();
        clipG.setColor(getBackground());
        clipG.fillRect(0, 0, r.width, r.height);
        clipG.setColor(getForeground());
        clipG.translate(-r.x, -r.y);
        Graphics2D 	clipG2 		= (Graphics2D)clipG;
        clipG2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        clipG2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // With true, the position also counts while the pointer is over a child component; outside
        // the panel it is null and drawOverlays uses 0,0.
        Point point = getMousePosition(true);
        boolean changed = drawOverlays(true, point, clipG2, selection);
        clipG2.setTransform(new AffineTransform());
        g.drawImage(clipImage, r.x, r.y, this);
    }

    /**
     * Pointer position as a Point4, or null while the pointer is outside the panel.
     */
    protected Point4 getMouseLocation() {
        Point point = getMousePosition(true);
        if (point != null)
            return new Point4(point.x, point.y);
        else
            return null;
    }

    /**
     * Keeps the current width and takes the height from the entries; revalidate lets the scroll
     * pane update its scrollbars. It runs on every paint.
     */
    protected void updatePreferredSize() {
        setPreferredSize(new Dimension(getWidth(), getContentHeight()));
        revalidate();

    }

    // if draw is off then it only runs the hit tests without painting

    protected boolean drawOverlays(boolean draw, Point mousePoint, Graphics2D clipG2, Selectable primarySelection) {
        // Painting and hit tests require a RenderContext selection and a logger array; otherwise
        // an error is logged and false is returned, meaning nothing changed.
        Logger3 loggers[] = Project4.getLoggers();
        if (!(primarySelection instanceof RenderContext) ||
                loggers == null) {
            Log.logger.error(TimelinePanel.strings[61]);
            return false;
        } else {
            boolean changed = false;
            // Labels and cell layout are refreshed first, so cellCount and currentIndex match the
            // current unit and width before anything is drawn or hit-tested.
            updateLabels();
            Project4 project = context != null ? context.getController() : null;
            if (project != null) {
                RenderContext context = (RenderContext)primarySelection;
                int x = 0;
                int y = 0;
                if (offsetBounds != null) {
                    x = offsetBounds.x;
                    y = offsetBounds.y;
                }
                Point4 mousePos;
                // Without a pointer the hit tests still run, at 0,0; the offsetBounds shift is
                // then added to the position.
                if (mousePoint != null) {
                    mousePos = new Point4(mousePoint.x, mousePoint.y);
                } else {
                    mousePos = new Point4(0.0F, 0.0F);
                }
                Point4 offset = new Point4(x, y);
                mousePos.add(offset);
                Color handleColor = new Color(100, 150, 0);
                Stroke normalPen = new BasicStroke(1);
                Composite tColor = null;
                BasicStroke stroke = null;
                float dash[] = { 5.0f };
                // Dashed one-pixel pen (dash length 5) shared by the crosshair and the range
                // lines.
                stroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, 0, 10.0F, dash, 0.0F);
                // Drawing order sets the stacking: shading, items, selection, handles, labels.
                // Each controller painter also runs its hit test against mousePos and reports a
                // change, and those results are ORed into changed.
                if (draw) {  paintBackground(clipG2, displayDate);}
                if (project.paintItems(draw, mousePos, clipG2, displayDate, viewState, context, getWidth())) {
                    changed = true;
                }
                if (project.paintSelected(draw, mousePos, clipG2, displayDate, viewState, context, getWidth())) {
                    changed = true;
                }
                if (project.paintHandles(draw, mousePos, clipG2, displayDate, viewState, context, getWidth())) {
                    changed = true;
                }
                if (project.paintLabels(draw, mousePos, clipG2, displayDate, viewState, context, getWidth())) {
                    changed = true;
                }
                if (draw) {
                    // cross hair at the mouse position
                    if ((int)mousePos.x >= TimelinePanel.leftMargin) {
                        IconLoader2.drawLine(clipG2, new Point2(x + (int)mousePos.x, y + headerHeight),
                                new Point2(x + (int)mousePos.x, (int)mousePos.y), handleColor, stroke, tColor);
                        IconLoader2.drawLine(clipG2, new Point2(x, (int)mousePos.y),
                                new Point2(x + (int)mousePos.x, (int)mousePos.y), handleColor, stroke, tColor);
                    }

                    // A range boundary earlier than displayDate maps to a negative offset, so it
                    // fails the >= leftMargin test and is not drawn.
                    int endXPos = leftMargin+TimelinePanel.dateToPixel(rangeEnd, displayDate, viewState.unit, getWidth()-leftMargin);
                    if (endXPos >= leftMargin) {
                        Color darkerBlue = new Color(0, 0, 255);
                        IconLoader2.drawLine(clipG2, new Point2(x + endXPos, y + headerHeight),
                                new Point2(x + endXPos, getHeight()), darkerBlue, stroke, tColor);
                    }

                    // Startdate
                    int startXPos = leftMargin+TimelinePanel.dateToPixel(rangeStart, displayDate, viewState.unit, getWidth()-leftMargin);
                    if (startXPos >= leftMargin) {
                        Color darkerRed = new Color(200, 100, 100);
                        IconLoader2.drawLine(clipG2, new Point2(x + startXPos, y + headerHeight),
                                new Point2(x + startXPos, getHeight()), darkerRed, stroke, tColor);
                    }
                }
            }
            // The header is drawn last so items scrolled under it are covered; it is drawn even
            // when there is no controller.
            if (draw)
                paintHeader(clipG2, displayDate);
            return changed;
        }
    }


    /**
     * Writes the current unit's layout into viewState. With a non-null logger array each case
     * returns after its own assignments; with a null array control falls into the cases below,
     * which overwrite the values, and the monthly case ends it. The weekly case also returns
     * whenever the day is not Sunday.
     */
    protected void updateLabels() {
        Date from = null;
        Calendar start = displayDate;
        from = start.getTime();
        int month = start.get(Calendar.MONTH);
        Logger3 y[] = Project4.getLoggers();
        int sec = start.get(Calendar.SECOND);
        int minu = start.get(Calendar.MINUTE);
        int hour = start.get(Calendar.HOUR_OF_DAY);
        int year = start.get(Calendar.YEAR);
        int day = start.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = start.get(Calendar.DAY_OF_WEEK);
        int lastDayInMonth = start.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayInWeek = start.getActualMinimum(Calendar.DAY_OF_WEEK);
        int lastWeekInMonth = start.getActualMaximum(Calendar.WEEK_OF_MONTH);
        int startWeek = start.get(Calendar.WEEK_OF_YEAR);
        int weekOfYear = start.get(Calendar.WEEK_OF_YEAR);
        int lastDay = start.getActualMaximum(Calendar.DAY_OF_YEAR);
        switch (viewState.unit) {
            case SECONDLY:
                // we have to set start index, last index, cellWidth, main label, secondary label
                viewState.cellWidth = getWidth() / 13;
                viewState.cellCount		= 12;
                viewState.currentIndex	= sec;
                viewState.primaryLabel 	= hour	+ strings[59]
                        + minu + strings[2]
                        + DateFormatter.format(start.getTime(), strings[36]) + "";
                // The next minute wraps within the hour: 59 becomes 0.
                int minu2 =  (minu + 1) % MINUTES_PER_HOUR;
                viewState.secondaryLabel 	= hour	+ strings[37]
                        + minu2 + strings[51]
                        + DateFormatter.format(nextBoundary(start, TimeUnit2.HOURLY, 1).getTime(), strings[58]) + "";
                viewState.anchorIndex = viewState.cellCount - 1;
                if (y != null)
                    return;
            case MINUTLY:
                viewState.cellWidth = getWidth() / 13;
                viewState.cellCount		= 12;
                viewState.currentIndex	= minu;
                viewState.primaryLabel 	= hour	+ strings[23]
                        + DateFormatter.format(start.getTime(), strings[58]) + "";

                // The next hour wraps within the day: 23 becomes 0.
                int hour2 =  (hour + 1) % HOURS_PER_DAY;
                viewState.secondaryLabel 	= hour2	+ strings[52]
                        + DateFormatter.format(nextBoundary(start, TimeUnit2.HOURLY, 1).getTime(), strings[58]) + "";
                viewState.anchorIndex = viewState.cellCount - 1;
                if (y != null)
                    return;
            case HOURLY:
                viewState.cellWidth = getWidth() / 13;
                viewState.cellCount		= 12;
                viewState.currentIndex	= hour;
                viewState.primaryLabel 	= weekdayName(dayOfWeek) + " "
                        + DateFormatter.format(start.getTime(), strings[58]);
                // Calendar numbers weekdays 1 (Sunday) to 7 (Saturday), so Saturday's successor
                // wraps to 1.
                int dayOfWeek2 = (dayOfWeek + 1) == 8 ? 1 : dayOfWeek+1;
                viewState.secondaryLabel 	= weekdayName(dayOfWeek2) + " ";
                viewState.secondaryLabel += DateFormatter.format(nextBoundary(start, TimeUnit2.HALF_DAY, 1).getTime(), strings[58]) ;
                viewState.anchorIndex = viewState.cellCount - 1;
                if (y != null)
                    return;
            case HALF_DAY:  		// 	DAYS OF ONE WEEK
                viewState.cellWidth = getWidth() / 7;
                viewState.cellCount		= 7;
                viewState.currentIndex	= dayOfWeek;
                viewState.primaryLabel 	= strings[3]
                        + weekOfYear + strings[39]
                        + year + "";
                viewState.secondaryLabel 	= strings[48]
                        + (weekOfYear+1) + strings[25]
                        + year + "";
                viewState.anchorIndex = 1;
                if (y != null)
                    return;
            case WEEKLY:
                viewState.cellWidth = getWidth() / 5;
                viewState.cellCount		= 5;
                viewState.currentIndex	= weekOfYear;
                viewState.primaryLabel 	= monthName(month) + " " + year;
                viewState.secondaryLabel 	= monthName((month + 1) % 12) + " " + year;
                viewState.anchorIndex = 0;
                if (dayOfWeek != 1)
                    return;
                if (y != null)
                    return;
            case MONTHLY:	// MONTHS OF ONE YEAR
                // Pixels per day of the current year: a width of 1095 with 365 days gives a scale
                // of 3.0.
                viewState.scale = (double)getWidth() / lastDay;
                viewState.cellWidth 	= getWidth() / 12;
                viewState.cellCount		= 12;
                viewState.currentIndex	= month;
                viewState.primaryLabel 	= "" + year;
                viewState.secondaryLabel= "" + (year + 1);
                viewState.anchorIndex = 0;
                return;
            default:
                return;
        }
    }

    // width in pixels of one unit starting at the display date
    protected int getColumnWidth() {
        // addUnits with offset 0 rebuilds displayDate from its fields, so the first x is about
        // leftMargin. The result is the pixel distance from displayDate to one unit later, used as
        // the cell width when placing labels and day midlines.
        Calendar start = displayDate;

        Calendar secondary = addUnits(start, viewState.unit, 0);
        int secondaryFirstX = leftMargin+TimelinePanel.dateToPixel(secondary, start, viewState.unit, getWidth()-leftMargin);
        Calendar secondaryEnd = addUnits(start, viewState.unit,1);
        int secondaryLastX = leftMargin+TimelinePanel.dateToPixel(secondaryEnd, start, viewState.unit, getWidth()-leftMargin);
        int secondaryCellWidth = secondaryLastX - secondaryFirstX;
        return secondaryCellWidth;
    }

    /**
     * Fills the upper band (dark grey with a blue edge) and the lower band (light grey), then
     * draws grid lines and cell labels per unit and the two header labels. It then repaints the
     * header corner above the label column so grid lines and labels do not show there, and
     * finishes with the border lines. Vertical coordinates are offset by twice offsetBounds.y.
     */
    protected boolean paintHeader(Graphics2D clipG2, Calendar startDate) {
        final Hashtable<TextAttribute,Object> map = new Hashtable<TextAttribute,Object>();
        Logger3[] tempy = Project4.getLoggers();
        String strArray[] = strings;
        String f = strArray[42];
        map.put(TextAttribute.FAMILY, f);
        map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
        final int fontSize = 50;
        map.put(TextAttribute.SIZE, fontSize);
        AffineTransform affTL = new AffineTransform();
        affTL.setToIdentity();
        int x = 0;
        int y = 0;
        if (offsetBounds != null) {
            x = offsetBounds.x;
            y = 2*offsetBounds.y;
        }
        Color dGray = new Color(200, 200, 200);
        Color aBlue = new Color(0, 0, 200);
        Stroke aPen = new BasicStroke(2);
        Stroke normalPen = new BasicStroke(0);
        IconLoader2.fillRegion(clipG2, new Point2(x, y),
                getWidth(), lowerBandTop, FillMode.FILLED_AND_HEDGE, dGray, aBlue, aPen, normalPen,
                null, null);
        Color lGray = new Color(220, 220, 220);
        IconLoader2.fillRegion(clipG2, new Point2(x, y+lowerBandTop), getWidth(), headerHeight-lowerBandTop,
                FillMode.FILLED, lGray, null, null, null, null, null);
        Color gridColor = new Color(0, 0, 200);
        BasicStroke gridPen = new BasicStroke(0);
        Composite tColor = null;
        int xpos = 0;
        // The cell width is measured once from displayDate and reused for every column's label and
        // day midline.
        int defaultCellWidth = getColumnWidth();

        // doit is true only before the first pass and only when the logger array is null; it
        // forces one pass whatever the bound. Otherwise cellCount + 7 boundaries are visited.
        boolean doit = tempy == null;
        for (int i = 0; doit || (i < viewState.cellCount+7); i++) {

            // Start of the i-th unit counted from startDate. Column 0 starts at or before
            // displayDate, so it maps at or left of leftMargin and its grid line is skipped.
            Calendar start = startOfUnit(startDate, viewState.unit, i);
            xpos = leftMargin+TimelinePanel.dateToPixel(start, startDate, viewState.unit, getWidth()-leftMargin);
            // In the half-day view each day gets a dashed light-grey line at half a column width
            // after its start.
            if (viewState.unit == TimeUnit2.HALF_DAY) {
                float dash2[] = { 5.0f };
                BasicStroke nStr =
                        new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_MITER,
                                10.0f, dash2, 0.0f);
                Color lGrey = new Color(200, 200, 200);

                // dashed line in the middle of each day
                if (xpos >= leftMargin) {
                    IconLoader2.drawLine(clipG2, new Point2(x+xpos+defaultCellWidth/2, y+headerHeight),
                            new Point2(x+xpos+defaultCellWidth/2, y+getHeight()), lGrey, nStr, tColor);
                }
            }
            gridColor = new Color(150, 150, 150);
            gridPen = new BasicStroke(1);
            if (xpos >= leftMargin) {
                IconLoader2.drawLine(clipG2, new Point2(x+xpos, y+lowerBandTop), new Point2(x+xpos, y+getHeight()), gridColor, gridPen, tColor);
            }
            // getLabelIndex wraps the column's index for the unit and formatLabel turns it into
            // text. The text is placed at the cell middle and the lower-band middle, shifted by
            // half its measured height and width.
            String index = "" + formatLabel(getLabelIndex(i));
            Color black = new Color(0,0,0);
            Color black2 = new Color(0,0,0);
            boolean fill = false;
            int fontHeight = 18;
            int fontStyle = 0;
            int alignment = 1;
            float angle = 0;
            String fontname = strings[45];
            Font theFont = new Font(fontname, fontStyle, fontHeight);
            float width = IconLoader2.measureWidth(clipG2, index, theFont);
            float height = IconLoader2.measureHeight(clipG2,  index, theFont);
            IconLoader2.drawText(clipG2, index, new Point2(x+xpos+0.5*defaultCellWidth -0.5*height, y+headerHeight -0.5*lowerBandHeight +0.5*width),
                    theFont, fill, black, black2, alignment, angle, affTL);
            doit = false;
        }

        // separator at the next boundary of the coarser unit
        Calendar end = nextBoundary(startDate, coarserMode(TimeUnit2.MONTHLY), 1);
        int xPos = leftMargin+dateToPixel(end, startDate, viewState.unit, getWidth()-leftMargin);
        IconLoader2.drawLine(clipG2, new Point2(x+xPos, y + 0), new Point2(x+xPos, y+lowerBandTop),
                gridColor, gridPen, tColor);

        // Draw main label
        Color black = new Color(0,0,0);
        Color black2 = new Color(0,0,0);
        boolean fill = false;
        int fontHeight = 18;
        int fontStyle = 0;
        int alignment = 1;
        float angle = 0;
        String fontname = strings[21];
        Font theFont = new Font(fontname, fontStyle, fontHeight);

        float width = IconLoader2.measureWidth(clipG2, viewState.primaryLabel, theFont);
        float height = IconLoader2.measureHeight(clipG2, viewState.primaryLabel, theFont);
        // The primary label is centred between leftMargin and the separator, and the secondary
        // label between the separator and the right edge.
        IconLoader2.drawText(clipG2, viewState.primaryLabel, new Point2(x+leftMargin + (int)((xPos-leftMargin)/2.0) -0.5*height, y+lowerBandTop/2 +0.5*width),
                theFont, fill, black, black2, alignment, angle, affTL);

        //  Draw second label
        float width2 = IconLoader2.measureWidth(clipG2, viewState.secondaryLabel, theFont);
        float height2 = IconLoader2.measureHeight(clipG2, viewState.secondaryLabel, theFont);
        IconLoader2.drawText(clipG2, viewState.secondaryLabel, new Point2(x+xPos + (int)((getWidth()-xPos)/2.0) -0.5*height2, y+lowerBandTop/2 +0.5*width2),
                theFont, fill, black, black2, alignment, angle, affTL);

        // header over the left margin

        Color greyFill = new Color(200, 200, 200);
        aBlue = new Color(0, 0, 200);
        aPen = new BasicStroke(2);
        normalPen = new BasicStroke(0);
        IconLoader2.fillRegion(clipG2, new Point2(x, y), leftMargin, lowerBandTop, FillMode.FILLED_AND_HEDGE,
                greyFill, aBlue, aPen, normalPen, null, null);
        lGray = new Color(220, 220, 220);
        IconLoader2.fillRegion(clipG2, new Point2(x, y+lowerBandTop), leftMargin,
                headerHeight-lowerBandTop, FillMode.FILLED, lGray, null, null, null, null, null);
        // While no file is loaded, the label column below the header is painted white.
        if (!context.isFileLoaded()) {
            Color aWhite = new Color(255, 255, 255);
            IconLoader2.fillRegion(clipG2, new Point2(0D, y+(headerHeight)), leftMargin, getHeight(), FillMode.FILLED,
                    aWhite, null, null, null, null, null);
        }

        Color aLine = new Color(0, 0, 0);
        BasicStroke blackPen = new BasicStroke(1);
        tColor = null;
        IconLoader2.drawLine(clipG2, new Point2(x, y+lowerBandTop),
                new Point2(x+getWidth(), y+lowerBandTop), aLine, blackPen, tColor);
        IconLoader2.drawLine(clipG2, new Point2(x, y+(headerHeight)),
                new Point2(x+getWidth(), y+(headerHeight)), aLine, new BasicStroke(2), tColor);


        IconLoader2.drawLine(clipG2, new Point2(x+leftMargin, y), new Point2(x+leftMargin, y+getHeight()),
                aLine, new BasicStroke(2), tColor);
        // When Logger3.getCurrent() is non-null, a new four-slot array is handed to
        // Project4.setLoggers; the getLoggers checks throughout this class branch on that array.
        if (Logger3.getCurrent() != null) Project4.setLoggers(new Logger3[4]);
        return true;
    }

    /**
     * Shades columns outside working time: Saturdays and Sundays in the half-day view, and hours
     * 0–7 and 21–23 in the hourly, minute and second views. Each shade spans from the previous
     * boundary (oldXpos) to the boundary of the unit whose start was tested.
     */
    protected boolean paintBackground(Graphics2D clipG2, Calendar d) {
        Calendar start = d;
        Logger3[] tempy = Project4.getLoggers();
        final Hashtable<TextAttribute,Object> map = new Hashtable<TextAttribute,Object>();
        String f = strings[30];
        map.put(TextAttribute.FAMILY, f);
        map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
        final int fontSize = 50;
        map.put(TextAttribute.SIZE, fontSize);

        AffineTransform affTL = new AffineTransform();
        affTL.setToIdentity();
        int x = 0;
        int y = 0;
        // With offsetBounds set, its area is cleared at twice its x and y before shading.
        if (offsetBounds != null) {
            x = offsetBounds.x;
            y = offsetBounds.y;
            clipG2.clearRect(2*x, 2*y, offsetBounds.width, offsetBounds.height);
        }

        Color dGray = new Color(200, 200, 200);
        Color aBlue = new Color(0, 0, 200);
        Stroke aPen = new BasicStroke(2);
        Stroke normalPen = new BasicStroke(0);
        Composite composite = null;
        Composite composite1 = null;

        int xpos = 0;
        int oldXpos = leftMargin;

        boolean doit = tempy == null;
        for (int i = 0; doit || (i < viewState.cellCount+7); i++) {

            // oldXpos starts at leftMargin, and unit 0 begins at or before displayDate, so the
            // first column always takes the first-column branch in paintColumn.
            Calendar startTime = startOfUnit(start, viewState.unit, i);
            xpos = leftMargin+TimelinePanel.dateToPixel(startTime, start, viewState.unit, getWidth()-leftMargin);
            if (viewState.unit == TimeUnit2.HALF_DAY) {
                // Shade weekends
                int dayOfWeek = startTime.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                    paintColumn(clipG2, d, y, dGray, aPen, normalPen, composite, composite1, oldXpos, xpos, i);
                }
            }
            if (viewState.unit == TimeUnit2.HOURLY) {
                int dayHour = startTime.get(Calendar.HOUR_OF_DAY);
                if ((dayHour >= 0 && dayHour <= 7) ||
                        (dayHour >= 21 && dayHour <= 23) ) {
                    paintColumn(clipG2, d, y, dGray, aPen, normalPen, composite, composite1, oldXpos, xpos, i);
                }
            }

            if (viewState.unit == TimeUnit2.MINUTLY || viewState.unit == TimeUnit2.SECONDLY) {
                int dayHour = startTime.get(Calendar.HOUR_OF_DAY);
                if ((dayHour >= 0 && dayHour <= 7) ||
                        (dayHour >= 21 && dayHour <= 23) ) {
                    paintColumn(clipG2, d, y, dGray, aPen, normalPen, composite, composite1, oldXpos, xpos, i);
                }
            }
            oldXpos = xpos;
            doit = false;
        }
        return true;
    }

    /**
     * Fills one shaded column from lowerBandTop down for the panel height. When xpos is not right
     * of oldXpos (the first column, whose start lies at or left of leftMargin), the fill starts at
     * leftMargin and runs to the next boundary, i + 1. With a null logger array that width is then
     * replaced by movedXPos - oldXpos.
     */
    private void paintColumn(Graphics2D clipG2, Calendar start, int y, Paint dGray, Stroke aPen,
                             Stroke normalPen, Composite composite, Composite composite1, int oldXpos, int xpos, int i) {
        Color lGray = new Color(200, 200, 200);
        Logger3[] tempy = Project4.getLoggers();

        int movedXPos = xpos;
        int width = 0;
        if (movedXPos - oldXpos <=0) {
            // first visible column: fill from the left margin to the next boundary
            Calendar end = startOfUnit(start, viewState.unit, i+1);
            int endXPos = leftMargin+TimelinePanel.dateToPixel(end, start, viewState.unit, getWidth()-leftMargin);
            movedXPos = leftMargin;
            width = endXPos - leftMargin;
            if (tempy == null)
                width = movedXPos - oldXpos;
        } else {
            width = movedXPos - oldXpos;
        }
        IconLoader2.fillRegion(clipG2, new Point2(movedXPos, y+lowerBandTop),
                width, getHeight(), FillMode.FILLED, dGray, lGray, aPen, normalPen,
                composite, composite1);
    }

    /**
     * The argument is overwritten; the result depends only on viewState.unit. With a non-null
     * logger array it is one step coarser, for example weekly gives monthly, and the yearly view
     * stays yearly. With a null array every case falls through to the yearly one.
     */
    protected TimeUnit2 coarserMode(TimeUnit2 m) {
        Logger3[] temp = Project4.getLoggers();
        switch (viewState.unit) {
            case SECONDLY:
                m = TimeUnit2.MINUTLY;
                if (temp != null)
                    break;
            case MINUTLY:
                m = TimeUnit2.HOURLY;
                if (temp != null)
                    break;

            case HOURLY:
                m = TimeUnit2.HALF_DAY;
                if (temp != null)
                    break;

            case HALF_DAY:
                m = TimeUnit2.WEEKLY;
                if (temp != null)
                    break;

            case WEEKLY:
                m = TimeUnit2.MONTHLY;
                if (temp != null)
                    break;
            case MONTHLY:
                m = TimeUnit2.YEAR;
                if (temp != null)
                    break;

            case YEAR:
                m = TimeUnit2.YEAR;
                break;
        }
        return m;
    }

    /**
     * One step finer than viewState.unit; seconds is the floor. With a null logger array the cases
     * fall through and the result ends as monthly.
     */
    protected TimeUnit2 finerMode(TimeUnit2 m) {
        Logger3[] temp = Project4.getLoggers();
        switch (viewState.unit) {
            case SECONDLY:
                m = TimeUnit2.SECONDLY;
                if (temp != null)
                    break;
            case MINUTLY:
                m = TimeUnit2.SECONDLY;
                if (temp != null)
                    break;
            case HOURLY:
                m = TimeUnit2.MINUTLY;
                if (temp != null)
                    break;

            case HALF_DAY:
                m = TimeUnit2.HOURLY;
                if (temp != null)
                    break;

            case WEEKLY:
                m = TimeUnit2.HALF_DAY;
                if (temp != null)
                    break;

            case MONTHLY:
                m = TimeUnit2.WEEKLY;
                if (temp != null)
                    break;
            case YEAR:
                m = TimeUnit2.MONTHLY;
        }
        return m;
    }

    /**
     * Builds a new Calendar from date's fields with offset added to the unit's field; the lenient
     * Calendar normalises overflow, so minute 59 plus 3 becomes minute 2 of the next hour. Finer
     * fields are kept, not truncated, and the half-day unit steps whole days. With a null logger
     * array every case falls through and null is returned.
     */
    protected Calendar addUnits(Calendar date, TimeUnit2 unit, int offset)
    {
        Logger3[] another = Project4.getLoggers();
        // Calendar.set with six fields leaves the millisecond of this fresh instance in place;
        // dateToPixel drops it when it divides by 1000.
        Calendar calendar = Calendar.getInstance();
        switch (unit) {
            case SECONDLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)+offset);
                if (another != null)
                    return calendar;
            case MINUTLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)+offset, date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
            case HOURLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY)+offset, date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
            case HALF_DAY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)+offset,
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
            case WEEKLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)+VISIBLE_WEEKDAYS*offset,
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
            case MONTHLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH)+offset, date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
            case YEAR:
                calendar.set(date.get(Calendar.YEAR)+offset,
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
                if (another != null)
                    return calendar;
        }
        return null;

    }

    /**
     * Like addUnits, but it first truncates to the start of the unit (finer fields set to 0) and
     * then moves offset units. Monthly gives day 1 and yearly gives January 1; the second unit
     * keeps its second.
     */
    protected Calendar startOfUnit(Calendar date, TimeUnit2 unit, int offset)
    {
        Logger3[] another = Project4.getLoggers();
        Calendar calendar = Calendar.getInstance();

        switch (unit) {
            case SECONDLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)+offset);
                if (another != null)
                    return calendar;
            case MINUTLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)+offset, 0);
                if (another != null)
                    return calendar;
            case HOURLY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                        date.get(Calendar.HOUR_OF_DAY)+offset, 0, 0);
                if (another != null)
                    return calendar;
            case HALF_DAY:
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)+offset, 0, 0, 0);
                if (another != null)
                    return calendar;
            case WEEKLY:
                // back to the Monday of the week
                int firstDayOfWeek = date.get(Calendar.DAY_OF_WEEK);
                int startAdjust;
                if (firstDayOfWeek == 1) {
                    startAdjust = 6;
                } else {
                    startAdjust = firstDayOfWeek  - 2;
                }
                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
                        -startAdjust+VISIBLE_WEEKDAYS*offset,0,0,0);
                if (another != null)
                    return calendar;
            case MONTHLY:

                calendar.set(date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH)+offset, 1,0,0,0);
                if (another != null)
                    return calendar;
            case YEAR:
                calendar.set(date.get(Calendar.YEAR)+offset,
                        0,1
                        ,0,0,0);
                if (another != null)
                    return calendar;
        }
        return null;
    }

    /**
     * Returns a unit boundary, truncating finer fields, offset units away. The weekly and yearly
     * cases ignore the offset: weekly always gives the next Monday, and yearly gives January 1 of
     * the next year. Callers that pass a negative offset to centre the view therefore land on
     * those dates in those two units.
     */
    public Calendar nextBoundary(Calendar start, TimeUnit2 unit, int offset) {
        Logger3[] another = Project4.getLoggers();
        Calendar calendar = Calendar.getInstance();

        switch (unit) {
            case SECONDLY:
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                        start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND)+offset);
                if (another != null)
                    return calendar;
            case MINUTLY:
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                        start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)+offset, 0);
                if (another != null)
                    return calendar;
            case HOURLY:
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                        start.get(Calendar.HOUR_OF_DAY)+offset, 0, 0);
                if (another != null)
                    return calendar;
            case HALF_DAY:
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)+offset, 0, 0, 0);
                if (another != null)
                    return calendar;
            case WEEKLY:
                // days until the next Monday
                int firstDayOfWeek = start.get(Calendar.DAY_OF_WEEK);
                int startAdjust= 9 - firstDayOfWeek;
                if (start.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    startAdjust = 1;
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH),
                        start.get(Calendar.DAY_OF_MONTH)+startAdjust, 0, 0, 0);
                if (another != null)
                    return calendar;
            case MONTHLY:
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH) + offset,
                        1, 0, 0, 0);
                if (another != null)
                    return calendar;
            case YEAR:
                // The month becomes 12, which the lenient Calendar rolls into January of the next
                // year; July (6) adds 6 months.
                int monthDiff = MONTHS_PER_YEAR - start.get(Calendar.MONTH);
                calendar.set(start.get(Calendar.YEAR),
                        start.get(Calendar.MONTH) + monthDiff,
                        1, 0, 0, 0);
                if (another != null)
                    return calendar;
        }
        return null;
    }
    /**
     * Adds value to the unit's field of start and writes all fields back in place, so the lenient
     * Calendar normalises them. For example, January 31 plus one month is set as February 31,
     * which becomes March 3 in a common year. With a null logger array the cases fall through and
     * the coarser fields are stepped too.
     */
    protected void moveDate(Calendar start, TimeUnit2 unit, int value)
    {
        Logger3[] another = Project4.getLoggers();
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        int day = start.get(Calendar.DAY_OF_MONTH);
        int hour = start.get(Calendar.HOUR_OF_DAY);
        int minute = start.get(Calendar.MINUTE);
        int second = start.get(Calendar.SECOND);

        switch (unit) {
            case SECONDLY:
                second += value;
                if (another != null)
                    break;
            case MINUTLY:
                minute += value;
                if (another != null)
                    break;
            case HOURLY:
                hour += value;
                if (another != null)
                    break;
            case HALF_DAY:
                day += value;
                if (another != null)
                    break;
            case WEEKLY:
                day += VISIBLE_WEEKDAYS*value;
                if (another != null)
                    break;
            case MONTHLY:
                month += value;
                break;
            default:
                break;
        }
        start.set(year, month, day, hour, minute, second);
        repaint();
    }

    /**
     * Header height (80) plus 40 per counted entry and 30 per child of that entry. A flat project
     * counts every entry, otherwise only editable ones; three entries, one of them with two
     * children, give 80 + 120 + 60 = 260. A null controller gives just the header height.
     */
    protected int getContentHeight() {
        int barHeight = upperBandHeight + lowerBandHeight;

        Project4 project = context.getController();
        if (project == null)
            return barHeight;
        Iterator iter = project.getEntries().iterator();
        while (iter.hasNext()) {
            ScheduleEntry se = (ScheduleEntry) iter.next();
            if (!project.isFlat() && se.isEditable() || project.isFlat()) {
                barHeight += itemHeight;
                ArrayList l = se.getChildren();
                if (l != null)
                    barHeight += (l.size() * itemSpacing);
            }
        }
        return barHeight;
    }

    /**
     * Wraps currentIndex plus the column number into the unit's range. For example, hour 22 plus 3
     * gives 1. Weekdays stay 1–7 after a single subtraction of 7 (6 + 3 gives 2, Monday), weeks
     * run 1–52 with 0 shown as 52, and months run 0–11 like Calendar. Any other unit gives -1.
     */
    protected int getLabelIndex(int xIndex) {
        int day = 0;
        switch (viewState.unit) {
            case SECONDLY:
                return (viewState.currentIndex + xIndex ) % SECONDS_PER_MINUTE;
            case MINUTLY:
                return (viewState.currentIndex + xIndex ) % MINUTES_PER_HOUR;
            case HOURLY:
                return (viewState.currentIndex + xIndex ) % HOURS_PER_DAY;
            case HALF_DAY:
                day = viewState.currentIndex + xIndex;
                if (day > DAYS_PER_WEEK) day -= DAYS_PER_WEEK;
                return day;
            case WEEKLY:
                int re = (viewState.currentIndex + xIndex ) % WEEKS_PER_YEAR;
                if (re ==0) re = WEEKS_PER_YEAR;
                return re;
            case MONTHLY:
                return (viewState.currentIndex + xIndex ) % MONTHS_PER_YEAR;
        }
        return -1;
    }

    /**
     * Minute labels get a suffix from the table, week labels a prefix; weekday and month labels
     * use the Calendar numbering that getLabelIndex produces.
     */
    protected String formatLabel(int dateIndex)
    {
        String lbl = "";

        switch (viewState.unit) {
            case SECONDLY:
                return lbl + dateIndex + "";
            case MINUTLY:
                return lbl + dateIndex + strings[64];
            case HOURLY:
                return lbl + dateIndex + "";
            case HALF_DAY:
                return weekdayName(dateIndex);
            case WEEKLY:
                return lbl + strings[48] + dateIndex;
            case MONTHLY:
                return monthName(dateIndex);
        }
        return "";
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants to table entries; any other number gets the default
     * entry.
     */
    protected String weekdayName(int dayOfWeek) {
        String day = strings[29];
        if (dayOfWeek == Calendar.MONDAY) day = strings[38];
        else if (dayOfWeek == Calendar.TUESDAY) day = strings[47];
        else if (dayOfWeek == Calendar.WEDNESDAY) day = strings[40];
        else if (dayOfWeek == Calendar.THURSDAY) day = strings[10];
        else if (dayOfWeek == Calendar.FRIDAY) day = strings[62];
        else if (dayOfWeek == Calendar.SATURDAY) day = strings[5];
        else if (dayOfWeek == Calendar.SUNDAY) day = strings[50];
        return day;
    }

    /**
     * Maps Calendar's month constants 0–11 to table entries; any other number gets the default
     * entry.
     */
    protected String monthName(int monthIndex) {
        String month = strings[4];
        if (monthIndex == Calendar.JANUARY) month = strings[7];
        else if (monthIndex == Calendar.FEBRUARY) month = strings[63];
        else if (monthIndex == Calendar.MARCH) month =     strings[43];
        else if (monthIndex == Calendar.APRIL) month =     strings[28];
        else if (monthIndex == Calendar.MAY) month = 	   strings[1];
        else if (monthIndex == Calendar.JUNE) month =      strings[9];
        else if (monthIndex == Calendar.JULY) month =      strings[34];
        else if (monthIndex == Calendar.AUGUST) month =    strings[16];
        else if (monthIndex == Calendar.SEPTEMBER) month = strings[24];
        else if (monthIndex == Calendar.OCTOBER) month = strings[53];
        else if (monthIndex == Calendar.NOVEMBER) month = strings[18];
        else if (monthIndex == Calendar.DECEMBER) month =  strings[0];
        return month;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent arg0) {
        int code = arg0.getKeyCode();
        repaint();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        repaint();
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Without a pending Control key the event is re-targeted at the scroll pane so normal
     * scrolling works, and with a non-null logger array the method stops there. With Control,
     * wheel rotation away from the user (negative) zooms out and rotation toward the user zooms
     * in. The view is then re-centred and pendingKey is cleared, so each Control press enables one
     * zoom step.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent mwe) {
        Logger3[] tempy = Project4.getLoggers();
        if (pendingKey != KeyEvent.VK_CONTROL) { // not handled - let the outer scroller have these events
            mwe.setSource(scrollPane);
            scrollPane.dispatchEvent(mwe);
            if (tempy != null) {return;}
        }
        //Case Control + ...
        TimeUnit2 currentMode = viewState.unit;
        if(mwe.getWheelRotation() < 0) {
            if (verbose)  System.out.println(strings[17] +  -mwe.getWheelRotation() + strings[20]);
            TimeUnit2 nextMode = coarserMode(viewState.unit);
            // A step that reaches the yearly unit is turned back into monthly, so zooming out
            // stops at the monthly view.
            if (TimeUnit2.YEAR == nextMode) 	nextMode = TimeUnit2.MONTHLY;
            viewState.unit = nextMode;
        }
        // With a null logger array this branch also runs after a zoom-out.
        if (mwe.getWheelRotation() >= 0 || tempy == null) {
            // get finer mode
            if (verbose)  System.out.println(strings[27] +  mwe.getWheelRotation() + strings[32]);
            TimeUnit2 finerMode = finerMode(viewState.unit);
            viewState.unit = finerMode;
        }

        // updateLabels refreshes cellCount for the new unit before it is used to centre the view.
        updateLabels();

        ScheduleItem tempHolder = selection.selectedItem;
        if (tempHolder != null) {
            focusedItem = tempHolder;
        }
        // With a focused item the view jumps so the item's start lies half the new cell count in
        // from the left edge. addUnits keeps the finer fields, so the start is not rounded to a
        // boundary.
        if (focusedItem != null) {
            displayDate.setTime(focusedItem.getStart().getTime());
            Calendar newRounded = addUnits(displayDate, viewState.unit, -viewState.cellCount / 2);
            displayDate.setTime(newRounded.getTime());
            if (tempy != null) {
                repaint();
                pendingKey = -1;
                return;
            }
        }

        // keep the view centred: shift by half the change of the visible span
        Calendar move2StartTime = pixelToDate(getWidth()-leftMargin, displayDate, currentMode, getWidth());
        Calendar select2EndTime = pixelToDate(getWidth()-leftMargin, displayDate, viewState.unit, getWidth());
        long oldSpan = move2StartTime.getTimeInMillis() - displayDate.getTimeInMillis();
        long diffx = (select2EndTime.getTimeInMillis() - displayDate.getTimeInMillis() - oldSpan) / 2;
        displayDate.setTimeInMillis(displayDate.getTimeInMillis() - diffx);
        repaint();
        pendingKey = -1;
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        Logger3[] tempy = Project4.getLoggers();
        // Horizontal drag distance from the press, used for panning.
        int dx = (int) (me.getX() - dragOrigin.x);
        String mode = "";
        ScheduleItem item = selection.selectedItem;
        Calendar itemStart = Calendar.getInstance();
        Calendar itemEnd = Calendar.getInstance();
        Calendar earliestStart = Calendar.getInstance();
        Calendar latestStart = Calendar.getInstance();
        Calendar latestEnd = Calendar.getInstance();
        // The Calendars below come from the item's getters and are later written in place. The
        // defaults from getInstance stand when no item is selected.
        if (selection.selectedItem != null) {
            itemStart = selection.selectedItem.getStart();
            itemEnd = selection.selectedItem.getEnd();
            earliestStart = selection.selectedItem.getEarliestStart();
            selection.selectedItem.getEarliestEnd();
            latestStart = selection.selectedItem.getLatestStart();
            latestEnd = selection.selectedItem.getLatestEnd();
        }
        // decide whether the press was on the start handle, the end handle or the body of the item
        detect: {
            // Mode detection runs only when the selected item is also the one under the pointer.
            // pressX is measured from leftMargin, and a press within 2 pixels of the start or end
            // x picks that handle. A non-editable item shows an information dialog instead.
            if (item != null && selection.selectedItem == selection.primarySource) {
                if (selection.selectedItem.isEditable()) {
                    int startX = dateToPixel(selectionStart, displayDate, viewState.unit, getWidth() - leftMargin);
                    int endX = dateToPixel(selectionEnd, displayDate, viewState.unit, getWidth() - leftMargin);
                    int tolerance = 2;
                    int pressX = (int) dragOrigin.x - leftMargin;
                    if (pressX >= startX - tolerance && pressX <= startX + tolerance) {
                        System.out.println(strings[14]);
                        mode = strings[44];
                        if (tempy != null)
                            break detect;
                    }
                    if (pressX >= endX - tolerance && pressX <= endX + tolerance) {
                        System.out.println(strings[19]);
                        mode = strings[49];
                        if (tempy != null)
                            break detect;
                    }
                    if (pressX <= startX + tolerance || pressX >= endX - tolerance)
                        break detect;
                    System.out.println(strings[57]);
                    mode = strings[49];
                    if (tempy != null)
                        break detect;
                }
                new JOptionPane();
                JOptionPane.showMessageDialog(getContext(), strings[54], strings[6], JOptionPane.INFORMATION_MESSAGE);
                if (tempy == null)
                    mode = strings[8];
            } else {
                mode = strings[8];
            }
        }
        long shift = 0L;
        long duration = 0L;
        if (selection.selectedItem != null) {
            // shift is the time between the press point and the current pointer, both mapped
            // through pixelToDate with the current display date.
            Calendar pressTime = pixelToDate(dragOrigin.x, displayDate, viewState.unit, getWidth());
            shift = pixelToDate(me.getX(), displayDate, viewState.unit, getWidth()).getTimeInMillis() - pressTime.getTimeInMillis();
            duration = selection.selectedItem.getDuration();
        }
        long maxStartShift = latestStart.getTimeInMillis() - selectionStart.getTimeInMillis();
        long maxEndShift = latestEnd.getTimeInMillis() - (selectionStart.getTimeInMillis() + duration);
        // Clamps the move so the start is not before earliestStart, not after latestStart, and the
        // end is not after latestEnd. For example, start 10:00, duration 1 h, latestStart 11:30,
        // latestEnd 12:00 and shift +2 h give a 1-hour move to 11:00–12:00.
        long moveShift = Math.min(Math.max(shift, earliestStart.getTimeInMillis() - selectionStart.getTimeInMillis()),
                Math.min(maxStartShift, maxEndShift));
        boolean resizeStart = mode.equals(strings[15]);
        boolean resizeEnd = mode.equals(strings[46]);
        // A move keeps the duration and places the end after the clamped start. With a non-null
        // logger array the method returns before any resize or pan.
        if (mode.equals(strings[49])) {
            itemStart.setTimeInMillis(selectionStart.getTimeInMillis() + moveShift);
            itemEnd.setTimeInMillis(itemStart.getTimeInMillis() + duration);
            selection.selectedItem.setModified(true);
            context.getController().updateItem((ScheduleNode) selection.selectedItem);
            if (tempy != null)
                return;
            resizeStart = true;
        }
        if (resizeStart) {
            // A start dragged to or past the end is placed 20 ms before the end when the logger
            // array is non-null; the duration is recomputed from the new ends.
            if (selectionStart.getTimeInMillis() + shift >= itemEnd.getTimeInMillis()) {
                itemStart.setTimeInMillis(itemEnd.getTimeInMillis() - 20L);
                if (tempy == null)
                    itemStart.setTimeInMillis(selectionStart.getTimeInMillis() + shift);
            } else {
                itemStart.setTimeInMillis(selectionStart.getTimeInMillis() + shift);
            }
            selection.selectedItem.setDuration(itemEnd.getTimeInMillis() - itemStart.getTimeInMillis());
            selection.selectedItem.setModified(true);
            context.getController().updateItem((ScheduleNode) selection.selectedItem);
            if (tempy != null)
                return;
            resizeEnd = true;
        }
        if (resizeEnd) {
            // An end dragged to or before the start is placed 20 ms after the start when the
            // logger array is non-null.
            if (selectionEnd.getTimeInMillis() + shift <= itemStart.getTimeInMillis()) {
                itemEnd.setTimeInMillis(itemStart.getTimeInMillis() + 20L);
                if (tempy == null)
                    itemEnd.setTimeInMillis(selectionEnd.getTimeInMillis() + shift);
            } else {
                itemEnd.setTimeInMillis(selectionEnd.getTimeInMillis() + shift);
            }
            selection.selectedItem.setDuration(itemEnd.getTimeInMillis() - itemStart.getTimeInMillis());
            selection.selectedItem.setModified(true);
            context.getController().updateItem((ScheduleNode) selection.selectedItem);
            if (tempy != null)
                return;
        }
        // dragging with the left button pans the view
        if (pressedButton == MouseEvent.BUTTON1) {
            int units = dx / viewState.unit.pixelsPerUnit(pressedDate, getWidth() - leftMargin);
            if ((context != null ? context.getController() : null) != null) {
                displayDate.setTime(pressedDate.getTime());
                moveDate(displayDate, viewState.unit, -units);
            }
        }
        repaint();
    }

    protected String getDayKey()
    {
        // Concatenates day, month number (1–12, no padding) and year; both branches of the
        // conditional give the same digits.
        int month = displayDate.get(Calendar.MONTH)+1;
        int hour = displayDate.get(Calendar.HOUR_OF_DAY);
        String time = "";
        int year = displayDate.get(Calendar.YEAR);
        return displayDate.get(Calendar.DAY_OF_MONTH) + "" + time+ (month < 10 ? ""+month : month) + "" +year;
    }

    /**
     * Hour of day, 0–23, without padding.
     */
    protected String getHourString()
    {
        return String.valueOf(displayDate.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Picks the tooltip source by priority: a new ItemTooltip when something is hovered, then the
     * primary source, then the fallback. With no source the tooltip state is reset through
     * updateMousePosition with screen coordinates; with a null logger array that reset also
     * follows a shown tooltip. Repainting lets the crosshair follow the pointer.
     */
    public void handleHover(Point pos, Point pout) {
        float x=10, y = 10;
        Logger3[] tempy = Project4.getLoggers();
        TooltipSource obj = null;
        if (selection.hoverSource != null) {
            obj = new ItemTooltip(this);
        } else if (selection.primarySource != null) {
            obj = selection.primarySource;
        } else if (selection.fallbackSource != null) {
            obj = selection.fallbackSource;
        }


        if (obj == null) {
            updateMousePosition(pout.x,pout.y);
        } else {
            showTooltip(pos, obj);
            if (tempy != null) {} else
                updateMousePosition(pout.x,pout.y);
        }
        repaint();
    }

    @Override
    public void mouseMoved(MouseEvent arg0) {
        Point pos = arg0.getPoint();

        // The selection is cleared and refilled by a non-drawing drawOverlays pass before the
        // hover logic reads it.
        selection.reset();
        Point pout = arg0.getLocationOnScreen();
        drawOverlays(false, pos, null, getSelection());
        handleHover(pos, pout);
    }

    /**
     * The popup is rebuilt only when the source differs from the last one, so moving over the same
     * source does not reopen it. The text is the source's tooltip text between table entries,
     * shown as a modal popup at loc.
     */
    public void showTooltip(Point loc, TooltipSource keyValue) {
        if (keyValue != tooltipSource) {
            tooltipSource = keyValue;

            String name = null;

            String txt = strings[33] + strings[22];
            if (name != null) {
                txt += strings[35] + name + strings[13];
            }
            String str = keyValue.getTooltipText();
            txt += str;
            LocalizedString ls = new LocalizedString(txt + strings[65] + strings[60]);

            showPopup(loc, ls);
        }
    }


    private void showPopup(Point p, @Nullable Messages description) {
        // A null description takes the reset path with extreme float coordinates instead of
        // showing a popup.
        if (description == null) updateMousePosition(Float.MAX_VALUE,Float.MIN_VALUE);else {
            PopupBuilder m_popupBuilder = (new PopupBuilder()).setModal(true);
            m_popupBuilder.setContent(null,description);
            PopupShower.show(m_popupBuilder, this, p.x, p.y);
        }
    }


    /**
     * Clearing tooltipSource makes the next showTooltip rebuild the popup even for the same
     * source.
     */
    public void updateMousePosition(float x, float y) {
        tooltipSource = null;
        ItemSource.updateCursor(x, y);
    }

    /**
     * A button-1 click hit-tests with the click count and a 500 ms timeout in the selection. An
     * editable item under the pointer has its times copied into selectionStart and selectionEnd
     * for later drags. A double click re-centres on the item, or on empty space at the clicked
     * date. With a null logger array the button-3 handling follows.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        Logger3[] tempy = Project4.getLoggers();
        Point pos = me.getPoint();
        System.out.println(strings[56] + pos);

        switch (me.getButton()) {
            case MouseEvent.BUTTON1:
                selection.reset();
                selection.clickTimeout = 500;
                selection.pressedButton = me.getButton();
                selection.clickCount = me.getClickCount();
                drawOverlays(false, pos, null, getSelection());
                if (selection.selectedItem != null && selection.selectedItem == selection.primarySource) {
                    if (selection.selectedItem.isEditable()) {
                        selectionStart.setTime(selection.selectedItem.getStart().getTime());
                        selectionEnd.setTime(selection.selectedItem.getEnd().getTime());
                    }
                }
                if (selection.selectedItem != null && selection.clickCount == 2) {
                    // Double click zoom to that item.
                    displayDate.setTime(selection.selectedItem.getStart().getTime());
                    // A double click on an item starts the view half the cell count before it, for
                    // example six months earlier in the monthly view.
                    Calendar newRounded = nextBoundary(displayDate, viewState.unit, -viewState.cellCount / 2);
                    displayDate.setTime(newRounded.getTime());
                }
                // A selection that is not under the pointer is dropped.
                if (selection.selectedItem != selection.primarySource) {
                    selection.selectedItem = null;
                }

                // if not over a source
                if (selection.primarySource == null && selection.fallbackSource == null) {
                    selection.selectedItem = null;
                    if (selection.clickCount == 2) {
                        focusedItem = null; // not focused anymore
                        Calendar start = null;
                        // The clicked x minus leftMargin maps to the clicked time, and the view
                        // then starts half the cell count of units before it.
                        start = pixelToDate(pos.x-leftMargin, displayDate, viewState.unit, getWidth());
                        displayDate.setTime(start.getTime());
                        Calendar newRounded = addUnits(displayDate, viewState.unit, -viewState.cellCount / 2);
                        displayDate.setTime(newRounded.getTime());
                    }
                }
                repaint();
                if (tempy != null)
                    return;
            // Button 3 opens a context request for an editable selected item under the pointer; a
            // non-editable one gets an information dialog instead.
            case MouseEvent.BUTTON3:
                selection.reset();
                selection.clickTimeout = 500;
                selection.pressedButton = me.getButton();
                selection.pressedButton = me.getClickCount();
                drawOverlays(false, pos, null, selection);
                if (selection.selectedItem != null && selection.selectedItem == selection.primarySource) {
                    if (selection.selectedItem.isEditable()) {
                        new ContextRequest(selection.selectedItem, me, this).show();
                        if (tempy != null)
                            return;
                    }
                    new JOptionPane();
                    JOptionPane.showMessageDialog(getContext(), strings[55], strings[11], JOptionPane.INFORMATION_MESSAGE);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
        // The panel listens to the configuration only while the pointer is over it; mouseExited
        // removes it again.
        context.getConfig().addListener(this);
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
        context.getConfig().removeListener(this);
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
        // Records where, on which button and from which display date the press began; mouseDragged
        // measures panning and handle hits from these.
        int x = arg0.getX();
        int y = arg0.getY();
        dragOrigin.x = x;
        dragOrigin.y = y;
        pressedDate = Calendar.getInstance();
        pressedDate.setTime(displayDate.getTime());
        pressedButton = arg0.getButton();
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {

        Logger3[] y = Project4.getLoggers();
        Point2 e = new Point2( arg0.getX(),arg0.getY());
        switch (arg0.getButton()) {
            // On release of button 1 the selected item's current times become the new
            // selectionStart and selectionEnd, so the next drag starts from where this one ended;
            // dragEnd records the release point.
            case MouseEvent.BUTTON1:
                selection.reset();
                selection.pressedButton = arg0.getButton();
                if (selection.selectedItem != null) {
                    if (selection.selectedItem.isEditable()) {
                        selectionStart.setTime(selection.selectedItem.getStart().getTime());
                        selectionEnd.setTime(selection.selectedItem.getEnd().getTime());
                        dragEnd = e;
                    }
                }
                repaint();
                break;
        }
    }


    private static JButton createButton(String name, String tip, ActionListener al) {
        JButton b = new JButton(name);
        b.setToolTipText(tip);
        b.addActionListener(al);

        return b;
    }
    private static boolean isActive() {return true;}

    /**
     * Steps the view one unit back; moveDate already repaints, and Swing merges the repeated
     * request. It always returns true.
     */
    public boolean stepBack() {
        moveDate(displayDate, viewState.unit, -1);
        repaint();
        return true;
    }
    /**
     * Steps the view one unit forward; it always returns true.
     */
    public boolean stepForward() {
        moveDate(displayDate, viewState.unit, 1);
        repaint();
        return true;
    }

    /**
     * Clock start, stop, update and reset only print a table entry; tick, shift, align, scale and
     * refresh repaint; the remaining clock events are ignored.
     */
    @Override
    public void onClockStart(TimelineEvent event) {System.out.println(strings[41]);}
    @Override
    public void onClockStop(TimelineEvent event) {System.out.println(strings[31]);}
    @Override
    public void onClockUpdate(TimelineEvent event) {System.out.println(strings[26]);}

    @Override
    public void onClockTick(TimelineEvent event) {repaint();}
    @Override
    public void onClockShift(TimelineEvent event) {repaint();}
    @Override
    public void onClockAlign(TimelineEvent event) {repaint();}

    @Override
    public void onClockScale(TimelineEvent event) {repaint();}

    @Override
    public void onClockRefresh(TimelineEvent event) {repaint();}
    /**
     * Control is recorded in pendingKey for the next wheel event and stays there until a zoom
     * consumes it. The method returns true for every key.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_CONTROL: {
                pendingKey = KeyEvent.VK_CONTROL;
                return true;
            }
        }
        return true;
    }

    @Override
    public void onClockReset(TimelineEvent event) {System.out.println(strings[12]);}
    @Override
    public void onClockPause(TimelineEvent event) {}

    @Override
    public void onClockResume(TimelineEvent event) {}
    @Override
    public void onClockLoop(TimelineEvent event) {}

    @Override
    public void onClockWrap(TimelineEvent event) {}
    @Override
    public void onClockSkip(TimelineEvent event) {}

    @Override
    public void onClockSeek(TimelineEvent event) {}
    @Override
    public void onClockMark(TimelineEvent event) {}

    /**
     * Stores the interval drawn by drawOverlays and repaints; it always returns false.
     */
    @Override
    public boolean onRangeUpdate(long start, long end) {
        rangeStart.setTimeInMillis(start);
        rangeEnd.setTimeInMillis(end);
        repaint();
        return false;
    }
    /**
     * Collapses the end onto the start without repainting, so both range lines later fall on the
     * same x.
     */
    @Override
    public boolean onRangeCommit() {
        rangeEnd.setTimeInMillis(rangeStart.getTimeInMillis());
        return false;
    }
    @Override
    public void onClockHold(TimelineEvent event) {}
    @Override
    public void onClockHalt(TimelineEvent event) {}
    @Override
    public void onClockRelease(TimelineEvent event) {}
    @Override
    public void onClockSync(TimelineEvent event) {}
    @Override
    public void onRangeChanged(DateRangeListener listener) {}
    @Override
    public void onIntervalChanged(DateInterval interval, DateInterval interval1) {}
    @Override
    public void onClockDrift(TimelineEvent event) {}
    @Override
    public void onClockJump(TimelineEvent event) {}
    @Override
    public void onClockBlend(TimelineEvent event) {}

    /**
     * Text table of 66 entries, indexed throughout for labels, font names, messages and console
     * output.
     */
    private static final String strings[];
    /**
     * Fills the table from two packed sources in turn. Each chunk's characters are XORed with the
     * key combined with a mask picked by position modulo 7, interned and stored in order. The
     * character after each chunk gives the next chunk's length; the second source uses another
     * key, and the loop ends after it.
     */
    static
    {
        String[] decoded = new String[66];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        int chunkLength = 3;
        int pos = -1;
        int key = 43;
        boolean secondPart = false;
        while (true) {
            // ++pos steps past the length character, so each chunk starts just after it; the first
            // chunk starts at 0 because pos begins at -1.
            char[] chars = source.substring(++pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 73; break;
                    case 1: mask = 26; break;
                    case 2: mask = 12; break;
                    case 3: mask = 34; break;
                    case 4: mask = 88; break;
                    case 5: mask = 5; break;
                    default: mask = 44;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < sourceLength) {
                chunkLength = source.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            source = "";
            sourceLength = source.length();
            chunkLength = 3;
            pos = -1;
            key = 21;
            secondPart = true;
        }
        strings = decoded;
    }
}
