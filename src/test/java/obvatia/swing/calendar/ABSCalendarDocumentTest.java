package obvatia.swing.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Typing a date into the masked date field, digit by digit, over the month, day and year in turn. */
public class ABSCalendarDocumentTest
{
  @Test
  public void digitsOverwriteMonthDayAndYearAndAnInvalidMonthDigitIsRefused() throws Exception
  {
    Locale locale = Locale.getDefault();
    // The US locale fixes the mask as month/day/year. The old default is restored in finally so
    // other tests keep theirs.
    Locale.setDefault(Locale.US);
    try
    {
      String[] text = new String[2];
      // The field is built and typed on the event thread. Results leave through the array because
      // the lambda cannot assign locals.
      SwingUtilities.invokeAndWait(() -> {
        JABSBasicDateField field = new JABSBasicDateField();
        for (char c : "12252024".toCharArray())
          field.replaceSelection(String.valueOf(c));
        text[0] = field.getText();
        field.setCaretPosition(0);
        // Typing 3 over the month's first digit would make month 32, so the digit is refused and
        // the text stays "12/25/2024".
        field.replaceSelection("3");
        text[1] = field.getText();
      });
      assertEquals("12/25/2024", text[0]);
      assertEquals("12/25/2024", text[1]);
    }
    finally
    {
      Locale.setDefault(locale);
    }
  }
}
