/*
 * Customer price and discount panel built around a JPriceListPerCustomer form and its customer
 * selector srfCustomer. Choosing a customer in the selector or pressing Enter loads that customer
 * into the form, and picking the same customer object again does nothing. Three flags record which
 * child dialogs have locked customer selection. The selector is turned back on only when all three
 * are clear, and never when fromPLPC is true. getTableToExport picks the table that matches the
 * selected outer and inner tabs.
 */
package obvatia.forms.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

public class PriceListPerCustomerForm extends JDataEntryPanel
{
    ABSResourceBundle res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
    /**
     * Assigned in createPresentationObject; most methods below check it for null, but
     * actionEnterPressed and getTableToExport use it directly.
     */
    JPriceListPerCustomer presentation;
    /**
     * These three flags are set while a type 1, 2 or 3 dialog keeps customer selection locked.
     */
    private boolean dialogPriceListPrioritiesOpenned;
    private boolean dialogPriceListRepairOpenned;
    private boolean dialogDiscountListOpenned;
    private boolean hasMASTERACCOUNTMANAGEMENT;
    /**
     * When true, the customer selector stays disabled in both enableKeyFields and
     * setCustomerSelectionEnabled.
     */
    public boolean fromPLPC = false;
    /**
     * Compared by reference, so a different but equal Customer instance still causes a reload.
     */
    private Customer lastCustomer;


    public PriceListPerCustomerForm(DTODialogInfo dialogInfo, Frame f)
    {
        // Delegates with access level 0, which leads to the four-argument constructor with
        // fromPLPC false.
        this(dialogInfo, 0, f);
        dialogPriceListPrioritiesOpenned = false;
        dialogPriceListRepairOpenned = false;
        dialogDiscountListOpenned = false;
    }

    public PriceListPerCustomerForm(DTODialogInfo dialogInfo, int accessLevel, Frame f)
    {
        this(dialogInfo, accessLevel, f, false);
    }

    public PriceListPerCustomerForm(DTODialogInfo dialogInfo, int accessLevel, Frame f, boolean fromPLPC)
    {
        super(dialogInfo, accessLevel, f, "", false);
        setTitle(res.getString("titleCustomerSpecificPrices"));
        this.fromPLPC = fromPLPC;
        dialogPriceListPrioritiesOpenned = false;
        dialogPriceListRepairOpenned = false;
        dialogDiscountListOpenned = false;

        // Module availability is read once, when the panel is built.
        hasMASTERACCOUNTMANAGEMENT = ProxyAppServer.getInstance().hasModule(ABSModules.MASTERACCOUNTMANAGEMENT);
    }

    public void enabledExtendedRadioButtons()
    {
        if (presentation == null)
            return;

        presentation.enabledExtendedRadioButtons();
    }


    @Override
    protected void actionEnterPressed()
    {
        try
        {
            Customer po = presentation.srfCustomer.getSelectedCustomer();

            // Returning early for the same object means pressing Enter again on the same customer
            // does not reload it.
            if (lastCustomer == po)
            {
                return;
            }

            // Updated before loading, so if loading throws, choosing the same customer again
            // returns early at the check above.
            lastCustomer = po;
            if (po != null)
            {
                presentation.setCurrentObject(po);
                actionAfterLoad();
                enabledExtendedRadioButtons();
            }
            else
            {
                // With no customer selected, the form shows a blank Customer with default values
                // and modifying buttons disabled.
                presentation.setCurrentObject(new Customer());
                presentation.fillDefaultValues();
                disableModifyingButtons();
            }

        }
        catch (Exception e)
        {
            // Any failure while reading or loading the customer leaves the form on its default
            // values.
            presentation.fillDefaultValues();
        }

    }

    @Override
    protected JABSPresentationObject createPresentationObject()
    {
        presentation = new JPriceListPerCustomer(getDialogInfo());
        presentation.setParentPresentationObject(this);
        // Choosing a customer in the selector takes the same path as pressing Enter.
        presentation.srfCustomer.addActionListener(e -> actionEnterPressed());

        return presentation;
    }


