/*
 * Shows a customer's receivables split into aging buckets (current, 30, 60, 90 and 120 days),
 * unapplied credits and a derived total open amount, in a grid of read-only fields under a colored
 * header strip. populateAgeControls fetches the bucket totals from the billing manager, using
 * criteria built from the customer, and formats them to the decimal count of the customer's
 * currency. The static getAmount decides, for one transaction amount and one AGE_ constant,
 * whether the amount belongs to that bucket. It uses one of three aging methods chosen by the
 * ARAGINGMETHOD setting value, and getStartDate supplies the month boundaries for the month-based
 * method.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.ARAgingControlDTO;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.forms.JABSPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberFormat;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.sql.Date;

import javax.swing.JLabel;

public class AgingControl extends JABSPanel {
    /**
     * Bucket keys passed as interval to getAmount; each value is the day count the bucket starts
     * at, with 0 meaning current.
     */
    public static final int AGE_CURRENT = 0;
    public static final int AGE_30 = 30;
    public static final int AGE_60 = 60;
    public static final int AGE_90 = 90;
    public static final int AGE_120 = 120;

    JLabel lblAging;
    JLabel lblCurrent;
    JLabel lbl30Days;
    JLabel lbl60Days;
    JLabel lbl90Days;
    JLabel lbl120Days;
    JLabel lblUnapplied;
    JLabel lblTotalOpen;
    JABSRedisplayField txtCurrent;
    JABSRedisplayField txt30Days;
    JABSRedisplayField txt60Days;
    JABSRedisplayField txt90Days;
    JABSRedisplayField txt120Days;
    JABSRedisplayField txtUnapplied;
    JABSRedisplayField txtTotalOpen;

    ABSGridBagPanel panel1;
    ABSNumberFormat  numberFormat;
    /**
     * Id of the customer last passed to populateAgeControls; it stays -1 until a non-null customer
     * is shown.
     */
    long cust_id = -1;
    /**
     * Integer ARAGINGMETHOD setting, read once at construction; getAmount reads 1 as days since
     * the transaction, 2 as calendar months, and any other value as days past the base date.
     */
    int settingAragingMethod;

  public AgingControl(DTODialogInfo dialogInfo) {
    super(dialogInfo);
    jbInit();
        settingAragingMethod = ProxyAppServer.getInstance().getIntegerSettingValue("ARAGINGMETHOD");
    }

  /**
   * Each bucket's label and field share the same second grid coordinate, with labels at first
   * coordinate 1 and fields at 2, so every field lines up with its label. The Aging heading has no
   * field, and the whole grid is pinned to the west edge.
   */
  public void jbInit() {
    setLayout(new BorderLayout());

    panel1 = new ABSGridBagPanel(getDialogInfo());
    // Not opaque, so the strip drawn by paintComponent shows through behind the grid.
    panel1.setOpaque(false);
    lblAging = new JLabel();
    lblAging.setText("Aging");
        lblAging.setForeground(Color.white);
    lblCurrent = new JLabel();
    lblCurrent.setText("Current");
        lblCurrent.setForeground(Color.white);
    lbl30Days = new JLabel();
    lbl30Days.setText("30 Days");
        lbl30Days.setForeground(Color.white);
    lbl60Days = new JLabel();
    lbl60Days.setText("60 Days");
        lbl60Days.setForeground(Color.white);
    lbl90Days = new JLabel();
    lbl90Days.setText("90 Days");
        lbl90Days.setForeground(Color.white);
    lbl120Days = new JLabel();
    lbl120Days.setText("120 Days");
        lbl120Days.setForeground(Color.white);
    lblUnapplied = new JLabel();
    lblUnapplied.setText("Unapplied Credits");
        lblUnapplied.setForeground(Color.white);
    lblTotalOpen = new JLabel();
    lblTotalOpen.setText("Total Open");
        lblTotalOpen.setForeground(Color.white);
    txtCurrent = new JABSRedisplayField();
    txtCurrent.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txt30Days = new JABSRedisplayField();
    txt30Days.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txt60Days = new JABSRedisplayField();
    txt60Days.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txt90Days = new JABSRedisplayField();
    txt90Days.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txt120Days = new JABSRedisplayField();
    txt120Days.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txtUnapplied = new JABSRedisplayField();
    txtUnapplied.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
    txtTotalOpen = new JABSRedisplayField();
    txtTotalOpen.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);

    panel1.addFilledComponent(lblAging, 1, 1, 1, 1, 2);
    panel1.addFilledComponent(lblCurrent, 1, 2, 1, 1, 2);
    panel1.addFilledComponent(lbl30Days, 1, 3, 1, 1, 2);
    panel1.addFilledComponent(lbl60Days, 1, 4, 1, 1, 2);
    panel1.addFilledComponent(lbl90Days, 1, 5, 1, 1, 2);
    panel1.addFilledComponent(lbl120Days, 1, 6, 1, 1, 2);
    panel1.addFilledComponent(lblUnapplied, 1, 7, 1, 1, 2);
    panel1.addFilledComponent(lblTotalOpen, 1, 8, 1, 1, 2);
    panel1.addComponent(txtCurrent, 2, 2, 1, 1);
    panel1.addComponent(txt30Days, 2, 3, 1, 1);
    panel1.addComponent(txt60Days, 2, 4, 1, 1);
    panel1.addComponent(txt90Days, 2, 5, 1, 1);
    panel1.addComponent(txt120Days, 2, 6, 1, 1);
    panel1.addComponent(txtUnapplied, 2, 7, 1, 1);
    panel1.addComponent(txtTotalOpen, 2, 8, 1, 1);

    add(panel1, BorderLayout.WEST);
  }

  @Override
  public void paintComponent(Graphics gr) {
    int width = this.getWidth();

        // Paint background gradient
        Graphics2D g2d = (Graphics2D) gr;
        // Both gradient stops use the same color, so this fills a solid freshBlue band 20 pixels
        // tall across the full width; the rest of the panel is not painted here.
        GradientPaint gp = new GradientPaint(0, 0, ABSStyleProperties.freshBlue,
                0, 20, ABSStyleProperties.freshBlue);
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, width, 20);
    }

    public void populateAgeControls(Customer cust){
        // A null customer blanks all seven fields, so the footer can be cleared when there is no
        // valid customer.
        if(cust == null){
      txtCurrent.setText("");
      txt30Days.setText("");
      txt60Days.setText("");
      txt90Days.setText("");
      txt120Days.setText("");
      txtUnapplied.setText("");
      txtTotalOpen.setText("");
      return;
        }

    cust_id = cust.getID();
    // Starts from a default DTO so that, if the server call fails and the error is only logged,
    // the fields are still filled from this instance.
    ARAgingControlDTO arAgingControlDTO = new ARAgingControlDTO();
    try{
        SelectionCriteria sc1 =  new SelectionCriteria();
        //criteria is customer
        sc1.addCondition("open", 1, "null", 9);
        sc1.addCondition("not_child_consolid", 1, "null", 9);

        CustomerBillingInfo cbi = cust.getCustomerBillingInfo();
        // A customer whose billing info has a non-zero pay-by type is queried through
        // debtorOrPayByCust; with no billing info, or with type 0, the plain customer condition is
        // used.
        if(cbi !=null && cbi.getPayByCustomerType() != 0){
            sc1.addCondition("debtorOrPayByCust", 1, cust_id, 9);
        }else
            sc1.addCondition("customer", 1, cust.getID(), 9);

        arAgingControlDTO = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).getFinancialAggingInformation(sc1);
    }catch(Exception ex){
            ExceptionHandler.handleWithLogOnly(ex, "Error retrieving arAgingControl");
        }

    // Minimum and maximum fraction digits are both set to the invoice decimals, so with 2 decimals
    // an amount of 5 shows as 5.00.
    numberFormat = new ABSNumberFormat();
        numberFormat.setMaximumFractionDigits(cust.getCurrency().getInvoiceAmountDecimals());
        numberFormat.setMinimumFractionDigits(cust.getCurrency().getInvoiceAmountDecimals());

    txtCurrent.setText(numberFormat.formatABS(arAgingControlDTO.getAmountCurrent()));
    txt30Days.setText(numberFormat.formatABS(arAgingControlDTO.getAmount30()));
    txt60Days.setText(numberFormat.formatABS(arAgingControlDTO.getAmount60()));
    txt90Days.setText(numberFormat.formatABS(arAgingControlDTO.getAmount90()));
    txt120Days.setText(numberFormat.formatABS(arAgingControlDTO.getAmount120()));
    txtUnapplied.setText(numberFormat.formatABS(arAgingControlDTO.getAmountUnapplied()));
    // Total open is the five buckets minus unapplied credits, e.g. 100 + 50 + 0 + 0 + 25 − 20 =
    // 155.
    txtTotalOpen.setText(numberFormat.formatABS(arAgingControlDTO.getAmountCurrent() + arAgingControlDTO.getAmount30() +
                    arAgingControlDTO.getAmount60() + arAgingControlDTO.getAmount90() + arAgingControlDTO.getAmount120() -
                    arAgingControlDTO.getAmountUnapplied()));
    }
    // 'interval' selects the aging bucket (one of the AGE_ constants);
    // returns the amount if the transaction falls into it, otherwise 0
    public static Double getAmount(int settingAragingMethod, Double amount, Date arTransactionDate, Date baseDate, int interval) {
      long days;
      Date currentDate = new Date(System.currentTimeMillis());
      //age balance by days since the transaction date
      if(settingAragingMethod == 1){
            long age = 0;
            if(currentDate != null && arTransactionDate != null){
                // Whole days come from integer division of the millisecond gap, so 45.7 days gives
                // 45, which lands in AGE_30. A missing transaction date, or a future one, leaves
                // age at 0 or below, so the amount counts as current.
                age = (currentDate.getTime() - arTransactionDate.getTime())/86400000L;
            }

            switch (interval) {
                case AGE_CURRENT:
                    return (age < 30 ? amount : Double.valueOf(0.0));
                case AGE_30:
                    return ((30 <= age && age < 60) ? amount : Double.valueOf(0.0));
                case AGE_60:
                    return ((60 <= age && age < 90) ? amount : Double.valueOf(0.0));
                case AGE_90:
                    return ((90 <= age && age < 120) ? amount : Double.valueOf(0.0));
                case AGE_120:
                    return ((120 <= age) ? amount : Double.valueOf(0.0));
            }
        }else if(settingAragingMethod == 2){
      // age balance by months
        	
            Date startDate = null;
            Date startDate30 = null;
            Date startDate60 = null;
            Date startDate90 = null;

            int currentMonth = ABSDateUtils.getMonthNumber(new java.sql.Date(System.currentTimeMillis()));
            int currentYear = ABSDateUtils.getYearNumber(new java.sql.Date(System.currentTimeMillis()));

            // Boundaries are first days of months one to four months back: with currentMonth 5,
            // getStartDate computes months 4, 3, 2 and 1.
            startDate = getStartDate(1, currentMonth, currentYear); //beginning of the last month
            startDate30 = getStartDate(2, currentMonth, currentYear); //beginning of the 30 days interval
            startDate60 = getStartDate(3, currentMonth, currentYear); //beginning of the 60 days interval
            startDate90 = getStartDate(4, currentMonth, currentYear); //beginning of the 90 days interval

        	switch (interval) {
                case AGE_CURRENT:
                    // Current means strictly after the first boundary. A transaction dated exactly
                    // on a boundary goes to the older bucket, because each older range includes
                    // its upper boundary through the <= 0 test.
                    if ( ABSDateUtils.compareSQLDates(arTransactionDate, startDate) > 0)
                        return amount;
                    else
                        return (double) 0.0;
                case AGE_30:
                	if (ABSDateUtils.compareSQLDates(arTransactionDate, startDate30) > 0
                            && ABSDateUtils.compareSQLDates(arTransactionDate, startDate) <= 0)
                		return amount;
                	else
                		return (double) 0.0;
                case AGE_60:
                	if (ABSDateUtils.compareSQLDates(arTransactionDate, startDate60) > 0
                            && ABSDateUtils.compareSQLDates(arTransactionDate, startDate30) <= 0)
                		return amount;
                	else
                		return (double) 0.0;
                case AGE_90:
                	if (ABSDateUtils.compareSQLDates(arTransactionDate, startDate90) > 0
                            && ABSDateUtils.compareSQLDates(arTransactionDate, startDate60) <= 0)
                		return amount;
                	else
                		return (double) 0.0;
                // Anything on or before the oldest boundary is aged 120, with no lower bound.
                case AGE_120:
                	if (ABSDateUtils.compareSQLDates(arTransactionDate, startDate90) <= 0)
                		return amount;
                	else
                		return (double) 0.0;
        	}
    	}else{
            // With no base date, aging is measured from the transaction date itself.
            if (baseDate == null) baseDate = arTransactionDate;
            days = ABSDateUtils.getNoDaysInBetween(currentDate, baseDate);
            // True while today is on or before the base date; such amounts are current whatever
            // the day count.
            boolean currentDayMinor = ABSDateUtils.compareSQLDates(currentDate, baseDate) <= 0;

            switch (interval) {
                case AGE_CURRENT:
                    return (currentDayMinor ? amount : Double.valueOf(0.0));
                case AGE_30:
                    // Once past the base date, AGE_30 covers up to 30 days, AGE_60 covers 31 to
                    // 60, AGE_90 covers 61 to 90 and AGE_120 covers anything over 90, so 45 days
                    // past goes to AGE_60.
                    return ((!currentDayMinor && days <= 30) ? amount : Double.valueOf(0.0));
                case AGE_60:
                    return ((!currentDayMinor && 30 < days && days <= 60) ? amount : Double.valueOf(0.0));
                case AGE_90:
                    return ((!currentDayMinor && 60 < days && days <= 90) ? amount : Double.valueOf(0.0));
                case AGE_120:
                    return ((!currentDayMinor && 90 < days) ? amount : Double.valueOf(0.0));
            }
        }
      // Reached only when interval matches none of the AGE_ constants.
      return 0.0;
    }

    /**
     * Steps minus months back and wraps into the previous year at zero or below. Month 2 minus 3
     * gives -1, which becomes 11 of the previous year, and month 3 minus 3 gives 0, which becomes
     * 12. Only one year of wrap is handled, which is enough for the minus values 1 to 4 used here.
     */
    public static Date getStartDate(int minus, int currentMonth, int currentYear){
    	int month = currentMonth - minus;
    	int year = currentYear;
    	
    	if(month <= 0){
    		month = 12 + month;
    		year = currentYear - 1;
    	}
    	return ABSDateUtils.getDateFromYearMonthDay(year, month - 1, 1); //first day of the resulting month
	}
}
