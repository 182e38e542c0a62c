package unnamed;

import java.util.Calendar;

/**
 * The date pattern and calendar of the "now" and "ispast" commands.
 * The pattern tokens yyyy, MM, dd, HH, mm and ss stand for year, month, day, hour, minute and second.
 */
public final class DateFormatter {
	private final Calendar calendar = Calendar.getInstance();

	public String getPattern() {
		return "yyyy/MM/dd HH:mm:ss";
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