    @Override
    public void firstKeyFieldGetFocus()
    {
        if (presentation != null && presentation.srfCustomer != null)
            presentation.srfCustomer.selectDefaultValue();
    }

    @Override
    public void enableKeyFields()
    {
        if (presentation == null)
            return;

        if (presentation.srfCustomer == null)
            return;

        // The radio buttons below are enabled even when fromPLPC keeps the selector disabled.
        if (!fromPLPC)
            presentation.srfCustomer.setEnabled(true);

        presentation.enabledExtendedRadioButtons();
    }

    @Override
    public void firstModifiableFieldGetFocus()
    {
    }

    @Override
    public JABSTablePanel getTableToExport()
    {
        int selectedIndex;
        // Example: outer tab 0 with prices tab 3 returns customerReplacementPriceTable; any other
        // outer tab uses the discounts tabs; an index without a case returns null.
        if (presentation.mainPanel.getSelectedIndex() == 0)
        {
            selectedIndex = presentation.pricesPanel.getSelectedIndex();

            switch (selectedIndex)
            {
                case 0:
                    return presentation.priceListPrioritiesTable;
                case 1:
                    return presentation.customerWashPriceTable;
                case 2:
                    return presentation.customerRentPriceTable;
                case 3:
                    return presentation.customerReplacementPriceTable;
                case 4:
                    return presentation.customerSalesPriceTable;
                case 5:
                    return presentation.customerWeightPriceTable;
                case 6:
                    return presentation.emblemTemplateLinePriceTable;
                case 7:
                    return presentation.customerRepairPriceTable;
                default:
                    return null;
            }
        }
        else
        {
            selectedIndex = presentation.discountsPanel.getSelectedIndex();
            switch (selectedIndex)
            {
                case 0:
                    return presentation.discountListPrioritiesTable;
                case 1:
                    return presentation.customerWashDiscountTable;
                case 2:
                    return presentation.customerRentDiscountTable;
                case 3:
                    return presentation.customerWeightDiscountTable;
                default:
                    return null;
            }
        }

    }

    public void setCustomerSelectionEnabled(boolean enabled, int dialogType)
    {
        if (presentation != null)
        {
            // Each known type stores !enabled, so a disable call marks its dialog as open; other
            // types change no flag but still apply the enable or disable below.
            switch (dialogType)
            {
                case 1:
                    dialogPriceListPrioritiesOpenned = !enabled;
                    break;
                case 2:
                    dialogPriceListRepairOpenned = !enabled;
                    break;
                case 3:
                    dialogDiscountListOpenned = !enabled;
                    break;
                default:
                    break;
            }

            if (enabled)
            {
                // Example: dialogs 1 and 3 are open, and closing dialog 1 clears only its flag, so
                // the selector stays disabled until dialog 3 closes too.
                if (enabled && !dialogPriceListPrioritiesOpenned && !dialogPriceListRepairOpenned && !dialogDiscountListOpenned)
                {
                    presentation.srfCustomer.setEnabled(enabled && !fromPLPC);
                }
            }
            else //disabling always applies
            {
                presentation.srfCustomer.setEnabled(enabled && !fromPLPC);
            }
        }
    }

    public boolean setCustomer(boolean enabled, Customer cust)
    {
        if (presentation != null && presentation.srfCustomer != null)
        {
            // Returns false, changing nothing, when the selector already holds a customer equal to
            // cust; cust must not be null because its number is read below.
            if (presentation.srfCustomer.getSelectedCustomer() != null &&
                    (presentation.srfCustomer.getSelectedCustomer() != null &&
                            presentation.srfCustomer.getSelectedCustomer().equals(cust)))
                return false;

            // Returns false when the selector finds no customer for cust's number, so only
            // customers the selector can resolve are set.
            if (presentation.srfCustomer.getPersistentObjectForCode(String.valueOf(cust.getNumber())) == null)
                return false;

            presentation.srfCustomer.setPersistentObject(cust);
            presentation.srfCustomer.setEnabled(enabled);
            return true;
        }
        return false;
    }

}
