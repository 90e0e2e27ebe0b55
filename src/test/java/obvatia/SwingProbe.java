package obvatia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the windows and components a program shows, and works them as a user would.
 */
public final class SwingProbe
{
  private SwingProbe()
  {
  }

  /** Waits (up to 20 s) for a showing window of the type. */
  public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException
  {
    // 200 tries of 100 ms give the 20 s limit; the first matching window found wins.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("No " + type.getSimpleName() + " shown");
  }

  /** Waits for a shown message dialog and returns its message. */
  public static JOptionPane waitForMessage() throws InterruptedException
  {
    // Same 20 s limit; any showing dialog holding a JOptionPane counts, and its first pane is
    // returned.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
        {
          List<JOptionPane> panes = find((JDialog) w, JOptionPane.class);
          if (!panes.isEmpty())
            return panes.get(0);
        }
      Thread.sleep(100);
    }
    throw new AssertionError("No message shown");
  }

  /** Closes the message dialog with its first button. */
  public static void close(JOptionPane pane) throws Exception
  {
    // The window is taken before the click, while the pane still sits in its dialog.
    Window w = SwingUtilities.getWindowAncestor(pane);
    // The first button in component order gets the click, on the event thread as Swing requires.
    SwingUtilities.invokeAndWait(() -> find(pane, AbstractButton.class).get(0).doClick());
    // Waits up to 5 s (100 × 50 ms) for the dialog to go, and returns without failing if it stays.
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
  }

  /** Closes the message dialog with its window's close box, as no answer. */
  public static void closeWindow(JOptionPane pane) throws Exception
  {
    Window w = SwingUtilities.getWindowAncestor(pane);
    // The same event the close box sends; the dialog's own closing handling decides the answer.
    SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
  }

  /** The components of the type inside the container, in order. */
  public static <T> List<T> find(Container c, Class<T> type)
  {
    List<T> result = new ArrayList<T>();
    // Depth-first: a match is listed before any matches inside it.
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        result.add(type.cast(child));
      if (child instanceof Container)
        result.addAll(find((Container) child, type));
    }
    return result;
  }

  /** Clicks the button later on the event thread, as a user's click comes. */
  public static void click(AbstractButton button)
  {
    // invokeLater, not invokeAndWait, so a modal dialog that the click opens does not block the
    // test thread.
    SwingUtilities.invokeLater(button::doClick);
  }
}
