package obvatia.swing.calendar;

import obvatia.ABSClientUtils;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABSCalendarModel extends DefaultTableModel {

	private static Logger logger = LogManager.getLogger();
	private static String dateFieldsSeparator = null;
	int monthPos = 0, dayPos = 0, yearPos = 0;
	String valMonth, valDay, valYear;
	private SimpleDateFormat monthFormat, dayFormat, yearFormat;
	private Calendar calInit;
	/* first entry is the week number header */
	private String[] dayNames = { "WK", "Sun", "Mon", "Tue", "Wed", "Thr", "Fri", "Sat", "Sun" };
	private String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	ABSCalendarModel() {
		dateFieldsSeparator = getDateFieldsSeparator();
		/*
		 * set up the simple date formats to display the month, day and
		 * year fields
		 */
		monthFormat = new SimpleDateFormat("MM");
		dayFormat = new SimpleDateFormat("dd");
		yearFormat = new SimpleDateFormat("yyyy");

		setDayNames();
		setMonthNames();
		calInit = ABSCalendar.getInstance();
		ABSDateUtils.correctCLDRFirstDayOfWeekIfISO(calInit);

		addColumns();
	}

	private void setDayNames() {
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		Calendar cal = ABSCalendar.getInstance();
		cal.set(2002, 9, 27); // a Sunday
		for (int j = 0; j < 8; j++) {
			String dayFullName = format.format(cal.getTime());
			try {
				dayNames[j + 1] = dayFullName.substring(0, 1).toUpperCase() + dayFullName.substring(1, 3);
			} catch (Exception e) {
			}
			cal.add(Calendar.DATE, 1); // next day
		}
	}

	private void setMonthNames() {

		Calendar cal = ABSCalendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("MMM");

		cal.set(2002, 0, 1); // first month January
		/*
		 * add 1 month on each step
		 */
		for (int i = 0; i < 12; i++) {
			String monthFullName = format.format(cal.getTime());
			try {
				monthNames[i] = monthFullName.substring(0, 1).toUpperCase() + monthFullName.substring(1, monthFullName.length());
			} catch (Exception ex) {
				try {
					monthNames[i] = monthFullName;
				} catch (Exception e) {
				}
			}
			cal.add(Calendar.MONTH, 1); // next month
		}
	}

	// rejects a null format
	public void setDateFormat(DateFormat dateFormat) throws Exception {
		if (dateFormat == null) {
			throw new Exception("Null DateFormat");
		}
	}

	// returns false
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// sets the date (Calendar)
	public void setCalendar(Calendar calendar) {
		calInit = (Calendar) calendar.clone();
		ABSDateUtils.correctCLDRFirstDayOfWeekIfISO(calInit);
	}

	public Calendar getCalendar() {
		return calInit;
	}

	// formats the date to return it to the text field
	public String format() {
		Date date = calInit.getTime();
		return format(date);
	}

	// formats the date to return it to the text field
	public String format(Date date) {

		valMonth = monthFormat.format(date);
		valDay = dayFormat.format(date);
		valYear = yearFormat.format(date);

		String res = getDateFieldFromPos(0) + dateFieldsSeparator + getDateFieldFromPos(1) + dateFieldsSeparator + getDateFieldFromPos(2);

		return res;
	}

	private String getDateFieldFromPos(int pos) {

		String res = "";

		if (monthPos == pos)
			res = valMonth;
		else if (dayPos == pos)
			res = valDay;
		else if (yearPos == pos)
			res = valYear;

		return res;

	}

	// sets the positions of the date fields
	void setDateFieldsPositions(int monthPos, int dayPos, int yearPos) {
		this.monthPos = monthPos;
		this.dayPos = dayPos;
		this.yearPos = yearPos;
	}

	// adds the columns to the table model
	// (one for each day of the week)
	private void addColumns() {
		/*
		 * If the first day of the week is Monday (ISO) then start with the
		 * second day name.
		 */
		int firstPos = 1;
		if (calInit.getFirstDayOfWeek() == Calendar.MONDAY)
			firstPos = 2;

		// first header is 'Wk'
		addColumn(dayNames[0]);
		// add the other seven columns
		for (int i = 0; i < 7; i++)
			addColumn(dayNames[firstPos + i]);
	}

	// populates the table cells (based on the calInit Calendar)
	public void populateCells() {

		// remove the cells
		getDataVector().removeAllElements();

		int dayMin = calInit.getActualMinimum(Calendar.DAY_OF_MONTH);
		int dayMax = calInit.getActualMaximum(Calendar.DAY_OF_MONTH);
		int row = 0;
		int dayOfWeek = 1;
		int dayOfWeekForFirstDay = 0;
		int rowForLastDay = 0;
		int dayOfWeekForLastDay = 0;
		int lastWeekNo = 0;

		addRow(new String[] { "" });
		setWeek(dayMin, row);
		int i = 0;
		Calendar cal = ABSCalendar.getInstance();
		ABSClientUtils.synchronizeFirstDayOfWeek(cal, calInit);
		// add the cells
		for (i = dayMin; i <= dayMax; i++) {

			ABSCalendarCellModel cell = new ABSCalendarCellModel(calInit.get(Calendar.YEAR), calInit.get(Calendar.MONTH), i);

			Date day = cell.getDay();
			cal.setTime(day);
			dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			if (cal.getFirstDayOfWeek() == Calendar.MONDAY)
				if (--dayOfWeek == 0)
					dayOfWeek = 7;

			setValueAt(cell, row, dayOfWeek - 1 + 1);
			if (i == dayMin)
				dayOfWeekForFirstDay = dayOfWeek;
			if (i == dayMax) {
				rowForLastDay = row;
				dayOfWeekForLastDay = dayOfWeek;
			}
			if (dayOfWeek == 7 && i != dayMax) {
				addRow(new String[] { "" });
				row++;
				lastWeekNo = setWeek(i + 1, row);
			}
		}

		/*
		 * set up the week of year of the rows after the last day of the month
		 */
		Calendar calTemp = ABSCalendar.getInstance();
		calTemp.set(calInit.get(Calendar.YEAR), calInit.get(Calendar.MONTH), calInit.getActualMaximum(Calendar.DAY_OF_MONTH));

		ABSClientUtils.synchronizeFirstDayOfWeek(calTemp, calInit);

		for (row = rowForLastDay + 1; row <= 5; row++) {
			addRow(new String[] { "" });
			calTemp.add(Calendar.DATE, 7); // next week
			lastWeekNo = calTemp.get(Calendar.WEEK_OF_YEAR);
			setValueAt("" + lastWeekNo, row, 0);
		}

		/*
		 * set up the calendar for the days before and after the current ones
		 */
		// if the first day of the month is not in the first column
		// display the last days of the previous month

		Calendar calBefore = (Calendar) calInit.clone();
		calBefore.set(Calendar.DATE, 1);
		calBefore.add(Calendar.DATE, -1);
		int yearBefore = calBefore.get(Calendar.YEAR);

		if (dayOfWeekForFirstDay > 1 && yearBefore >= 1900) {
			Calendar calOtherDays = (Calendar) calInit.clone();
			calOtherDays.set(Calendar.DAY_OF_MONTH, 1);
			for (i = dayOfWeekForFirstDay - 1; i > 0; i--) {
				calOtherDays.add(Calendar.DATE, -1); // previous day
				ABSCalendarCellModel cellOtherDays = new ABSCalendarCellModel(calOtherDays.get(Calendar.YEAR), calOtherDays.get(Calendar.MONTH), calOtherDays.get(Calendar.DAY_OF_MONTH));
				calOtherDays.getTime();
				setValueAt(cellOtherDays, 0, i - 1 + 1);
			}
		}
		/*
		 * fill the other cells with days of month + 1
		 */
		Calendar calOtherDays = (Calendar) calInit.clone();
		calOtherDays.add(Calendar.MONTH, 1); // next month
		calOtherDays.set(Calendar.DATE, 1); // start day
		if (calOtherDays.get(Calendar.YEAR) <= 2099) {
			for (row = rowForLastDay; row <= 5; row++) {
				for (int day = 1; day <= 7; day++) {
					if ((row == rowForLastDay && day > dayOfWeekForLastDay) || row > rowForLastDay) {
						ABSCalendarCellModel cellOtherDays = new ABSCalendarCellModel(calOtherDays.get(Calendar.YEAR), calOtherDays.get(Calendar.MONTH), calOtherDays.get(Calendar.DAY_OF_MONTH));
						calOtherDays.getTime();
						setValueAt(cellOtherDays, row, day - 1 + 1);
						calOtherDays.add(Calendar.DATE, 1);

					}
				}
			}
		}
		fireTableDataChanged();

	}

	private int setWeek(int dayOfMonth, int row) {
		Calendar calTemp = ABSCalendar.getInstance();
		calTemp.set(calInit.get(Calendar.YEAR), calInit.get(Calendar.MONTH), dayOfMonth);
		ABSClientUtils.synchronizeFirstDayOfWeek(calTemp, calInit);

		int lastWeekNo = calTemp.get(Calendar.WEEK_OF_YEAR);

		setValueAt("" + lastWeekNo, row, 0);
		return lastWeekNo;
	}

	public static int getDayMax(int yearNo, int monthNo) {
		Calendar temp = ABSCalendar.getInstance();
		temp.set(yearNo, monthNo, 1);
		return temp.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int firstDigit4(int yearNo) {
		return yearNo / 1000;
	}

	public static int firstDigit2(int dayNo) {
		return dayNo / 10;
	}

	public static int secDigit2(int dayNo) {
		return dayNo % 10;
	}

	public static boolean isValidFirstDigit(int firstDigit, int maxVal) {
		boolean valid = firstDigit <= maxVal / 10;
		logger.trace("\t\tisValidFirstDigit " + firstDigit + " maxVal = " + maxVal + " => valid = " + valid);
		return valid;
	}

	public static int getNewYear(int oldYear, int offset, int newDigit) {
		StringBuffer strYear = new StringBuffer(Integer.toString(oldYear));
		strYear.insert(offset, newDigit);
		return Integer.parseInt(strYear.toString());
	}

	/**
	 * Returns the first non d/M/y character of the short date pattern.
	 * @return
	 */
	public static String getDateFieldsSeparator() {

		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
		String pattern = format.toPattern();
		String separator = "/";
		int index = 1;
		String sepChar = pattern.substring(index, index + 1);
		while ("d".equals(sepChar) || "M".equals(sepChar) || "y".equals(sepChar)) {
			index = index + 1;
			sepChar = pattern.substring(index, index + 1);
		}
		separator = sepChar;
		return separator;
	}

	public int getMonthPos() {
		return monthPos;
	}

	public int getDayPos() {
		return dayPos;
	}

	public int getYearPos() {
		return yearPos;
	}

	public String[] getMonthNames() {
		return monthNames;
	}

}
