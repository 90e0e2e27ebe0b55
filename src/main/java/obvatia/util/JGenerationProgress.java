package obvatia.util;

import obvatia.callback.CallbackObject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Window showing the progress messages of a long server process; tells its listeners when the
 * process starts and when it has ended, then closes.
 */
public class JGenerationProgress extends JDialog
{
  private static final long serialVersionUID = 1L;

  private JTextArea txtMessages = new JTextArea(10, 40);
  private transient CallbackObject callbackObject;
  private transient List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();

  public JGenerationProgress(String title, boolean showMessages, boolean cancelAllowed, boolean closeAtEnd,
      long timeout)
  {
    setTitle(title);
    txtMessages.setEditable(false);
    getContentPane().add(new JScrollPane(txtMessages), BorderLayout.CENTER);
  }

  public void addABSProcessListener(ABSProcessListener listener)
  {
    listeners.add(listener);
  }

  public void setCallbackObject(CallbackObject callbackObject)
  {
    this.callbackObject = callbackObject;
  }

  public CallbackObject getCallbackObject()
  {
    return callbackObject;
  }

  public void setMessage(final String message)
  {
    SwingUtilities.invokeLater(() -> txtMessages.append(message + "\n"));
  }

  public void startProcess()
  {
    SwingUtilities.invokeLater(() -> {
      for (ABSProcessListener l : listeners)
        l.processStarted();
    });
  }

  public void endProcess()
  {
    SwingUtilities.invokeLater(() -> {
      dispose();
      for (ABSProcessListener l : listeners)
        l.processFinished();
    });
  }
}
