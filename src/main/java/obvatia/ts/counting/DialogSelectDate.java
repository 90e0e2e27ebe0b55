/*
 * Modal dialog that shows a customer, department and distribution point and lets the user settle
 * on a delivery date, reporting the choice to registered SelectedItemListeners when OK is pressed.
 * The earlier and later buttons walk day by day to the previous or next date marked 1 in the visit
 * scheme. loadDeliveryScheme computes that scheme through JABSDateFieldDelivery once per calendar
 * year and caches it until initFields runs again. The calendar button, placed only in the general
 * layout, accepts any date picked in a ChooseDatePanel without checking the scheme. Constructors
 * run initialize, jbInit, the three setters and then initFields in that order, because each step
 * needs the components or the customer prepared by the one before. Cancel and closing the window
 * dispose the dialog without notifying listeners.
 */
package obvatia.ts.counting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.forms.JABSDialog;
import obvatia.forms.customer.JABSDateFieldDelivery;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ButtonCalendar;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonEarlier;
import obvatia.ts.ButtonLater;
import obvatia.ts.ButtonOk;
import obvatia.ts.ChooseDatePanel;
import obvatia.ts.SelectedItemEvent;
import obvatia.ts.SelectedItemListener;
import obvatia.ts.TSSettings;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Acts as the single ActionListener for all five buttons; actionPerformed tells them apart by the
 * class of the event source.
 */
public class DialogSelectDate extends JABSDialog implements ActionListener
{
  private ABSResourceBundle res;
  private ChooseDatePanel chooseDatePanel;
  private ButtonEarlier btnEarlier;
  private ButtonLater btnLater;
  private ButtonCalendar btnCalendar;
  private ButtonCancel btnCancel;
  private ButtonOk btnOK;
  /**
   * Read-only display fields filled by setCustomer, setDepartment and setDistrPoint as "number |
   * description", or with question marks when the value is null.
   */
  private JABSRedisplayField customerInfo, departmentInfo, distrPointInfo;
  private JLabel labelCustomer, labelDepartment, labeldistrPoint, labelDate;
  private JABSRedisplayField dateInfo, dayInfo;
  private Customer customer;
  private Department department;
  private DistributionPoint distrPoint;
  private DateFormat dateFormat;
  /**
   * Holds DateFormatSymbols weekdays, indexed directly by Calendar.DAY_OF_WEEK (1 for Sunday
   * through 7 for Saturday); index 0 is not used.
   */
  private String[] dayNames;
  private Calendar calendar;
  /**
   * The date shown in dateInfo and dayInfo; it is the starting point for every earlier/later step
   * and the value passed to listeners on OK.
   */
  private Date currentDeliveryDate;
  /**
   * Passed to every calculateVisitScheme call and cleared together with the scheme cache in
   * initFields.
   */
  private HashMap departmentNbDays = new HashMap();
  /**
   * Cache from calendar year (autoboxed Integer) to that year's visit scheme. Because the key
   * holds only the year, schemes built for a previous customer stay in use until initFields clears
   * the cache.
   */
  private HashMap customerAndDepartmentVisitScheme = new HashMap();
  /**
   * Listeners are notified in registration order; addSelectedItemListener keeps duplicates out.
   */
  protected ArrayList selectedItemListeners = new ArrayList();
  private Component parent;
  private JLabel imageLabel;
  private JABSFaddingLabel titleLabel;
  /**
   * Read only by jbInit to choose the layout, so it must be set before jbInit runs; changing it
   * afterwards has no effect on the panel.
   */
  private int calledFromScreen;//contains the screen code from where the select date dialog was called
  
  /**
   * Layout selectors for the fromScreen argument; any other value leaves the panel without
   * components.
   */
  public static final int SCREEN_GENERAL = 0;
  public static final int SCREEN_CONTAINERSHIPPINGSCAN = 1;
  
