/*
 * Holds constants for the colours, fonts and sizes of the new-style touchscreen components. The
 * private constructor keeps the class from being instantiated.
 */
package obvatia.ts.UI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/** Fonts, sizes and colours of the touchscreen UI components (same values as TSSettingsNewTS where both name one). */
public class TSSettingsUI
{
  /**
   * Line colour of the rounded borders of JABSRoundTextField and JABSRoundPasswordField.
   */
  public static final Color BORDER_COLOR = new Color(150, 160, 175);
  /**
   * Background of every ButtonTSUI, including the OK and Cancel buttons.
   */
  public static final Color COLOR_BACKGROUND = new Color(235, 240, 245);
  public static final Color COLOR_BTN_PRESSED_BACKGROUND = new Color(180, 200, 225);
  public static final Color COLOR_LIGHT_GREEN = new Color(200, 245, 200);
  public static final Color COLOR_LIGHT_RED = new Color(250, 200, 200);
  public static final Color LABEL_HEADER_COLOR = new Color(90, 90, 90);
  public static final Color TEXT_HEADER_COLOR = Color.BLACK;

  public static final Font COUNT_BUTTON_TEXT_FIELD = new Font("Dialog", Font.BOLD, 28);
  public static final Font LABEL_HEADER_FONT = new Font("Dialog", Font.PLAIN, 14);
  /**
   * Font of ToggleButtonTSUI and of ButtonTSUI menu buttons such as ButtonOkUI and ButtonCancelUI.
   */
  public static final Font MENU_FONT = new Font("Dialog", Font.BOLD, 16);
  public static final Font TEXTFIELD_LOGIN = new Font("Dialog", Font.PLAIN, 20);
  public static final Font TEXT_HEADER_FONT = new Font("Dialog", Font.BOLD, 18);
  public static final Font TITLED_BORDER_FONT = new Font("Dialog", Font.BOLD, 14);
  public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 24);

  public static final Dimension DIM_FILTER_BUTTON = new Dimension(180, 100);
  /**
   * Preferred size of a ButtonTSUI menu button. Its getPreferredSize widens this when the text
   * needs more room and keeps the 60-pixel height.
   */
  public static final Dimension DIM_MENU_BUTTON = new Dimension(150, 60);
  public static final Dimension DIM_MINIMUM_WINDOW = new Dimension(1024, 700);
  public static final Dimension DIM_WEIGHING_BUTTON = new Dimension(150, 60);

  private TSSettingsUI()
  {
  }
}
