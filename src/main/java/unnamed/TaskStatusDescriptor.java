package unnamed;

public class TaskStatusDescriptor extends
	BaseTaskDescriptor
{
    private int count;
    private double ratio;
    
    public TaskStatusDescriptor(TaskContext context)
    {
	super(context);
    }
    
    public void setCount(int x)
    {
	count = x;
    }
    
    public void setLength(double x)
    {
	ratio = x;
    }
    
    @Override
    public String describe(boolean full)
    {
	int[] flags = DescriptorUtils.getFlags();
	String s = new Messages(STRINGS[7]).toString() + "";
	switch (phase) {
	case DETECT:
	    s += new Messages(STRINGS[1]).toString();
	    if (flags == null) break;
	case PROPAG:
	    s += new Messages(STRINGS[4]).toString();
	    if (flags == null) break;
	case TEXTURING:
	    s += new Messages(STRINGS[14]).toString();
	}
	String r = null;
	switch (state) {
	case ONGOING:
	    r = s + new Messages(STRINGS[5]).toString();
	    if (ratio != 0.0 && count != 0) {
		r += STRINGS[12];
		String fr = String.format(STRINGS[8], ratio);
		r += STRINGS[9] + fr + STRINGS[19] + count + STRINGS[11];
	    }
	    if (limit > 0.0) {
		r += STRINGS[13] + ((int)limit) + STRINGS[15];
	    }
	    break;
	case DONE_SUCCESS:
	    r = s + new Messages(STRINGS[0]).toString();
	    r += STRINGS[16];
	    String fr = String.format(STRINGS[2], ratio);
	    r += STRINGS[6] + fr + STRINGS[3] + count + STRINGS[17];
	    break;
	case DONE_FAIL:
	    r = s + new Messages(STRINGS[10]).toString() + "";
	    break;
	default:
	    break;
	}
	if (full && extra != null) {
	    r += STRINGS[18] + extra;
	}
	return r;
    }

    @Override
    public int getLevel()
    {
	return 1;
    }
    
    public static void dispatch(TaskContext context, ScanPhase ph, TaskState st,
	Column3 cr, String extra)
    {
	TaskStatusDescriptor d = new TaskStatusDescriptor(context);
	d.setPhase(ph);
	d.setState(st);
	d.setResult(cr);
	d.extra = extra;
	if (cr != null) {
	    double ratio = (cr instanceof NumericResult)
		? ((NumericResult)cr).getValue()
		: ((DecimalResult)cr).getValue(false);
	    int count = (cr instanceof NumericResult)
		? ((NumericResult)cr).getLevelIndex() - 1 : 1;
	    d.setLength(ratio);
	    d.setCount(count);
	}
	TaskRunner.submit(new TaskRunnable(d));
    }

    private static final String[] STRINGS;

    // Decodes the string table: each source string holds length-prefixed
    // chunks, every chunk xor-ed with a per-source key and a 7-entry table.
    static {
	String[] x = new String[20];
	int x_ptr = 0;
	String d = "";
	int d_len = "".length();
	char c2 = (char)'\u0018';
	int d_ptr = -1;
	int key = 34;
	boolean secondSource = false;
	while (true) {
	    d_ptr++;
	    String prec = d.substring(d_ptr, d_ptr + c2);
	    char[] chars = prec.toCharArray();
	    int chars_ptr = 0;
	    do {
		int offset = chars_ptr % 7;
		chars[chars_ptr] ^= key ^ (offset == 0 ? '\u0075'
		    : offset == 1 ? '\u000B'
		    : offset == 2 ? '\u005F'
		    : offset == 3 ? '\u007E'
		    : offset == 4 ? '\u005E'
		    : offset == 5 ? '\u002D'
		    : '\u0020');
		chars_ptr++;
	    } while (chars_ptr < chars.length);
	    x[x_ptr++] = new String(chars).intern();
	    if ((d_ptr += c2) < d_len) {
		c2 = d.charAt(d_ptr);
		continue;
	    }
	    if (secondSource) {
		break;
	    }
	    d = "";
	    d_len = "".length();
	    c2 = (char)'\u0003';
	    d_ptr = -1;
	    key = 105;
	    secondSource = true;
	}
	STRINGS = x;
    }
}