  /**
   * Convenience constructor that always uses the general layout.
   */
  public DialogSelectDate(DTODialogInfo dialogInfo, Frame f, Customer customer, Department dep, DistributionPoint distrPoint)
  {
    this(dialogInfo, f, customer, dep, distrPoint, SCREEN_GENERAL);    
  }
  
  /**
   * Fields are assigned before initialize and jbInit because jbInit reads calledFromScreen, and
   * the setters later reassign them while also filling the display fields.
   */
  public DialogSelectDate(DTODialogInfo dialogInfo, Frame f, Customer customer, Department dep, DistributionPoint distrPoint,
                          int fromScreen)
  {
    super(dialogInfo, f);
    parent = f;
    calledFromScreen = fromScreen;
    this.customer = customer;
    department = dep;
    this.distrPoint = distrPoint;
    initialize();
    jbInit();
    // The customer must be set before initFields, because loadDeliveryScheme returns null without
    // a customer, and then every date counts as a non-delivery date.
    setCustomer(this.customer);
    setDepartment(department);    
    setDistrPoint(this.distrPoint);
    // Runs last so the first date search uses the customer, department and distribution point just
    // set.
    initFields();
    setTitle(res.getString("selectDate"));
    setLocationRelativeTo(f);
  }
  /**
   * Same sequence as the Frame constructor, but fixed to the general layout; the setters assign
   * the customer, department and distribution point fields.
   */
  public DialogSelectDate(DTODialogInfo dialogInfo, Dialog f, Customer customer, Department dep, DistributionPoint distrPoint)
  {
    super(dialogInfo, f);
    parent = f;
    calledFromScreen = SCREEN_GENERAL;
    initialize();
    jbInit();
    setCustomer(customer);
    setDepartment(dep);    
    setDistrPoint(distrPoint);
    initFields();
    setTitle(res.getString("selectDate"));
    setLocationRelativeTo(f);
  }
  /**
   * Creates every component and the resource bundle; it must precede jbInit, which adds these
   * components, and the setters, which write into the info fields.
   */
  private void initialize()
  {
    res = ABSResourceBundle.getBundle("TSGeneral_Res");
    dateFormat = ABSDateUtils.getDefaultDateFormat();
    calendar = ABSCalendar.getInstance();
    dayNames  = new String[7];
    // Replaces the array created on the previous line; getWeekdays returns eight entries so
    // Calendar.DAY_OF_WEEK values index it directly.
    dayNames = new DateFormatSymbols().getWeekdays();
    
    btnEarlier = new ButtonEarlier();
    btnEarlier.addActionListener(this);
    btnEarlier.setPreferredSize(new Dimension(100, 88));
    btnEarlier.setFont(TSSettings.BUTTON_BIG_FONT);

    
    btnLater = new ButtonLater();
    btnLater.addActionListener(this);
    btnLater.setPreferredSize(new Dimension(100, 88));
    btnLater.setFont(TSSettings.BUTTON_BIG_FONT);
    
    btnOK = new ButtonOk();
    btnOK.addActionListener(this);
    btnOK.setVerticalTextPosition(SwingConstants.BOTTOM);
    btnOK.setHorizontalTextPosition(SwingConstants.CENTER);
    btnOK.setPreferredSize(new Dimension(90, 70));
    btnOK.setMinimumSize(new Dimension(90, 70));
    btnOK.setMaximumSize(new Dimension(90, 70));
    btnOK.setFont(TSSettings.BUTTON_BIG_FONT);
    
    btnCancel = new ButtonCancel();
    btnCancel.addActionListener(this);
    btnCancel.setAlignmentX((float) 0.5);
    btnCancel.setPreferredSize(new Dimension(90, 70));
    btnCancel.setMinimumSize(new Dimension(90, 70));
    btnCancel.setMaximumSize(new Dimension(90, 70));
    btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);

