/*
 * Filters typing into a fixed-layout date field so that each digit overwrites the one at the
 * caret, group by group (month, day, year), while digits that would form an impossible value are
 * rejected or corrected. Two flags on the field bypass the filtering: guardSetValue lets inserts
 * through untouched, and guardRemove turns every removal into a no-op. Otherwise insertString
 * reads the field's current Calendar and checks the typed digit against whichever group
 * selectMonthDayYear marks as selected. It then returns, writes a two-digit replacement, or
 * removes one character and inserts the digit in its place.
 */
package obvatia.swing.calendar;

import obvatia.util.ABSDateUtils;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.Calendar;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABSCalendarDocument extends PlainDocument {

	private static Logger logger = LogManager.getLogger();
	/**
	 * Owning field; its caret, selection bounds, guard flags and calendar are read and driven from
	 * here.
	 */
	JABSBasicDateField txtDateField;

	public ABSCalendarDocument(JABSBasicDateField txtDateField) {
		this.txtDateField = txtDateField;
	}

	@Override
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
		logger.trace(" ");
		logger.trace("\t\tinsertString(" + offs + "," + text + "," + attributes + ")" + txtDateField.month.getField() + ", guard=" + txtDateField.guardSetValue + ", caret=" + txtDateField.getCaretPosition());
		
		// With the guard set the field is writing its own text, so the text goes in without any
		// digit checks.
		if (txtDateField.guardSetValue) {
			super.insertString(offs, text, attributes);
			return;
		}

		// Selects a group first when the caret is at the start, so the position read next lies
		// inside a group.
		if (txtDateField.getCaretPosition() == 0)
			txtDateField.setFieldSelection();
		int currentPos = txtDateField.getCaretPosition();

		// result accumulates accepted characters and j counts them.
		char[] source = text.toCharArray();
		char[] result = new char[source.length];
		int j = 0;


		/*
		 * get the current value of the date field
		 */
		Calendar cal = txtDateField.getValue();
		// With no date yet, the calendar is asked to set and publish a selection, and the value is
		// read again so the checks below have a date to compare against.
		if (cal == null) {
			txtDateField.jCalendar.setSelectionAndNotify();
			cal = txtDateField.getValue();
		}
		// Only the first character is tested; a non-digit inserts an empty string, leaving the
		// text unchanged.
		if (!Character.isDigit(source[0])) {
			logger.trace("\t\tCharacter is NOT Digit " + source[0]);
			super.insertString(offs, new String(result, 0, 0), attributes);
			return;
		}

		/*
		 * numeric values
		 */
		int dayNo = txtDateField.getNumericValue(cal, txtDateField.day.getField());
		// monthNo is one less than the month read from the field, so month digits are combined
		// using monthNo+1 while getDayMax receives monthNo.
		int monthNo = txtDateField.getNumericValue(cal, txtDateField.month.getField()) - 1;
		int yearNo = txtDateField.getNumericValue(cal, txtDateField.year.getField());

		logger.trace("\t\t INSERT " + dayNo + "/" + monthNo + "/" + yearNo + " " + ABSDateUtils.formatSimpleDate(new java.sql.Date(cal.getTimeInMillis())) + " TEXT: " + txtDateField.getText());

		/*
		 * new characters inserted
		 */
		for (int i = 0; i < result.length; i++) {

			/*
			 * arrive between 2 groups
			 */
			if (isBetweenGroups(currentPos)) {
				logger.trace("\t\tarrive between groupChars (offset+length==currentPos=" + currentPos + ")");

					// The caret sits just past the selected group, so it steps one position
					// forward and reselects, and offs follows the new caret.
					moveNextPosition();
					currentPos = txtDateField.getCaretPosition();
					txtDateField.setFieldSelection();
					offs = currentPos;

			}

			/*
			 * Months
			 */
			if (txtDateField.month.getField() == txtDateField.selectMonthDayYear) {
				logger.trace("\t\tMONTH " + isFirstDigit(currentPos));
				int maxVal = 12; // this is the maximum month to insert (months)
				/* if the Cursor is in the first position highlighted */
				if (isFirstDigit(currentPos)) {
					logger.trace("\t\tFIRST." + "newNumber=" + source[i] + " monthNo+1=" + (monthNo+1));

					/* discard invalid characters */
					if (!ABSCalendarModel.isValidFirstDigit(source[i] - '0', maxVal))
						return;
					// The typed digit becomes the tens and the current month's second digit the
					// units; if that exceeds 12 (say 1 typed with a units value of 5 gives 15),
					// both digits are replaced by the typed digit and '0', giving 10.
					int newNumber = (source[i] - '0') * 10 + ABSCalendarModel.secDigit2(monthNo+1);
					if (newNumber > maxVal) {
						/* replace both digits: typed digit followed by 0 */
						remove(currentPos, 2);
						logger.trace("\t\tremove from M1 pos: " + currentPos);
						char[] result2 = new char[2];

						result2[j++] = source[i];
						result2[j++] = '0';
						super.insertString(offs, new String(result2, 0, j), attributes);
						/*
						 * set cursor back to the highlighted field
						 */
						txtDateField.setCaretPosition(txtDateField.getCaretPosition() - 1);
						return;
					}
				}
				/* if the Cursor is in the second position highlighted */
				else {
					int newNumber = ABSCalendarModel.firstDigit2(monthNo+1)*10+ (source[i] - '0');
					// Tens and typed units form the month; 0 or anything above 12 (tens 1, typed 3
					// gives 13) beeps and leaves the text alone.
					if (newNumber == 0 || newNumber > maxVal) { 
						try {
							Toolkit.getDefaultToolkit().beep();
						} catch (Exception e) {
						}

						logger.trace("\t\tinvalid input newNumber=" + newNumber + " maxVal=" + maxVal);
						return;
					}
				}
			}

			/*
			 * DAY
			 */

			if (txtDateField.day.getField() == txtDateField.selectMonthDayYear) {

				logger.trace("\t\tDAY " + isFirstDigit(currentPos));

				// Largest day for the field's current year and month; the first digit itself is
				// only checked against 31.
				int dayMax = ABSCalendarModel.getDayMax(yearNo, monthNo);

				/* if the Cursor is in the first position highlighted */
				if (isFirstDigit(currentPos)) {
					/* discard invalid characters */
					if (!ABSCalendarModel.isValidFirstDigit(source[i] - '0', 31))
						return;
					int newNumber = (source[i] - '0') * 10 + ABSCalendarModel.secDigit2(dayNo);
					if (newNumber > dayMax) {
						/* replace both digits: typed digit followed by 0 */
						remove(currentPos, 2);
						logger.trace("\t\tremove from D1 pos: " + currentPos);
						char[] result2 = new char[2];

						result2[j++] = source[i];
						result2[j++] = '0';
						super.insertString(offs, new String(result2, 0, j), attributes);
						/*
						 * set cursor back to the highlighted field
						 */
						txtDateField.setCaretPosition(txtDateField.getCaretPosition() - 1);
						logger.trace("\t\tnumber too big " + newNumber + " truncate second:");
						return;
					}

				}
				/* if the Cursor is in the second position highlighted */
				else {
					int newNumber = ABSCalendarModel.firstDigit2(dayNo) *10+ (source[i] - '0');
					// A zero day is refused, while a value above dayMax is only logged and still
					// falls through to the overwrite.
					if (newNumber == 0) { 
						logger.trace("\t\tinvalid input newNumber=" + newNumber + " dayNo=" + dayNo + ", source[i]=" + source[i]);
						try {
							Toolkit.getDefaultToolkit().beep();
						} catch (Exception e) {
						}

						return;
					}
					if (newNumber > dayMax) { 
						logger.trace("\t\tinvalid input newNumber=" + newNumber + " dayMax=" + dayMax);
					}
				}
			}
			/*
			 * yearNo
			 */
			if (txtDateField.year.getField() == txtDateField.selectMonthDayYear) {
				logger.trace("\t\tYEAR " + isFirstDigit(currentPos));

				if (isFirstDigit(currentPos)) {
					// Only 1 or 2 may start a year; they write "19" or "20" over the first two
					// digits.
					int firstDigit = source[i] - '0';
					if (firstDigit != 1 && firstDigit != 2)
						return;
					remove(currentPos, 2);
					logger.trace("\t\tremove from Y1 pos: " + currentPos);
					char[] result2 = new char[2];

					result2[j++] = source[i];
					if (firstDigit == 1)
						result2[j++] = '9';
					else
						result2[j++] = '0';
					super.insertString(offs, new String(result2, 0, j), attributes);
					/*
					 * set cursor back to the highlighted field
					 */
					txtDateField.setCaretPosition(txtDateField.getCaretPosition() - 1);
					return;
				} else if (isSecondDigit(currentPos)) {
					int firstDigit = ABSCalendarModel.firstDigit4(yearNo);
					int secondDigit = source[i] - '0';
					logger.trace("\t\tfirst-second " + firstDigit + "-" + secondDigit);
					// The second year digit must match the first: 9 after 1, 0 after 2.
					if ((firstDigit == 1 && secondDigit != 9) || (firstDigit == 2 && secondDigit != 0)) {
						try {
							Toolkit.getDefaultToolkit().beep();
						} catch (Exception e) {
						}
						return;
					}
				}
			}

			// Overwrite mode: one character is removed at the caret before inserting, keeping the
			// text length fixed.
			remove(currentPos, 1);
			logger.trace("\t\tremove from pos: " + currentPos);

			result[j++] = source[i];
			logger.trace("\t\tsuper.insertString " + result[j - 1]);
			/*
			 * insert
			 */
			super.insertString(offs, new String(result, 0, j), attributes);
		}
	}

	void moveNextPosition() {
		try {
		// Wraps to the start after the last position, e.g. 10 columns and caret at 10 gives 0; any
		// exception from setCaretPosition is swallowed.
		int pos = (txtDateField.getCaretPosition() + 1) % (txtDateField.getColumns() + 1);
		logger.trace("\t\tmoveNextPosition pos: " + pos);
		txtDateField.setCaretPosition(pos);
		}catch(Exception e) {}
	}

	boolean isBetweenGroups(int currentPos) {
		// True when the caret sits exactly at the end of the selected group.
		return currentPos == txtDateField.getOffsetSelected() + txtDateField.getLengthSelected();
	}

	boolean isFirstDigit(int currentPos) {
		return currentPos == txtDateField.getOffsetSelected();
	}

	boolean isSecondDigit(int currentPos) {
		return currentPos == txtDateField.getOffsetSelected() + 1;
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		logger.trace("\t\tremove guardRemove=" + txtDateField.guardRemove + " offs=" + offs + " len="+len);
		// While guardRemove is set, the removals issued by insertString are also skipped, so its
		// inserts add text without deleting.
		if (txtDateField.guardRemove)
			return;
		super.remove(offs, len);
	}

	/**
	 * Rejects paste shortcuts (Ctrl+V and Shift+Insert).
	 * 
	 * @param e
	 * @return
	 */
	public boolean isKeyValid(KeyEvent e) {

		// Returns false for Ctrl+V or Shift+Insert and true for every other key.
		if ((e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) || (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_INSERT)) {
			return false;
		}

		return true;
	}
}
