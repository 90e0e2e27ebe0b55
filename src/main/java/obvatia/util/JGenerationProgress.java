package obvatia.util;

import obvatia.callback.CallbackObject;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress window of a long server process: shows the messages of its callback object; tells its listeners when the
 * process starts and ends, then closes, or stays open with the error.
 */
public class JGenerationProgress extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final JLabel lblMessage = new JLabel(" ");
  private final JProgressBar bar = new JProgressBar();
  private final List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();
  private final boolean closeWhenFinished;
  private CallbackObject callbackObject;
  private String errorMessage;
  private volatile boolean ended;

  public JGenerationProgress(String title, boolean indeterminate, boolean closeWhenFinished)
  {
    setTitle(title);
    this.closeWhenFinished = closeWhenFinished;
    bar.setIndeterminate(indeterminate);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(lblMessage, BorderLayout.NORTH);
    getContentPane().add(bar, BorderLayout.CENTER);
  }

  public JGenerationProgress(String title, boolean showMessages, boolean cancelAllowed, boolean closeAtEnd,
      long timeout)
  {
    this(title, true, closeAtEnd);
  }

  public void addABSProcessListener(ABSProcessListener l)
  {
    listeners.add(l);
  }

  public CallbackObject getCallbackObject()
  {
    return callbackObject;
  }

  public void setCallbackObject(CallbackObject callbackObject)
  {
    this.callbackObject = callbackObject;
  }

  public void setMessage(String message)
  {
    SwingUtilities.invokeLater(() -> lblMessage.setText(message));
  }

  public void setErrorMessage(String errorMessage)
  {
    this.errorMessage = errorMessage;
    setMessage(errorMessage);
  }

  public boolean isEnded()
  {
    return ended;
  }

  public void startProcess()
  {
    SwingUtilities.invokeLater(() -> {
      for (ABSProcessListener l : listeners)
        l.processStarted();
    });
  }

  /** Ends the process: the listeners are told, the window closes unless an error is to be read. */
  public void endProcess()
  {
    ended = true;
    for (ABSProcessListener l : listeners)
      l.processFinished();
    SwingUtilities.invokeLater(() -> {
      bar.setIndeterminate(false);
      bar.setValue(bar.getMaximum());
      if (closeWhenFinished && errorMessage == null)
        dispose();
    });
  }
}
