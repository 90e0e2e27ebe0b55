package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JScanButton;
import obvatia.swing.JABSNumberTextField;

/** Assembling an OR pack in the back office (nothing opens the dialog: the test does). */
public class AssembleORPackScanDlgTest
{
  private AssembleORPackScanDlg dlg;
  private JABSNumberTextField quantity;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The pack ORP15650 (its contents: 2 swabs, not ID-coded) shown for assembly. */
  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    UniqueItemScanInfo pack = (UniqueItemScanInfo) ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(15650,
        UniqueItemScanInfo.class);
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame();
      try
      {
        dlg = new AssembleORPackScanDlg(null, frame);
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      frame.add(dlg);
      frame.pack();
      frame.setVisible(true);
      dlg.setPack(pack);
      quantity = SwingProbe.find(dlg, JABSNumberTextField.class).get(0);
    });
  }

  private void confirm(String qty) throws Exception
  {
    SwingUtilities.invokeLater(() -> {
      quantity.setText(qty);
      quantity.postActionEvent();
      for (JScanButton b : SwingProbe.find(dlg, JScanButton.class))
        if (b.getText().contains("Confirm") && b.isEnabled())
          b.doClick();
    });
  }

  private static List<UniqueORPackContents> contents() throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, UniqueORPackContents.class);
  }

  @Test
  public void theLastLineAssembledLoadsThePack() throws Exception
  {
    open();
    confirm("2");
    for (int i = 0; i < 100 && contents().isEmpty(); i++)
      Thread.sleep(50);
    assertEquals(2, contents().get(0).getQtyNonUnique());
    assertEquals("SWAB", contents().get(0).getProduct().getCode());
    UniqueItemScanInfo pack = (UniqueItemScanInfo) ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(15650,
        UniqueItemScanInfo.class);
    assertEquals("OR pack assembled", pack.getStayDescription());
  }

  @Test
  public void moreThanTheLineNeedsIsRefused() throws Exception
  {
    open();
    confirm("3");
    JOptionPane pane = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(pane.getMessage()).contains("more than the pack needs"));
    SwingProbe.close(pane);
    assertTrue(contents().isEmpty());
  }
}
