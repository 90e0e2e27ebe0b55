package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;
import obvatia.proxy.ProxyAppServer;
import obvatia.ts.EntityFileldTS;

/** The soil receiving program behind the login: select a batch, create one, receive soil per client. */
public class TSAppSoilReceivingTest
{
  private TSAppSoilReceiving app;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (app != null)
        app.dispose();
    });
  }

  private void start() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    PWBSettings.batch = null;
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app = new TSAppSoilReceiving(null);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      app.complete();
      app.showScreen(1);
    });
  }

  /** Types the text on the frame's keypad into the field (null: the focused one). */
  private void type(EntityFileldTS field, String text) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (field != null)
        field.getLabelButton().doClick();
      app.getKeypad().setText(text);
      app.getKeypad().getButtonOk().doClick();
    });
  }

  private AbstractButton button(String text)
  {
    return SwingProbe.find(app.getCurrentScreen().getToolBar(), AbstractButton.class).stream()
        .filter(b -> text.equals(b.getText())).findFirst().get();
  }

  @Test
  public void batchOfTheWeekIsSelectedByItsNumber() throws Exception
  {
    start();
    ScreenSelectBatch screen = (ScreenSelectBatch) app.getCurrentScreen();
    type(screen.getTsDate(), "10062026");
    type(null, "31");
    assertEquals(3010, PWBSettings.batch.getID());
    assertTrue(button("Receive per client").isEnabled());
    assertTrue(button("Inscan bulk").isEnabled());
  }

  @Test
  public void createdBatchGetsTheNextNumberAndFreeColourOfTheWeekAndIsSelected() throws Exception
  {
    start();
    SwingUtilities.invokeAndWait(() -> button("Create batch").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenAddBatch);
    SwingUtilities.invokeAndWait(() -> button("OK").doClick());
    assertTrue(app.getCurrentScreen() instanceof ScreenSelectBatch);
    Batch batch = ProxyAppServer.getInstance().getPWBMgr(null).genericLoad(PWBSettings.batch.getID(), Batch.class);
    assertEquals(1, batch.getBatchNumber());
    assertEquals(3011, batch.getBatchColor().getID());
    assertEquals(0, batch.getStatus());
    assertFalse(ProxyAppServer.getInstance().getPWBMgr(null).isAddBatchLocked(null));
  }
}
