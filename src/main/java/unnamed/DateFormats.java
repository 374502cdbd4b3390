package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 *  Returns the current time in a given date format
 */



public abstract class DateFormats {

	/**
	 * Timestamp generation in the corresponding format
	 * 
	 * @param format
	 * @return String with timestamp format
	 */
	public static String formatTimestamp(String format) {
	    SimpleDateFormat Datum = new SimpleDateFormat( format );
	      
	    return Datum.format(new Date(System.currentTimeMillis()));		
		
	}

}
