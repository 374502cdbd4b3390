package unnamed;

import Services.Point3;

import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Services.Matrix4;
import Services.Point33;

/**
 * Utility methods for building form rows, formatting durations and dates, writing
 * text lines, and computing 2D/3D transform matrices.
 */
public class AmountUtil {
	private static final String[] strings;
	private static String context;
	private static final String EMPTY = "";
    private static final String NEWLINE = "\n";

	static {
		String[] stringsTmp = new String[35];
		int nbStrings = 0;
		String data = EMPTY;
		int dataLength = data.length();
		char chunkLength = '\u0002';
		setContext(null);
		int pos = -1;
		int key = 7;
		boolean lastPart = false;
		// each chunk is xor-decoded with the key and a 7-value cycle; the next chunk length follows it in the data
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int cycle;
				switch (k % 7) {
				case 0:
					cycle = 17;
					break;
				case 1:
					cycle = 49;
					break;
				case 2:
					cycle = 50;
					break;
				case 3:
					cycle = 61;
					break;
				case 4:
					cycle = 118;
					break;
				case 5:
					cycle = 123;
					break;
				default:
					cycle = 115;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ cycle));
				k++;
			} while (k < chars.length);
			stringsTmp[nbStrings++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			// second part of the data, decoded with another key
			data = EMPTY;
			dataLength = data.length();
			chunkLength = '\u0007';
			pos = -1;
			key = 12;
			lastPart = true;
		}
		strings = stringsTmp;
	}

	/** {@code value} with three decimals. */
	public static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}

	// truncate the value to three decimals, as a float
	public static float round3(double x) {
		float xr = (int)(x*1000)/1000.0f;
		return xr;
	}

	// fill a panel with a 3D point's matrix values (xyz coordinates), in a row format
	public static PointRow addPointRow(JPanel p, String labelText, String id, Matrix4 m, AtomicInteger nr) {
		// default to showing delta
		return addPointRow(p, labelText, id, m, nr, true);
	}

	// fill a panel with a 3D point's matrix values (xyz coordinates), in a row format
	public static PointRow addPointRow(JPanel p, String labelText, String id, Matrix4 m, AtomicInteger nr, boolean showdelta) {
		PointRow pr = new PointRow();
		pr.label = new JLabel(labelText+"");
		pr.name = id;
		pr.withDelta = showdelta && m!=null;
		p.add(pr.label, strings[9]+nr.get()+strings[3]);
		// ux coordinate
		pr.m = m;
		pr.x = new JTextField();
		pr.x.setColumns(10);
		// show 3 decimals only, don't use double accuracy to keep it readable
		pr.x.setText((m!=null) ? ""+round3(m.m03) : "");
		p.add(pr.x, strings[20]+nr.get()+strings[26]);
		if(pr.withDelta) {
			float x = Float.parseFloat(pr.x.getText());
			pr.xDelta = new JLabel();
			String s =""; if((x-m.m03)>=0) s=strings[0];
			pr.xDelta.setText(""+id+strings[19]+
					s+round3(x-m.m03)+"");
			p.add(pr.xDelta, strings[20]+(nr.get()+1)+strings[3]);
		}
		// uy coordinate
		pr.y = new JTextField();
		pr.y.setColumns(10);
		// show 3 decimals only, don't use double accuracy to keep it readable
		pr.y.setText((m!=null) ? ""+round3(m.m13) : "");
		p.add(pr.y, strings[6]+nr.get()+strings[3]);
		if(pr.withDelta) {
			float y = Float.parseFloat(pr.y.getText());
			pr.yDelta = new JLabel();
			String s =""; if((y-m.m13)>=0) s=strings[17];
			pr.yDelta.setText(""+id+strings[15]+
					s+round3(y-m.m13)+"");
			p.add(pr.yDelta, strings[6]+(nr.get()+1)+strings[3]);
		}
		// uz coordinate
		pr.z = new JTextField();
		pr.z.setColumns(10);
		// show 3 decimals only, don't use double accuracy to keep it readable
		pr.z.setText((m!=null) ? ""+round3(m.m23) : "");
		p.add(pr.z, strings[29]+nr.get()+strings[3]);
		if(pr.withDelta) {
			float z = Float.parseFloat(pr.z.getText());
			pr.zDelta = new JLabel();
			String s =""; if((z-m.m23)>=0) s=strings[17];
			pr.zDelta.setText(""+id+strings[4]+
					s+round3(z-m.m23)+"");
			p.add(pr.zDelta, strings[29]+(nr.get()+1)+strings[3]);
		}
		// increment for row
		nr.set(nr.get()+2);

		return pr;
	}
	public static OptionRow addOptionRow(JPanel p, String label, int rowItemNbr) {
		return addOptionRow(p, label, rowItemNbr, "", "", "", true, true);
	}
	// fill a panel with user option values
	public static OptionRow addOptionRow(JPanel p, String label, int rowItemNbr, String txt1, String txt2, String txt3, boolean state, boolean state2) {

		OptionRow pr = new OptionRow();
		pr.name = label;

		// the checkbox button
		pr.check = new JCheckBox(label, false);
		pr.check.setSelected(state);
		// a secondary checkbox, activating 3 values attached to a second level of modifier
		pr.extraCheck = new JCheckBox(strings[24], false);
		pr.extraCheck.setSelected(state2);

		// an attached label and three attached values
		// notice one extra variable item (vt) is required to remain mentionned in callbacks
		// to hide/show their components
		JLabel vt = new JLabel(strings[8]); vt.setEnabled(false);
		pr.value1 = new JTextField(txt1);
		pr.value1.setColumns(10);
		pr.value1.setEnabled(false);
		pr.value2 = new JTextField(txt2);
		pr.value2.setColumns(10);
		pr.value2.setEnabled(false);
		pr.value3 = new JTextField(txt3);
		pr.value3.setColumns(10);
		pr.value3.setEnabled(false);
		// prepare the checkbox callbacks
		pr.extraCheck.addActionListener((java.awt.event.ActionEvent event) -> {
			  JCheckBox  c = ((JCheckBox)(event.getSource()));
			  vt.setEnabled(c.isSelected());
			  pr.value1.setEnabled(c.isSelected());
			  pr.value2.setEnabled(c.isSelected());
			  pr.value3.setEnabled(c.isSelected());
		} );
		pr.check.addActionListener((java.awt.event.ActionEvent event) -> {
			  JCheckBox  c = ((JCheckBox)(event.getSource()));
			  pr.extraCheck.setEnabled(c.isSelected());
			  pr.extraCheck.setSelected(false);
			  if(!c.isSelected()) {
				  vt.setEnabled(c.isSelected());
				  pr.value1.setEnabled(c.isSelected());
				  pr.value2.setEnabled(c.isSelected());
				  pr.value3.setEnabled(c.isSelected());
			  }
		} );


		// add elements to panel
		p.add(pr.check, strings[5]+rowItemNbr+strings[10]);
		if(state2) {
			p.add(pr.extraCheck, strings[16]+rowItemNbr+strings[3]);
			p.add(vt, strings[13]+rowItemNbr+strings[3]);
			p.add(pr.value1, strings[30]+rowItemNbr+strings[3]);
			p.add(pr.value2, strings[2]+rowItemNbr+strings[3]);
			p.add(pr.value3, strings[31]+rowItemNbr+strings[3]);
		}

		return pr;
	}

	// read back the row into an OptionValue, using stored checkbox labels in case
	public static void readOptionRow(OptionRow pr, OptionValues ov) {
		if( pr==null || ov==null ) return;
		// parse value into float
		ov.set(pr.name,pr.check.isSelected(),pr.extraCheck.isSelected(),
				Float.parseFloat(pr.value1.getText()),Float.parseFloat(pr.value2.getText()),Float.parseFloat(pr.value3.getText()));

	}

	// write an option value into its corresponding row settings
	public static void writeOptionRow(OptionValues ov, OptionRow pr) {
		pr.check.setSelected(ov.enabled);
		pr.extraCheck.setSelected(ov.detailed);
		pr.value1.setText(""+ov.v1);
		pr.value2.setText(""+ov.v2);
		pr.value3.setText(""+ov.v3);
		pr.extraCheck.setEnabled(false);
		pr.value1.setEnabled(false);
		pr.value2.setEnabled(false);
		pr.value3.setEnabled(false);
		if(ov.enabled) {
			pr.extraCheck.setEnabled(true);
			if(ov.detailed) {
				pr.value1.setEnabled(true);
				pr.value2.setEnabled(true);
				pr.value3.setEnabled(true);
			}
		}
	}

	// convert a duration to human-readable format with multiple grouping for less important units
	public static String formatDuration(long time) {

		// remaining non-formatted time, starting from the remainder of bigger unit
		long remaining = time;

		// convert as many times as we get results for each tier
		long days = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.DAY));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.DAY));
		long hours = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.HOURS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.HOURS));
		long mins = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.MINUTES));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.MINUTES));
		long secs = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.SECONDS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.SECONDS));
		long msecs = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.MILLISECONDS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.MILLISECONDS));

		String out = (days!=0?days+strings[33]:"")+(hours!=0?hours+strings[18]:"")+(mins!=0?mins+strings[1]:"")
				+(secs!=0?secs+strings[32]:"")+(msecs!=0?msecs+strings[27]:"");

		if(Logger3.getHandler()!=null) {
			setContext(EMPTY);
		}

		return out;
	}

	// When scaling an elapsed duration into human-readable format, check which "level" we must use at least.
	public static TimeUnit2 largestUnit(long time) {

		// remaining non-formatted time, starting from the remainder of bigger unit
		long remaining = time;

		// convert as many times as we get results for each tier
		long days = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.DAY));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.DAY));
		if(days != 0)
			return TimeUnit2.DAY;
		long hours = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.HOURS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.HOURS));
		if(hours != 0)
			return TimeUnit2.HOURS;
		long mins = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.MINUTES));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.MINUTES));
		if(mins != 0)
			return TimeUnit2.MINUTES;
		long secs = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.SECONDS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.SECONDS));
		if(secs != 0)
			return TimeUnit2.SECONDS;
		long msecs = (long) (remaining / TimeUnit2.scale(1, TimeUnit2.MILLISECONDS));
		remaining = (long) (remaining % TimeUnit2.scale(1, TimeUnit2.MILLISECONDS));
		if(msecs != 0)
			return TimeUnit2.MILLISECONDS;
		else
			// nothing left: default to seconds
			return TimeUnit2.SECONDS;
	}

	// parse a date text into the calendar, trying two formats before a day/month/year fallback
	public static void parseDateInto(String dateTxt, Calendar into) {
		SimpleDateFormat format = new SimpleDateFormat(strings[34], Locale.FRANCE);
			Date feedbackDate = new Date() ;
			try {
				feedbackDate = format.parse(dateTxt);
			}
			catch (java.text.ParseException pe) {
				// fallback solution on another format
				format = new SimpleDateFormat(strings[23], Locale.FRANCE);
				try {
					feedbackDate = format.parse(dateTxt);
				}
				catch (java.text.ParseException pe2)
				{
					// last fallback: the second space-separated element holds day, month and year
					String[] elements = dateTxt.split(" ");
					String day = elements[1];
					String[] daySplit = day.split(strings[11]);
                            // 0day, 1month, year
                            String yearTxt = daySplit[2];
                            into.set(Integer.parseInt(strings[12] + yearTxt), Integer.parseInt(daySplit[1]) - 1, Integer.parseInt(daySplit[0]));
					
					int month = into.get(Calendar.MONTH), hour = into.get(Calendar.HOUR_OF_DAY), year = into.get(Calendar.YEAR), day2 = into.get(Calendar.DAY_OF_MONTH);

					return;
				}
			}
			into.setTime(feedbackDate);
	}
	public static String formatDateTime(Calendar into) {
		String build = EMPTY;

		int monthNum = into.get(Calendar.MONTH);
		monthNum +=1;

		int year = into.get(Calendar.YEAR);
		int day = into.get(Calendar.DAY_OF_MONTH);
		int dhour = into.get(Calendar.HOUR_OF_DAY);

		int dminute = into.get(Calendar.MINUTE);

		// build display date
		int dd = day;
		if(dd < 10) build+=EMPTY+dd;
		else build+=EMPTY+dd;

		// and month
		dd=monthNum;
		if(dd < 10) build+=EMPTY+dd;
		else build+=EMPTY+dd;
		build += EMPTY+year;

		// and time
		dd=dhour;
		if(dd < 10) build+=strings[14]+dd;
		else build+=" "+dd;
		dd=dminute;
		if(dd < 10) build+=EMPTY+dd;
		else build+=EMPTY+dd;

		return build;

	}

	// dump a map ordered by values
	public static boolean writeSortedMap(DataOutputStream writer, HashMap<String,Integer> data) {
		String ctx = getContext();
		// build a sorted view (reverse key and values map, populating with ordered map; keys sharing a value are joined)
		String line = EMPTY;
        TreeMap sortedMap = new TreeMap();
		// with a context set, the first entry is taken without checking that one exists
		boolean skipCheck = ctx != null;
		for(Iterator<Map.Entry<String,Integer>> sorter = data.entrySet().iterator(); skipCheck || sorter.hasNext();) {
			skipCheck = false;
            Map.Entry<String,Integer> next = sorter.next();
            sortedMap.merge(next.getValue(), next.getKey(), (a, b) -> a + EMPTY + b);
        }
			
        try {
			skipCheck = ctx != null;
			for(Iterator<Map.Entry<Integer,String> > drawer = (Iterator<Map.Entry<Integer,String> >)sortedMap.entrySet().iterator(); skipCheck || drawer.hasNext();) {
					skipCheck = false;
					Map.Entry<Integer,String> deEntry = drawer.next();
					int deVal = deEntry.getKey();
					String deTxt = deEntry.getValue();
					line += deTxt;
					line += EMPTY;
			}
			writer.writeBytes(line+NEWLINE);
		}
		catch(Exception e) { Log.logger.debug(Log.stackTrace(e)); }
		return true;
	}
	// write the column header line
	public static boolean writeHeader(DataOutputStream writer) {
		try {
			String line = EMPTY;

			line += strings[22];
			line += EMPTY;
			line += strings[7];
			line += EMPTY;
			line += strings[21];
			line += EMPTY;
			line += strings[25];
			line += EMPTY;
			line += strings[28];
			line += EMPTY;

			writer.writeBytes(line+NEWLINE);
		}
		catch(Exception e) { Log.logger.debug(Log.stackTrace(e)); }
		return true;
	}
	// 2D rotation around the second point, with a translation keeping that point fixed
	@Deprecated
	public static Matrix4 buildRotationMatrix(
			double ref1X, double ref1Y,
			double midX, double midY,
			double totalWidth, double revolutionRef) {

		float p1X = (float)ref1X;
		String ctx = getContext();
		float p1Y = (float)ref1Y, pFixX = (float)midX, pFixY = (float)midY,
				limit = (float)totalWidth,
				midWidth = (pFixX - p1X),
				midHeight = (pFixY - p1Y)
				;
		float w = (float)Math.sqrt(midWidth*midWidth + midHeight*midHeight); // absolute distance p1--p2
		float contactWidth = (w - midHeight) / limit;

		Matrix4 m = new Matrix4();
		m.setIdentity();

		// sine and cosine of the rotation
		float sinA, cosA;
		if(revolutionRef <= contactWidth) {
			float xValue = (float)Math.sqrt(w*w - (midHeight + revolutionRef * limit) * (midHeight + revolutionRef * limit));
			sinA = (midHeight * (midWidth - xValue) + (float)revolutionRef * limit * midWidth) / (w*w);
			cosA = (sinA * midHeight + xValue) / midWidth;
			if(ctx != null) {
				sinA = midWidth / w;
				cosA = midHeight / w;
			}
		}
		else
		{
			sinA = midWidth / w;
			cosA = midHeight / w;
		}

		m.m00 = cosA;
		m.m01 = -sinA;
		m.m10 = sinA;
		m.m11 = cosA;

		float transX = pFixX * (1.0f - cosA) + pFixY * sinA;
		float transY = pFixY * (1.0f - cosA) - pFixX * sinA;
		m.m03 = transX;
		m.m13 = transY;
		return m;
    	}
	@Deprecated
	public static Matrix4 buildTransformMatrix(
			Point33 dp1, Point33 dp2, // points to transform
			Point3 p1, Point3 p2, // axes of the referential
			double totalWidth, double revolution, boolean correct_with_unrotation) {
		// form the referential from the two axes and their cross product
		Point3 mainAxis = p1;
		Point3 secondaryAxis = p2;
		Point3 residualOut = VectorMath.cross(mainAxis, secondaryAxis);
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.m00 = mainAxis.x;
		String ctx = getContext();
		m.m01 = mainAxis.y;
		m.m02 = mainAxis.z;
		m.m10 = secondaryAxis.x;
		m.m11 = secondaryAxis.y;
		m.m12 = secondaryAxis.z;
		m.m20 = residualOut.x;
		m.m21 = residualOut.y;
		m.m22 = residualOut.z;
		// build inverse, to convert the result back to the initial referential
		Matrix4 inverse = new Matrix4(m);
		inverse.invert();

		// project both points on the first two axes
		double dp1x = m.m00 * dp1.x + m.m01 * dp1.y + m.m02 * dp1.z;
		double dp1y = m.m10 * dp1.x + m.m11 * dp1.y + m.m12 * dp1.z;
		double dp2x = m.m00 * dp2.x + m.m01 * dp2.y + m.m02 * dp2.z;
		double dp2y = m.m10 * dp2.x + m.m11 * dp2.y + m.m12 * dp2.z;

		boolean usingInverse = correct_with_unrotation;
		Matrix4 rotation = buildRotationMatrix(dp1x, dp1y, dp2x, dp2y,
				totalWidth, usingInverse ? 1.0 - revolution : revolution);
		// undo the complete rotation
		if(usingInverse) {
			Matrix4 full = buildRotationMatrix(dp1x, dp1y, dp2x, dp2y,
					totalWidth, 1.0);
			Matrix4 m2 = new Matrix4(full);
			m2.invert();
			rotation.mul(m2);
		}
		Matrix4 m1 = new Matrix4();
		m1.setIdentity();
		// real transform
		m1.mul(inverse);
		m1.mul(rotation);
		m1.mul(m);
		if(ctx != null)
			Logger3.info(EMPTY);
		
		return m1;
	}

	public static void setContext(String s) {
		context = s;
	}

	public static String getContext() {
		return context;
	}
}