    btnCalendar = new ButtonCalendar();
    btnCalendar.addActionListener(this);
    btnCalendar.setAlignmentX((float) 0.5);
    btnCalendar.setPreferredSize(new Dimension(120, 88));
    btnCalendar.setMinimumSize(new Dimension(120, 88));
    btnCalendar.setMaximumSize(new Dimension(120, 88));
    btnCalendar.setFont(TSSettings.BUTTON_BIG_FONT);
    
    customerInfo = new JABSRedisplayField();
    customerInfo.setPreferredSize(new Dimension(300, 25));
    customerInfo.setBackground(getBackground());
    
    departmentInfo = new JABSRedisplayField();
    departmentInfo.setPreferredSize(new Dimension(300, 25));
    departmentInfo.setBackground(getBackground());
    
    distrPointInfo = new JABSRedisplayField();
    distrPointInfo.setPreferredSize(new Dimension(300, 25));
    distrPointInfo.setBackground(getBackground());
    
    dateInfo = new JABSRedisplayField();
    dateInfo.setPreferredSize(new Dimension(140, 40));
    dateInfo.setBackground(getBackground());

    dayInfo = new JABSRedisplayField();
    dayInfo.setPreferredSize(new Dimension(140, 40));
    dayInfo.setBackground(getBackground());
    
    labelCustomer = new JLabel(res.getString("txtCustomerForDep"), SwingConstants.LEFT);
    labelCustomer.setBackground(getBackground());
    labelCustomer.setLabelFor(customerInfo);
    labelCustomer.setFont(TSSettings.BUTTON_BIG_FONT);
    
    labelDepartment = new JLabel(res.getString("txtDep"), SwingConstants.LEFT);
    labelDepartment.setBackground(getBackground());
    labelDepartment.setLabelFor(departmentInfo);
    labelDepartment.setFont(TSSettings.BUTTON_BIG_FONT);
    
    labeldistrPoint = new JLabel(res.getString("labelConsPoint"), SwingConstants.LEFT);
    labeldistrPoint.setBackground(getBackground());
    labeldistrPoint.setLabelFor(distrPointInfo);
    labeldistrPoint.setFont(TSSettings.BUTTON_BIG_FONT);
    
