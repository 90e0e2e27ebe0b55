/*
 * Shows the routes a RouteTS field offers for one driving day, a customer and a type of
 * merchandise, with a footer to step through the days. The rows come from routeTS.getAllRoutes,
 * not from the search criteria. createAddFooterPanel creates the resource bundle, the two arrow
 * buttons and the day field. The constructor, setRouteDay and setDayEnabled all use them, so that
 * method must have run first. Each day change updates the day field and reloads through
 * populate(null).
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.ts.fields.RouteTS;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.DateFormatSymbols;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to choose a route of the RouteTS field: the active routes of a driving day (or of
 * all days) that stop at the customer, for the type of merchandise.
 */
public class DialogFindRoute extends DialogFind
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private transient RouteTS routeTS;
  /**
   * Driving day 1 to 7, or -1 for all days.
   */
  private int routeDay;
  private transient Customer customer;
  private int typeOfMerchandise;
  private ButtonTS btnPrevious;
  private ButtonTS btnNext;
  private TextFieldTS txtDay;

  public DialogFindRoute(DTODialogInfo dialogInfo, Frame parent, RouteTS routeTS, int routeDay, Customer customer,
      int typeOfMerchandise)
  {
    super(dialogInfo, parent, 255);
    this.routeTS = routeTS;
    this.customer = customer;
    this.typeOfMerchandise = typeOfMerchandise;
    setTitleDialog(res.getString("Find_Route"));
    // The day buttons are enabled only when the caller passes -1, so a fixed day stays fixed;
    // setRouteDay then fills the day field and loads the list.
    setDayEnabled(routeDay == -1);
    setRouteDay(routeDay);
  }

  protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
  {
    // The search criteria are ignored; only the current day, customer and merchandise type select
    // the routes.
    return routeTS.getAllRoutes(routeDay, customer, typeOfMerchandise);
  }

  protected IABSTableModel createTableModel()
  {
    return new RouteTableModel();
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1, 300));
    tcm.addColumn(new TableColumn(2, 150));
    return tcm;
  }

  protected JPanel createAddFooterPanel()
  {
    res = ABSResourceBundle.getBundle("TSGeneral_Res");
    btnPrevious = new ButtonTS();
    btnPrevious.setText(res.getString("btnPrevious_Text"));
    btnPrevious.setPreferredSize(new Dimension(100, 55));
    btnPrevious.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveLeft.gif"));
    // Previous walks the cycle all days, 1, ..., 7 backwards: -1 wraps to 7 and 1 goes to -1,
    // while e.g. 3 becomes 2.
    btnPrevious.addActionListener(e -> setRouteDay(routeDay == -1 ? 7 : routeDay == 1 ? -1 : routeDay - 1));
    txtDay = new TextFieldTS();
    txtDay.setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
    txtDay.setEnabled(false);
    btnNext = new ButtonTS();
    btnNext.setText(res.getString("btnNext_Text"));
    btnNext.setPreferredSize(new Dimension(100, 55));
    btnNext.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveRight.gif"));
    // Next walks the same cycle forwards: 7 goes to -1 and -1 goes to 1, so pressing Next from 6
    // gives 7, then -1, then 1.
    btnNext.addActionListener(e -> setRouteDay(routeDay == 7 ? -1 : routeDay == -1 ? 1 : routeDay + 1));
    JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    footerPanel.add(btnPrevious);
    footerPanel.add(txtDay);
    footerPanel.add(btnNext);
    return footerPanel;
  }

  /** Shows the routes of the driving day (1 = Monday), -1 for all days. */
  public void setRouteDay(int routeDay)
  {
    this.routeDay = routeDay;
    // -1 shows the All_Days text; any other value shows the localized weekday name from dayName.
    txtDay.setText(routeDay == -1 ? res.getString("All_Days") : dayName(routeDay));
    populate(null);
  }

  /** Whether the operator may change the driving day. */
  public void setDayEnabled(boolean enabled)
  {
    btnPrevious.setEnabled(enabled);
    btnNext.setEnabled(enabled);
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
    populate(null);
  }

  private static String dayName(long absDay)
  {
    // getWeekdays is indexed from Calendar.SUNDAY = 1, so day % 7 + 1 maps 1 to index 2 (Monday)
    // and 7 to index 1 (Sunday); days 1 to 7 thus run Monday to Sunday.
    return new DateFormatSymbols().getWeekdays()[(int) (absDay % 7) + 1];
  }

  /** Rows: route number, description, driving day. */
  private static class RouteTableModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "Route" : column == 1 ? "Description" : "Day");
    }

    public Class<?> getColumnClass(int column)
    {
      return column == 0 ? Long.class : String.class;
    }

    public Object getValueAt(int row, int column)
    {
      Route route = (Route) getObjectAt(row);
      return column == 0 ? Long.valueOf(route.getRouteNumber())
          : column == 1 ? route.getDescription() : dayName(route.getDrivingDay().getID());
    }
  }
}
