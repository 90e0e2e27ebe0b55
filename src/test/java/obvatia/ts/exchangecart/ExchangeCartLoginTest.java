/*
 * Each login test hands a program's class and its main to LoginNewTSProbe, which checks that the
 * licence refuses the login. The last test builds the packing program behind its login with
 * ExchangeCartProbe. It then calls the login screen's openApplication and answers the refusal
 * message. Every window is disposed after each test.
 */
package obvatia.ts.exchangecart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.ts.exchangecart.cleancount.TSAppExchangeCartCleanReturn;
import obvatia.ts.exchangecart.manualcount.TSAppExchangeCartManualCount;
import obvatia.ts.exchangecart.packing.TSAppExchangeCartPacking;
import obvatia.ts.newts.LoginNewTSProbe;

/** The exchange-cart programs' logins: the licence refuses the login, and the EXCHANGECARTS module is refused behind it. */
public class ExchangeCartLoginTest
{
  @After
  public void tearDown() throws Exception
  {
    ExchangeCartProbe.closeWindows();
  }

  @Test
  public void manualCountLoginIsRefusedByTheLicence() throws Exception
  {
    LoginNewTSProbe.startAndCheckLogin(TSAppExchangeCartManualCount.class,
        () -> TSAppExchangeCartManualCount.main(new String[0]));
  }

  @Test
  public void cleanReturnLoginIsRefusedByTheLicence() throws Exception
  {
    LoginNewTSProbe.startAndCheckLogin(TSAppExchangeCartCleanReturn.class,
        () -> TSAppExchangeCartCleanReturn.main(new String[0]));
  }

  @Test
  public void packingLoginIsRefusedByTheLicence() throws Exception
  {
    LoginNewTSProbe.startAndCheckLogin(TSAppExchangeCartPacking.class, () -> TSAppExchangeCartPacking.main(new String[0]));
  }

  @Test
  public void behindTheLoginTheExchangeCartsModuleIsRefused() throws Exception
  {
    TSAppExchangeCart app = ExchangeCartProbe.start(TSAppExchangeCartPacking::new);
    boolean[] opened = {true};
    // openApplication runs off the test thread because it blocks on its modal message. opened
    // starts true, so only a false return passes.
    Thread t = new Thread(() -> opened[0] = ((ScreenLoginExchangeCart) app.getScreen(1)).openApplication());
    t.start();
    JOptionPane message = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(message.getMessage()).startsWith("Exchange carts are not licensed for plant"));
    SwingProbe.close(message);
    // Waits at most 5 s for openApplication to return after the message is closed.
    t.join(5000);
    assertFalse(opened[0]);
  }
}
