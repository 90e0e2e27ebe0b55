package obvatia.ts.exchangecart;

import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.scan.JIDCodeField;
import obvatia.ts.newts.KeypadNewTS;

/** Starts an exchange-cart program behind its login (as its login screen leaves it) and drives its screens. */
public final class ExchangeCartProbe
{
  private ExchangeCartProbe()
  {
  }

  /** Logged in, the program built as main does, its screens added as the login adds them and the first one shown. */
  public static <T extends TSAppExchangeCart> T start(Creator<T> create) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // A holder the lambda can write to.
    Object[] app = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        app[0] = create.create(null);
      }
      catch (Exception ex)
      {
        // Checked exceptions cannot leave the Runnable; invokeAndWait rethrows this one wrapped.
        throw new IllegalStateException(ex);
      }
      ScreenLoginExchangeCart login = (ScreenLoginExchangeCart) ((TSAppExchangeCart) app[0]).getScreen(1);
      // Screen 1 is the login; the screens are added before the first one is shown.
      login.addAllScreens();
      login.showFirstScreen();
    });
    @SuppressWarnings("unchecked")
    T t = (T) app[0];
    return t;
  }

  /** A program's constructor. */
  public interface Creator<T>
  {
    T create(DTODialogInfo dialogInfo) throws Exception;
  }

  /** Scans the code in the screen's ID-code field (later on the event thread, as a reader's scan comes). */
  public static void scan(Container screen, String code) throws Exception
  {
    // invokeLater returns at once, so a modal message the scan opens does not hold the test
    // thread.
    SwingUtilities.invokeLater(() -> {
      JIDCodeField field = SwingProbe.find(screen, JIDCodeField.class).get(0);
      field.setText(code);
      // Fires the field's action listeners, as Enter would.
      field.postActionEvent();
    });
    idle();
  }

  /** Enters the count on the keypad and presses its Count key. */
  public static void count(Container screen, String count) throws Exception
  {
    // The keypad takes the text as typed, expressions such as "7+3" included.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(screen, KeypadNewTS.class).get(0).setStrValue(count));
    SwingProbe.click(button(screen, "Count"));
    idle();
  }

  public static AbstractButton button(Container c, String text)
  {
    // Exact text match; no match throws NoSuchElementException.
    return SwingProbe.find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  /** Whether a text field of the screen shows the text. */
  public static boolean shows(Container c, String text)
  {
    return SwingProbe.find(c, JTextComponent.class).stream().anyMatch(f -> f.getText() != null && f.getText().contains(text));
  }

  /** Waits (up to 10 s) until the condition holds, as a read of the multi-read reader ends in the background. */
  public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception
  {
    // 200 × 50 ms = 10 s; a timeout does not fail here, the caller's assert does.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    idle();
  }

  public static void idle() throws Exception
  {
    // The sleep lets background work post its updates; the empty task then waits for everything
    // queued before it.
    Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {
    });
  }

  /** Waits for the report the report-server stand-in writes and returns its text. */
  public static String waitForReport(String name) throws Exception
  {
    File folder = new File(System.getProperty("abs.home"), "reports");
    // 100 × 100 ms = 10 s; listFiles gives null while the folder does not exist.
    for (int i = 0; i < 100; i++)
    {
      File[] files = folder.listFiles((d, n) -> n.contains(name));
      if (files != null && files.length > 0)
        return new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "UTF-8");
      Thread.sleep(100);
    }
    throw new AssertionError("No report " + name);
  }

  public static void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        w.dispose();
    });
  }
}
