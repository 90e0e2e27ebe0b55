package obvatia.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/** A title label whose background fades from the title colour into the background of its container. */
public class JABSFaddingLabel extends JLabel
{
  private static final long serialVersionUID = 1L;

  private static final Color FADE_COLOR = new Color(153, 180, 209);

  static
  {
    // the font of the application's title labels, as the dialogs read it from the look and feel
    UIManager.put("ABSTitleLabel.font", new Font("Dialog", Font.BOLD, 18));
  }

  public JABSFaddingLabel()
  {
    setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
  }

  public JABSFaddingLabel(String text)
  {
    this();
    setText(text);
  }

  public JABSFaddingLabel(String text, java.awt.Font font)
  {
    this(text);
    setFont(font);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    Color end = getParent() == null ? getBackground() : getParent().getBackground();
    g2.setPaint(new GradientPaint(0, 0, FADE_COLOR, getWidth(), 0, end));
    g2.fillRect(0, 0, getWidth(), getHeight());
    g2.dispose();
    super.paintComponent(g);
  }
}
