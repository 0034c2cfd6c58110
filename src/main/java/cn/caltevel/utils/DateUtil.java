/*
 * Formats epoch milliseconds and re-parses timestamp strings with SimpleDateFormat in the default
 * locale and time zone. It builds a new formatter on every call, so no instance is shared between
 * threads.
 */
package cn.caltevel.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
  
  public static String formatHour(long time) {
    Date date = new Date(time);
    // The output is two-digit month and day followed by the 24-hour hour, with no minutes.
    return new SimpleDateFormat("MM-dd HH").format(date);
  }
  
  public static String formatTime(long time, String format){
	  Date date = new Date(time);
	  return new SimpleDateFormat(format).format(date);
  }
  
  /**格式化日期
   */
  public static String formatHourFromString(String timeString) {
	  SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  Date date;
	  try {
		  // The input must match yyyy-MM-dd HH:mm:ss. A string that does not parse lands in the
		  // catch, and the method returns "-".
		  date = dft.parse(timeString);
		  return new SimpleDateFormat("MM-dd HH").format(date);
	  } catch (ParseException e) {
		  e.printStackTrace();
	  }
	  return "-";
  }

  /**日期格式化
   */
  public static String reformatDate(String date, String pattern) {
	  String dateString = "";
	  SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
	  Date dt;
	  try {
		  // The input needs a fractional-second part after a dot. If parsing fails, the empty
		  // string set above is returned.
		  dt = dft.parse(date);
		  dateString = new SimpleDateFormat(pattern).format(dt);
	  } catch (ParseException e) {
		  e.printStackTrace();
	  }
	  return dateString;
  }

  public static boolean isSameDay(Date date, long time) {
    // Compares calendar dates as yyyy-MM-dd strings in the default time zone, so the time of day
    // is ignored.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String d1 = sdf.format(date);
    String d2 = sdf.format(new Date(time));
    return d1.equals(d2);
  }

}
