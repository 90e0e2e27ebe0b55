/*
 * Places components on a GridBagLayout through a ladder of addComponent overloads. Each shorter
 * form fills in defaults (one cell, CENTER anchor, no fill, zero weights, the panel's insets) and
 * passes on toward the eleven-argument form, which alone builds the GridBagConstraints.
 * addFilledComponent and addAnchoredComponent are shortcuts that fix fill or anchor and leave the
 * other at its default. The panel also carries the dialog information it was built with, for
 * callers to read back.
 */
package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** A panel laid out on a grid: rows and columns count from 1, each component keeps the panel's insets unless given others. */
public class ABSGridBagPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * Shared Dimension constants, width then height in pixels; the panel itself never applies them,
   * callers set them on the components they add.
   */
  public static final Dimension TINY_FIELD = new Dimension(60, 25);
  public static final Dimension TINY_2_FIELD = new Dimension(40, 25);
  public static final Dimension SHORT_FIELD = new Dimension(80, 25);
  public static final Dimension SHORT_2_FIELD = new Dimension(100, 25);
  public static final Dimension SHORT_4_FIELD = new Dimension(120, 25);
  public static final Dimension SHORT_3_FIELD = new Dimension(100, 25);
  public static final Dimension MEDIUM_FIELD = new Dimension(150, 25);
  public static final Dimension MEDIUM_2_FIELD = new Dimension(200, 25);
  public static final Dimension MEDIUM_3_FIELD = new Dimension(250, 25);
  public static final Dimension MEDIUM_4_FIELD = new Dimension(180, 25);
  public static final Dimension LONG_FIELD = new Dimension(265, 25);
  public static final Dimension LONG_3_FIELD = new Dimension(250, 25);
  public static final Dimension LONG_4_FIELD = new Dimension(350, 25);
  /** A field or button large enough to touch. */
  public static final Dimension TOUCH_5_FIELD = new Dimension(150, 60);
  /** Buttons large enough to touch: wide (3) and narrow (4). */
  public static final Dimension TOUCH_3_FIELD = new Dimension(250, 60);
  public static final Dimension TOUCH_4_FIELD = new Dimension(120, 60);
  public static final Dimension LONG_2_FIELD = new Dimension(400, 25);
  public static final Dimension LONG_7_FIELD = new Dimension(500, 25);
  public static final Dimension LONG_6_FIELD = new Dimension(450, 25);
  public static final Dimension HUGE_4_FIELD = new Dimension(500, 200);
  public static final Dimension HUGE_FIELD = new Dimension(550, 200);

  /**
   * Margins used for every component added without its own Insets, so the panel keeps one spacing
   * unless a caller overrides it.
   */
  private final Insets insets;
  private final DTODialogInfo dialogInfo;

  public ABSGridBagPanel(DTODialogInfo dialogInfo)
  {
    // Two pixels on each side by default.
    this(dialogInfo, new Insets(2, 2, 2, 2));
  }

  public ABSGridBagPanel(DTODialogInfo dialogInfo, Insets insets)
  {
    // Every add below passes GridBagConstraints, which only this layout reads.
    super(new GridBagLayout());
    this.insets = insets;
    this.dialogInfo = dialogInfo;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public void addComponent(Component c, int row, int col)
  {
    // One cell wide and high, centered and not stretched.
    addComponent(c, row, col, 1, 1);
  }

  public void addComponent(Component c, int row, int col, int width, int height)
  {
    addComponent(c, row, col, width, height, GridBagConstraints.CENTER, GridBagConstraints.NONE);
  }

  public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill)
  {
    // Zero weights: the component gets no share of extra space when the panel grows.
    addComponent(c, row, col, width, height, anchor, fill, 0.0, 0.0, insets);
  }

  public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill,
      double weightx, double weighty)
  {
    addComponent(c, row, col, width, height, anchor, fill, weightx, weighty, insets);
  }

  public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill,
      Insets componentInsets)
  {
    addComponent(c, row, col, width, height, anchor, fill, 0.0, 0.0, componentInsets);
  }

  public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill,
      double weightx, double weighty, Insets componentInsets)
  {
    // Converts the 1-based row and column into GridBagLayout's 0-based gridx and gridy, column
    // first; row 2, col 3 lands at gridx 2, gridy 1.
    add(c, new GridBagConstraints(col - 1, row - 1, width, height, weightx, weighty, anchor, fill,
        componentInsets, 0, 0));
  }

  /** Adds the component filling its cell horizontally. */
  public void addFilledComponent(Component c, int row, int col)
  {
    // Stretches across the cell's width only.
    addFilledComponent(c, row, col, GridBagConstraints.HORIZONTAL);
  }

  public void addFilledComponent(Component c, int row, int col, int fill)
  {
    addFilledComponent(c, row, col, 1, 1, fill);
  }

  public void addFilledComponent(Component c, int row, int col, int width, int height, int fill)
  {
    // Fill without weights stretches the component to its cell, but the cell does not widen when
    // the panel grows.
    addComponent(c, row, col, width, height, GridBagConstraints.CENTER, fill);
  }

  public void addAnchoredComponent(Component c, int row, int col, int anchor)
  {
    addAnchoredComponent(c, row, col, 1, 1, anchor);
  }

  public void addAnchoredComponent(Component c, int row, int col, int width, int height, int anchor)
  {
    // Anchor only: the component keeps its preferred size and sits at the given side or corner of
    // its cell.
    addComponent(c, row, col, width, height, anchor, GridBagConstraints.NONE);
  }

  public static final Dimension TOUCH_FIELD = new Dimension(45, 45);
}
