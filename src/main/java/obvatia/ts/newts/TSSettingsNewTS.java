/*
 * Holds the shared look of the new-style touchscreen screens as static constants: colours, fonts
 * and component sizes that the screen classes read directly. For example, TABLE_FONT is used by
 * the table and its cell renderer, and TITLED_BORDER_FONT and FONT_TEXT by the weight field.
 */
package obvatia.ts.newts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/** Fonts, sizes and colours of the new-style touchscreen screens. */
public class TSSettingsNewTS
{
  /**
   * Colours are given as red, green and blue components from 0 to 255; Color.WHITE and Color.BLACK
   * are the library's own constants.
   */
  public static final Color COLOR_BACKGROUND = new Color(235, 240, 245);
  public static final Color COLOR_BTN_PRESSED_BACKGROUND = new Color(180, 200, 225);
  public static final Color COLOR_FIELD_ENABLED = Color.WHITE;
  public static final Color COLOR_LIGHT_GREEN = new Color(200, 245, 200);
  public static final Color COLOR_LIGHT_RED = new Color(250, 200, 200);
  public static final Color BOX_BUTTON_YELLOW = new Color(255, 240, 150);
  public static final Color LABEL_HEADER_COLOR = new Color(90, 90, 90);
  public static final Color TEXT_HEADER_COLOR = Color.BLACK;

  /**
   * Every font uses the logical family Dialog, which the Java runtime maps to an installed font.
   * The last argument is the point size, so TITLE_FONT at 24 is the largest here, and the header
   * and titled border fonts at 14 are the smallest.
   */
  public static final Font BUTTON_LOGIN = new Font("Dialog", Font.BOLD, 18);
  public static final Font FONT_TEXT = new Font("Dialog", Font.PLAIN, 18);
  public static final Font LABEL_BOX = new Font("Dialog", Font.BOLD, 16);
  public static final Font LABEL_HEADER_FONT = new Font("Dialog", Font.PLAIN, 14);
  public static final Font LABEL_LOGIN = new Font("Dialog", Font.BOLD, 20);
  public static final Font MENU_FONT = new Font("Dialog", Font.BOLD, 16);
  public static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 16);
  public static final Font TEXTFIELD_LOGIN = new Font("Dialog", Font.PLAIN, 20);
  public static final Font TEXT_HEADER_FONT = new Font("Dialog", Font.BOLD, 18);
  public static final Font TITLED_BORDER_FONT = new Font("Dialog", Font.BOLD, 14);
  public static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 24);

  /**
   * Each Dimension is a width, then a height, in pixels; for example DIM_TABLE is 800 wide and 350
   * high.
   */
  public static final Dimension DIM_CUSTOMER_TEXT = new Dimension(400, 40);
  public static final Dimension DIM_DAY_FIELD = new Dimension(150, 40);
  public static final Dimension DIM_FOOTER_FIELD = new Dimension(120, 40);
  public static final Dimension DIM_MENU_BUTTON = new Dimension(150, 60);
  public static final Dimension DIM_TABLE = new Dimension(800, 350);
  public static final Dimension DIM_TOOLBAR_BUTTONS = new Dimension(100, 60);
  public static final Dimension DIM_TXT_LOGIN = new Dimension(300, 45);

  /**
   * The private constructor keeps the class from being instantiated, as it only holds constants.
   */
  private TSSettingsNewTS()
  {
  }
}
