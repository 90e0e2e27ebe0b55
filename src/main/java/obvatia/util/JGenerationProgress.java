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
 * Progress window of a long server process: shows the messages of its callback object; at the end it
 * tells its listeners and closes, or stays open with the error.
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
  private volatile boolean cancelled;
  private final JProgressBar subBar = new JProgressBar();

  public JGenerationProgress(String title, boolean indeterminate, boolean closeWhenFinished)
  {
    setTitle(title);
    this.closeWhenFinished = closeWhenFinished;
    bar.setIndeterminate(indeterminate);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(lblMessage, BorderLayout.NORTH);
    getContentPane().add(bar, BorderLayout.CENTER);
    javax.swing.JPanel south = new javax.swing.JPanel(new BorderLayout());
    javax.swing.JButton btnCancel = new obvatia.swing.button.JABSCancelButton(false);
    btnCancel.addActionListener(e -> cancelled = true);
    south.add(subBar, BorderLayout.CENTER);
    south.add(btnCancel, BorderLayout.EAST);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  /** The process starts: the listeners are told. */
  public void startProcess()
  {
    for (ABSProcessListener l : listeners)
      l.processStarted();
  }

  /** The process has that many steps (the bar stops being indeterminate). */
  public void setNoOfUnitsBar(int units)
  {
    SwingUtilities.invokeLater(() -> {
      bar.setIndeterminate(false);
      bar.setMaximum(units);
      bar.setValue(0);
    });
  }

  public void incrementBar()
  {
    SwingUtilities.invokeLater(() -> bar.setValue(bar.getValue() + 1));
  }

  /** The current step has that many parts, shown on the second bar. */
  public void setNoOfSubunitsBar(int units)
  {
    SwingUtilities.invokeLater(() -> {
      subBar.setMaximum(units);
      subBar.setValue(0);
    });
  }

  public void incrementSubUnitsBar()
  {
    SwingUtilities.invokeLater(() -> subBar.setValue(subBar.getValue() + 1));
  }

  /** Whether the user pressed Cancel. */
  public boolean isProcessCancelled()
  {
    return cancelled;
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
