/*
 * Gives the bold and plain Dialog fonts of the info panel's labels and the panel's size. Each call
 * builds a new Font or Dimension.
 */
package obvatia.scan.multiread.view.infopanel;

import java.awt.Dimension;
import java.awt.Font;

/** Fonts and size of the multi-read info panel. */
class MultiReadLabelsFont
{
  Font getTagsScannedLabelFont()
  {
    return new Font("Dialog", Font.BOLD, 16);
  }

  Font getTagsScannedValueLabelFont()
  {
    return new Font("Dialog", Font.BOLD, 28);
  }

  Font getVitualTagsScannedLabelFont()
  {
    return new Font("Dialog", Font.PLAIN, 14);
  }

  Font getreaderStatusFont()
  {
    return new Font("Dialog", Font.BOLD, 16);
  }

  /**
   * 300 pixels wide by 110 high.
   */
  Dimension getReaderScanInfoPanelDimension()
  {
    return new Dimension(300, 110);
  }
}
