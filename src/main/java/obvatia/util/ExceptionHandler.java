package obvatia.util;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Logs errors and shows them to the user over the application's frame. */
public class ExceptionHandler
{
  private static final Logger logger = LogManager.getLogger();

  private static Frame parentFrame;

  private ExceptionHandler()
  {
  }

  public static void setParentFrame(Frame frame)
  {
    parentFrame = frame;
  }

  /** Logs the error and shows its message. */
  public static void handle(Throwable t)
  {
    handleWithDialog(t, null);
  }

  /** Logs the error and shows msg. */
  public static void handle(Throwable t, String msg)
  {
    handleWithDialog(t, msg);
  }

  /** Logs the error and shows msg, or the error's own message when msg is empty. */
  public static void handleWithDialog(Throwable t, String msg)
  {
    String text = msg == null || msg.trim().length() == 0 ? t.getMessage() : msg;
    if (text == null || text.trim().length() == 0)
      text = t.toString();
    logger.error(text, t);
    if (!GraphicsEnvironment.isHeadless())
      JOptionPane.showMessageDialog(parentFrame, text, UIManager.getString("OptionPane.messageDialogTitle"),
          JOptionPane.ERROR_MESSAGE);
  }

  /** Logs the error, and shows the message when asked to. */
  public static void handle(Throwable t, String msg, boolean showDialog)
  {
    if (showDialog)
      handleWithDialog(t, msg);
    else
      handleWithLogOnly(t, msg);
  }

  /** Logs the error and shows msg over the parent. */
  public static void handleWithDialog(Throwable t, String msg, java.awt.Component parent)
  {
    String text = msg == null || msg.trim().length() == 0 ? t.getMessage() : msg;
    logger.error(text, t);
    if (!GraphicsEnvironment.isHeadless())
      JOptionPane.showMessageDialog(parent, text == null ? t.toString() : text,
          UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.ERROR_MESSAGE);
  }

  public static void handleWithLogOnly(Throwable t, String msg)
  {
    logger.error(msg, t);
  }

  public static void addToLog(String msg)
  {
    logger.warn(msg);
  }

  /** Writes the message to the log only (no dialog). */
  public static void addToLogNoDialogMessage(String msg)
  {
    logger.warn(msg);
  }
}
