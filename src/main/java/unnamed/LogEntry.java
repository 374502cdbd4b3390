/*
 * Holds one log record (a title, a category, a detail text and an ItemKind source) and turns it
 * into one line of text for output. Properties can also be read by name through ColumnValueReader.
 * serialize joins the fields in a fixed order, and writeTo sends that text to a DataOutputStream.
 * A static flag shared by all entries holds the debug state, and serialize reads it on each call.
 */
package unnamed;

import annotations.Visible;

import java.io.DataOutputStream;

public class LogEntry
{
    private String title = "";
    @Visible public String getTitle() { return this.title; }
    public void setTitle(String text) { this.title = text; }

    private String category = "";
    @Visible public String getCategory() { return this.category; }

    String detail = "";
    @Visible public String  getDetail() { return this.detail; }

    /**
     * Must be set before getSourceCode, getSourceType or serialize is called, because those use it
     * without a null check.
     */
    ItemKind source;
    @Visible public String  getSourceCode() { return this.source.getCode(); }
    @Visible public String  getSourceType() { return this.source.getType(); }
    public ItemKind getSource() { return this.source; }

    public Object resolveProperty(String name)
    {
        return ColumnValueReader.readValue(name, this);
    }
    /**
     * Resolves the property through resolveProperty and returns an empty string in place of null,
     * so callers can always display the result.
     */
    @Visible public Object getPropertyText(String name)
    {
        Object item = this.resolveProperty(name);
        if (item == null) return new String("");
        return item.toString();
    }

    public LogEntry(String caption, String description, String detail, ItemKind source)
    {
        this.title = caption;
        this.category = description;
        this.detail = detail;
        this.source = source;
    }

    /**
     * This runs during class initialization while debugEnabled still holds its default false, so
     * isDebugDisabled returns true and the flag starts out true.
     */
    private static boolean debugEnabled = isDebugDisabled();
    public static void setDebugEnabled(boolean value) { debugEnabled = value; }
    public static boolean getDebugEnabled() { return LogEntry.debugEnabled; }

    public static boolean isDebugDisabled()
    {
        return !getDebugEnabled();
    }

    private static final String EMPTY = "";
    private static final String NEWLINE = "\n";
    /**
     * Appends title, source type, source code, category and detail in that order and ends with a
     * newline; a null source makes this throw NullPointerException.
     */
    public String serialize()
    {
        String result = "";
        result += title;
        result += EMPTY;
        result += this.getSourceType();
        result += EMPTY;
        result += this.getSourceCode();
        boolean disabled = isDebugDisabled();
        result += EMPTY;
        result += this.category;
        result += EMPTY;
        result += detail;
        result += EMPTY;
        result += NEWLINE;
        if (disabled) Logger3.message("");
        return result;
    }

    /**
     * writeBytes keeps only the low eight bits of each character. Any exception is logged with its
     * stack trace and not rethrown, so the result is true whether or not the write succeeded.
     */
    public boolean writeTo(DataOutputStream stream)
    {
        try { stream.writeBytes(this.serialize()); }
        catch (Exception error)
        {
            Log.logger.error(Log.stackTraceOf(error));
        }
        return true;
    }
}
