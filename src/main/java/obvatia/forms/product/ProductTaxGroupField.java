package obvatia.forms.product;

import obvatia.bl.billing.TaxGroup;
import obvatia.forms.MainFrame;
import obvatia.forms.billing.TaxGroupChildTable;
import obvatia.swing.JABSExternalField;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;


/**
 * One of the components in the JProduct screen.<br>
 * Represents an External Field to maintain a list of Tax groups linked to a product.<br>
 */

public class ProductTaxGroupField extends JABSExternalField
{

    ABSResourceBundle  res = ABSResourceBundle.getBundle("Product_Res");  // the resources for the Product Form
    private JFrame     dialog = new JFrame();
    public  TaxGroupChildTable taxGroupChildTable;

    public ProductTaxGroupField(JABSPresentationObject jABSPresentationObject)
    {
        super(jABSPresentationObject.getDialogInfo());
        dialog.setIconImage(MainFrame.getInstance().getIconImage());
        if (taxGroupChildTable == null)
        {
            taxGroupChildTable = new TaxGroupChildTable(getDialogInfo(), jABSPresentationObject);
        }

        // add a listener to the tablemodel so that we instantly refresh the text when data are added/removed
        taxGroupChildTable.getTableModel().addTableModelListener(l ->
        {
            refreshText(taxGroupChildTable.getTableModel().getDataArray());
        });

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(taxGroupChildTable);
        dialog.pack();
        dialog.setLocation(MainFrame.getCenterPoint(dialog, MainFrame.getInstance()));
        dialog.setTitle(res.getString("titleProduct_Tax_Group"));
        super.setDialog(dialog);
    }

    public void refresh(ArrayList data)
    {
        // set data
        taxGroupChildTable.getTableModel().setDataArray(data);
        // select the first item
        if (taxGroupChildTable.getTableModel().getRowCount() > 0)
        {
            taxGroupChildTable.getTable().setRowSelectionInterval(0,0);
        }
        // grab focus
        taxGroupChildTable.getTable().grabFocus();
        // refresh text
        refreshText(data);
    }


    /*
     * Show the Tax Groups linked to the selected product.
     * One tax group: its code and description.
     * More: <multiple>, or <multiple, but not all defined> when an undefined tax group is among them.
     */
    public void refreshText(List data)
    {
        if (data == null)
        {
            return;
        }

        if (data.size() == 1)
        {
            TaxGroup taxGroup = (TaxGroup) data.get(0);
            setText(taxGroup.getCode() + "|" + taxGroup.getDescription());
        }
        else
        {
            if (data.contains(new TaxGroup(-1)))
            {
                setText("<multiple, but not all defined>");
            }
            else
            {
                setText("<multiple>");
            }
        }
    }

    public synchronized JFrame getDialog()
    {
        return dialog;
    }

    /**
     * Destroy all objects related to this object.
     */
    public void actionDestroy()
    {
        actionDestroy(false);
    }

    public void actionDestroy(boolean jpoPool)
    {
        super.actionDestroy(jpoPool);
        if (dialog != null)
        {
            dialog.dispose();
        }

        if (taxGroupChildTable != null)
        {
            taxGroupChildTable.actionDestroy();
        }
        taxGroupChildTable = null; 
        dialog = null;
    }
}
