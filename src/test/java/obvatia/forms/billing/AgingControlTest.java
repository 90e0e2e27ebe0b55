/*
 * Checks AgingControl two ways: populateAgeControls filling its text fields for customer 11001,
 * and the static getAmount for aging methods 1, 2 and 3. bucket offers an amount of 10.0 to each
 * age constant in order. It reports the first age whose result is the full amount, or "none".
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;

/** The aging footer of the customer's transactions and the aging buckets of the three aging methods. */
public class AgingControlTest
{
  private static Date daysAgo(int days)
  {
    // The long literal keeps days × 86400000 from overflowing int. A negative count gives a future
    // date, as used for a base date five days ahead.
    return new Date(System.currentTimeMillis() - days * 86400000L);
  }

  private static String bucket(int method, Date transactionDate, Date baseDate)
  {
    // The expected strings "0", "30", "60", "90" and "120" assume these are the constants' values.
    for (int age : new int[] { AgingControl.AGE_CURRENT, AgingControl.AGE_30, AgingControl.AGE_60, AgingControl.AGE_90,
        AgingControl.AGE_120 })
      if (AgingControl.getAmount(method, 10.0, transactionDate, baseDate, age) == 10.0)
        return String.valueOf(age);
    return "none";
  }

  @Test
  public void showsTheOpenAmountsOfTheCustomerPerAge() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    AgingControl aging = new AgingControl(null);
    aging.populateAgeControls(ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(11001, Customer.class));
    // Order: current, 30, 60, 90, 120 days, unapplied, total open.
    assertEquals(Arrays.asList("100.00", "0.00", "0.00", "0.00", "50.00", "30.00", "120.00"),
        Arrays.asList(aging.txtCurrent.getText(), aging.txt30Days.getText(), aging.txt60Days.getText(),
            aging.txt90Days.getText(), aging.txt120Days.getText(), aging.txtUnapplied.getText(), aging.txtTotalOpen.getText()));
  }

  @Test
  public void agesByDaysSinceTheTransaction()
  {
    // Method 1: 29 days falls in current, 45 days in 30, and 120 days in 120.
    assertEquals("0", bucket(1, daysAgo(29), null));
    assertEquals("30", bucket(1, daysAgo(45), null));
    assertEquals("120", bucket(1, daysAgo(120), null));
  }

  @Test
  public void agesByCalendarMonths()
  {
    Calendar cal = Calendar.getInstance();
    // Two months back on day 15 falls in bucket 30 under method 2, while today falls in current.
    cal.add(Calendar.MONTH, -2);
    cal.set(Calendar.DAY_OF_MONTH, 15);
    assertEquals("30", bucket(2, new Date(cal.getTimeInMillis()), null));
    assertEquals("0", bucket(2, daysAgo(0), null));
  }

  @Test
  public void agesByDaysPastTheDueDate()
  {
    // Method 3 with a transaction 60 days old: base date 5 days ahead gives current, 30 days ago
    // gives 30, and 31 days ago gives 60. With no base date, a 75-day-old transaction falls in 90.
    assertEquals("0", bucket(3, daysAgo(60), daysAgo(-5)));
    assertEquals("30", bucket(3, daysAgo(60), daysAgo(30)));
    assertEquals("60", bucket(3, daysAgo(60), daysAgo(31)));
    assertEquals("90", bucket(3, daysAgo(75), null));
  }
}