    labelDate = new JLabel(res.getString("Date"), SwingConstants.LEFT);
    labelDate.setBackground(getBackground());
    labelDate.setFont(TSSettings.BUTTON_BIG_FONT);
  }
  
  /**
   * Resets the dialog to the delivery date on or before today: it starts from tomorrow and steps
   * back once. Example: if today is not a delivery day but three days ago was, the search checks
   * today, yesterday and the day before, then lands three days back.
   */
  public void initFields()
  {
    java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
    currentDeliveryDate = ABSDateUtils.getDatePlusDays(currentDate, 1);
    // Clearing both caches forces schemes to be recalculated for whatever customer, department and
    // distribution point are now set.
    customerAndDepartmentVisitScheme.clear();
    departmentNbDays.clear();
    navigate(false);
  }
  
  /**
   * Builds one of two layouts into a single grid-bag panel, then makes the dialog modal and packs
   * it to the preferred sizes set in initialize.
   */
  private void jbInit()
  {
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo(), new Insets(5, 5, 2, 2));
    titleLabel = new JABSFaddingLabel();
    titleLabel.setText(res.getString("selectDate"));
    
    //Prepare the panel for the 2 buttons
    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(btnOK);
    buttonBox.add(Box.createHorizontalStrut(6));
    buttonBox.add(btnCancel);
    buttonBox.add(Box.createHorizontalGlue());
    
    // Only the general layout places the customer, department and distribution point rows and the
    // calendar button.
    if(calledFromScreen == SCREEN_GENERAL)
      {
        int row = 1;
        panel.addFilledComponent(titleLabel,row++, 1, 6, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(labelCustomer, row, 1, 2, 1);
        panel.addFilledComponent(customerInfo, row++, 3, 3, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(labelDepartment, row, 1, 2, 1);
        panel.addFilledComponent(departmentInfo, row++, 3, 3, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(labeldistrPoint, row, 1, 2, 1);
        panel.addFilledComponent(distrPointInfo, row++, 3, 3, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(labelDate, row, 1, 1, 1);
        panel.addComponent(btnCalendar, row, 2, 1, 2);
        // The earlier, calendar and later buttons span two rows so that dateInfo and, on the next
        // row, dayInfo sit stacked between them.
        panel.addComponent(btnEarlier, row, 3, 1, 2);
        panel.addComponent(dateInfo, row, 4, 1, 1);
        panel.addComponent(btnLater, row++, 5, 1, 2);
        panel.addComponent(dayInfo, row++, 4, 1, 1);
        panel.addFilledComponent(buttonBox, row++, 1, 5, 1, GridBagConstraints.HORIZONTAL); 
        panel.addComponent(Box.createVerticalStrut(4), row++, 1, 4, 1);
        panel.addComponent(Box.createHorizontalStrut(1), 2, 6, 1, 8);
      }
      else if (calledFromScreen == SCREEN_CONTAINERSHIPPINGSCAN)
        { 
          jbInitForContainerShippingScan(panel, buttonBox);
        }  
    getContentPane().add(panel);
    setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/obvatia/icons/NewLook/abslogo.png")));
    // As a modal dialog, showing it blocks the caller until okAction or cancelAction disposes it.
    setModal(true);
    
     pack();
  }
  
/**
 * Put components to another location on the panel
 */  
  private void jbInitForContainerShippingScan(ABSGridBagPanel panel, Box buttonBox)
  {
    ImageIcon icon = null;
    try
    {
      // If loading the icon throws, the failure is only logged and the label is shown without an
      // image.
      icon = new ImageIcon(getClass().getResource("/obvatia/ts/icons/Warning.gif"));
    }catch (Exception ex)
    {
      ExceptionHandler.addToLog("Resource Warning.gif not found.");
    }
    
    imageLabel = new JLabel();
    imageLabel.setIcon(icon);
    imageLabel.setText("");
    
    JLabel warningLabel = new JLabel(res.getString("selectdate.packingnote.differentdates"));
    warningLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
    
    JLabel enterDataLabel = new JLabel(res.getString("selectdate.packingnote.choosedate"));
    enterDataLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    
    JLabel dayLabel = new JLabel(res.getString("selectdate.packingnote.delivday"));
    dayLabel.setFont(TSSettings.BUTTON_BIG_FONT);
    
    // Reuses the shared labelDate with different text for this layout.
    labelDate.setText(res.getString("selectdate.packingnote.delivdate"));
    
    int row = 1;
    int col1 = 1;
    int col2 = 2;
    int col3 = 3;
    int col4 = 4;
    int col5 = 5;
    int col6 = 6;
    
    panel.addFilledComponent(titleLabel,row++, col1, col6, 1, GridBagConstraints.HORIZONTAL);
    panel.addComponent(imageLabel, row, col1, 1, 1);
    panel.addFilledComponent(warningLabel, row++, col2, col5, 1, GridBagConstraints.HORIZONTAL);
    panel.addFilledComponent(enterDataLabel, row++, col2, col5, 1, GridBagConstraints.HORIZONTAL);
    panel.addComponent(btnEarlier, row, col2, 1, 2);
    panel.addComponent(labelDate, row, col3, 1, 1);
    panel.addComponent(dateInfo, row, col4, 1, 1);
    panel.addComponent(btnLater, row++, col5, 1, 2);
    panel.addComponent(dayLabel, row, col3, 1, 1);
    panel.addComponent(dayInfo, row++, col4, 1, 1);
    panel.addFilledComponent(buttonBox, row++, col1, col5, 1, GridBagConstraints.HORIZONTAL); 
    panel.addComponent(Box.createVerticalStrut(4), row++, 1, col5, 1);
    panel.addComponent(Box.createHorizontalStrut(1), col2, col6, 1, 8);
  }
  
  /**
   * Earlier and later step through the visit scheme; OK notifies listeners and closes; Cancel just
   * closes; Calendar opens a free date chooser.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof ButtonEarlier)
      navigate(false);
    else if (e.getSource() instanceof ButtonLater)
      navigate(true);
    else if (e.getSource() instanceof ButtonOk)
      okAction();
    else if (e.getSource() instanceof ButtonCancel)
      cancelAction();
    else if (e.getSource() instanceof ButtonCalendar)
      calendarAction();
  }
  
  /**
   * Turns the window close button into a cancel, so closing never fires the selected-item
   * listeners.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      cancelAction();
    super.processWindowEvent(e);
  }
  
  /**
   * The ChooseDatePanel is created once and reused, preselected with the current date each time.
   * showOptionDialog returns 0 only for OK; Cancel or closing the pane leaves the date unchanged.
   */
  private void calendarAction()
  {
    if(chooseDatePanel == null)
      chooseDatePanel = new ChooseDatePanel();
    chooseDatePanel.setSelectedDate(currentDeliveryDate);
    if(0 == JOptionPane.showOptionDialog(parent, chooseDatePanel, 
                                         res.getString("Choose_date"), JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.QUESTION_MESSAGE, null, null, null))
    {
      // The picked date is taken as is, even if the visit scheme has no delivery on it.
      currentDeliveryDate = chooseDatePanel.getSelectedDate();
      Calendar cal = ABSCalendar.getInstance();
      cal.setTime(currentDeliveryDate);
      dateInfo.setText(dateFormat.format(currentDeliveryDate));
      dayInfo.setText(dayNames[cal.get(Calendar.DAY_OF_WEEK)]);
    }
  }
  
  protected void okAction()
  {
   // Listeners are fired before dispose, so they can still query the dialog's getters.
   fireSelectedItemListeners(getCurrentDeliveryDate());
   this.dispose();
  }
  
  protected void cancelAction()
  {
    this.dispose();
  }
  
  /**
   * Moves to the adjacent delivery date in the chosen direction and refreshes both display fields;
   * when none is found within a year, the search methods fall back to today.
   */
  private void navigate(boolean later)
  {
    if(later)
      currentDeliveryDate = getNextDeliveryDate(currentDeliveryDate);
      else
        currentDeliveryDate = getPreviousDeliveryDate(currentDeliveryDate);
    Calendar cal = ABSCalendar.getInstance();
    cal.setTime(currentDeliveryDate);
    dateInfo.setText(dateFormat.format(currentDeliveryDate));
    dayInfo.setText(dayNames[cal.get(Calendar.DAY_OF_WEEK)]);
  }
  
  /**
   * Wraps the value in a SelectedItemEvent whose source is this dialog and calls each listener
   * synchronously.
   */
  private void fireSelectedItemListeners(Object obj)
  {
    SelectedItemEvent sie = new SelectedItemEvent(this, obj);
    Iterator it = selectedItemListeners.iterator();
    SelectedItemListener sil;
    while (it.hasNext())
    {
      sil = (SelectedItemListener) it.next();
      sil.itemSelected(sie);
    }
  }
  
  /**
   * Duplicates are detected with indexOf, so equals decides whether a listener is already
   * registered.
   */
  public void addSelectedItemListener(SelectedItemListener sil)
  {
    if (selectedItemListeners.indexOf(sil) == -1)
      selectedItemListeners.add(sil);
  }

  /**
   * Returns true as soon as any week from 1 to 54 has a positive entry for any of its seven days.
   * Null or empty maps give false; every week key must be present, or the cast list lookup fails.
   */
  private boolean isFilledCustomerVisitScheme(HashMap h)
  {
    boolean filled = false;
    if(h == null)
      return filled;
    if(!h.isEmpty())
    {
    	int deliveryType;
    	for(int crtWeek = 1; crtWeek <= 54; crtWeek++)
    		for(int crtDay = 1; crtDay <= 7; crtDay++)
    		{
    		  // The scheme maps an Integer week number to a list of seven Integers, position 0
    		  // being the first day of the week.
    		  deliveryType = ((Integer)(((ArrayList)h.get(crtWeek)).get(crtDay - 1))).intValue();
    		  if(deliveryType > 0)
    		  {
    	      	return true;
    		  }
    		}
    }
    return filled;
  }
  
  /**
   * Returns null only when no customer is set; otherwise it returns a scheme for the year,
   * computing it on a cache miss. A missing department or distribution point is passed on as -1.
   */
  private HashMap loadDeliveryScheme(int year)
  {
    if(customer == null)
      return null;
    HashMap h = (HashMap)customerAndDepartmentVisitScheme.get(year);
    if(h == null)
    { 
      h = JABSDateFieldDelivery.calculateVisitScheme(getDialogInfo(), 
                                                     year, 
                                                     customer,                                                                        
                                                     customer.getID(),
                                                     department != null ? department.getID() : -1L,
                                                     getDistrPoint() != null ? getDistrPoint().getID() : -1L,
                                                     null, 
                                                     -1, 
                                                     false, 
                                                     departmentNbDays, 
                                                     false,
                                                     false);
      // A null result is stored as an empty map, which isDeliveryDate treats as having no delivery
      // days, so the calculation is not repeated for that year until the cache is cleared.
      if(h == null)
        h = new HashMap();
    }
    customerAndDepartmentVisitScheme.put(year, h);
    return h;
  }
  
  /**
   * Scans forward one day at a time, from the day after aDate up to 365 days after it. Example: if
   * only Mondays are delivery days and aDate is a Friday, it checks Saturday, Sunday and Monday
   * and returns Monday.
   */
  public Date getNextDeliveryDate(Date aDate)
  {
    Date tomorrow = ABSDateUtils.getDatePlusDays(aDate, 1);
    Date maxDate = ABSDateUtils.getDatePlusDays(aDate, 365);
    // Each check may compute the next year's scheme when the scan crosses the year boundary,
    // because schemes are cached per calendar year.
    while(!isDeliveryDate(tomorrow))
    {
      if(ABSDateUtils.compareSQLDates(tomorrow, maxDate) >= 0)
        break;
      tomorrow = ABSDateUtils.getDatePlusDays(tomorrow, 1);
    }
    // Reaching the limit, even when the limit day is itself a delivery day, gives today's date
    // rather than aDate.
    return ABSDateUtils.compareSQLDates(tomorrow, maxDate) >= 0 ? 
      new java.sql.Date(System.currentTimeMillis()) : tomorrow;
  }
  
  /**
   * Mirror of getNextDeliveryDate: scans back from the day before aDate for at most 365 days, and
   * returns today's date if the limit is reached.
   */
  public Date getPreviousDeliveryDate(Date aDate)
  {
    Date yesterday = ABSDateUtils.getDatePlusDays(aDate, -1);
    Date minDate = ABSDateUtils.getDatePlusDays(aDate, -365);
    while(!isDeliveryDate(yesterday))
    {
      if(ABSDateUtils.compareSQLDates(yesterday, minDate) <= 0)
        break;
      yesterday = ABSDateUtils.getDatePlusDays(yesterday, -1);
    }
    return ABSDateUtils.compareSQLDates(yesterday, minDate) <= 0 ? new java.sql.Date(System.currentTimeMillis()) : yesterday;
  }
  
  /**
   * A date counts as a delivery day only when its scheme entry is exactly 1; a null date, a
   * missing scheme or an empty scheme gives false.
   */
  private boolean isDeliveryDate(Date date)
  {
    if(date == null)
      return false;
    Calendar tempCal = ABSCalendar.getInstance();
    tempCal.setTime(date);
    int year = tempCal.get(Calendar.YEAR);
    // The scheme is chosen by the calendar year of the date, so the December days of a week
    // numbered 1 are looked up in that December's year.
    HashMap hm = loadDeliveryScheme(year);
    if(hm != null && !hm.isEmpty())
    {
      int absDay = ABSDateUtils.getABSDayOfWeek(date);
      int week = ABSDateUtils.getWeekNumber(date);
      if(week == 1 && ABSDateUtils.getMonthNumber(date) == 12)//a week that starts in Dec and ends in Jan of the next year
        week = 54;
      // Uses the ABS day of week, 1-based, to index the week's seven-element list; a week number
      // with no entry in the map makes this lookup fail.
      int delDay = ((Integer)(((ArrayList)hm.get(week)).get(absDay - 1))).intValue();
      if(delDay == 1)
        return true;
    }
  return false;
  }
  
  /**
   * Shows the customer and, if the customer has no delivery schemes loaded, fetches them from the
   * application server and stores them on the passed Customer object. It does not clear the scheme
   * cache; initFields does.
   */
  public void setCustomer(Customer customer)
  {
    this.customer = customer;
    if(this.customer != null)
    {
      customerInfo.setText(customer.getNumber() + " | " + customer.getName());
      if(customer.getAllDeliverySchemes() == null || customer.getAllDeliverySchemes().isEmpty())
      {
        ArrayList list = null;
        try
        {
          list = ProxyAppServer.getInstance().getCustomerMgr(this.getDialogInfo()).
            getAllCustomerDeliverySchemes(customer.getID(), true, ABSDateUtils.fromDateToLong(null));
        }catch(Exception e)
        {
         // On failure the exception is only logged; the list stays null, so the customer's schemes
         // end up null.
         ExceptionHandler.handleWithLogOnly(e, "");
         customer.setAllDeliverySchemes(null);
        }
        customer.setAllDeliverySchemes(list);
      }
    }
    else
      customerInfo.setText("??");
  }
  
  public Customer getCustomer()
  {
    return this.customer;
  }
  
  /**
   * Shows "??" in place of a missing description as well as for a null department.
   */
  public void setDepartment(Department department)
  {
    this.department = department;
    if(this.department != null)
    {
      departmentInfo.setText(department.getNumber() + " | "  + (department.getDescription() == null ? "??" :
                             department.getDescription()));
    }
    else
      departmentInfo.setText("??");
  }
  
  public Department getDepartment()
  {
    return this.department;
  }
  
  /**
   * A null distribution point shows a single "?", unlike the "??" used for customer and
   * department.
   */
  public void setDistrPoint(DistributionPoint distrPoint)
  {
    this.distrPoint = distrPoint;
    if(distrPoint != null)
    {
      distrPointInfo.setText(distrPoint.getDistributionPointNumber() + " | " + distrPoint.getDescription());
    }
    else
      distrPointInfo.setText("?");
  }
  
  public DistributionPoint getDistrPoint()
  {
    return this.distrPoint;
  }
  
  /**
   * Accepts any date without checking the visit scheme and updates both display fields; a null
   * date fails in Calendar.setTime.
   */
  public void setCurrentDeliveryDate(Date currentDeliveryDate)
  {
    this.currentDeliveryDate = currentDeliveryDate;
    Calendar cal = ABSCalendar.getInstance();
    cal.setTime(this.currentDeliveryDate);
    dateInfo.setText(dateFormat.format(this.currentDeliveryDate));
    dayInfo.setText(dayNames[cal.get(Calendar.DAY_OF_WEEK)]);
  }
  
  /**
   * Holds the initial search result, the last navigation or calendar choice, or a date set through
   * setCurrentDeliveryDate.
   */
  public Date getCurrentDeliveryDate()
  {
    return this.currentDeliveryDate;
  }
}
