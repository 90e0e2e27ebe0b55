/*
 * A Swing data-entry form for one wearer function subtype, which belongs to a parent wearer
 * function. The constructor attaches a fresh subtype object, and jbInit builds the labels, fields
 * and grid layout. mapObjectToScreen fills the read-only customer and function header from the
 * parent form's parent object, then the code and description. mapScreenToObject copies code and
 * description back and links the subtype to that parent. The text fields are created only in
 * initialize, so jbInit must run before either mapping method is called.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.forms.customer.JABSRedisplayCustomer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public final class JWearerFunctionSubtype extends JABSPresentationObjectGeneric
{
   private JABSRedisplayCustomer   txtCustomer;
   private JABSRedisplayField      txtFunction;
   private JABSStringTextField     txtFunctionSubtype;
   private JABSDescriptionField    txtDescription;
   private JLabel                  lblCustomer,
                                   lblFunction,
                                   lblFunctionSubtypeCode,
                                   lblDescription;

   public JWearerFunctionSubtype(DTODialogInfo dialogInfo)
   {
      super(dialogInfo);
      // Starts with a new, unsaved subtype so the form opens empty until another object is set.
      setCurrentObject(new WearerFunctionSubtype());
   }

   protected void mapScreenToObject(PersistentObject po)
   {
      WearerFunctionSubtype wearerFunctionSubtype = (WearerFunctionSubtype) po;
      wearerFunctionSubtype.setCode(txtFunctionSubtype.getText());
      wearerFunctionSubtype.setDescription(txtDescription.getText());
      // Without a parent form the subtype's wearer function is left as it was, so a subtype edited
      // standalone keeps its existing link.
      if (this.getParentDataEntryForm() != null)
      {
         WearerFunction wearerFunction = (WearerFunction) 
            this.getParentDataEntryForm().getParentObject();
         wearerFunctionSubtype.setWearerFunction(wearerFunction);
      }
   }

   protected void mapObjectToScreen(PersistentObject po)
   {
      // The header is refreshed only when a parent form exists; otherwise the customer and
      // function fields keep whatever they last showed.
      if (this.getParentDataEntryForm() != null)
      {
         WearerFunction wearerFunction = 
            (WearerFunction) this.getParentDataEntryForm().getParentObject();
         setHeaderInfo(wearerFunction);
      }
      WearerFunctionSubtype wearerFunctionSubtype = (WearerFunctionSubtype) po;
      txtFunctionSubtype.setText(wearerFunctionSubtype.getCode());
      txtDescription.setText(wearerFunctionSubtype.getDescription());
   }

   private void initialize()
   {
      ABSResourceBundle res = ABSResourceBundle.getBundle("WearerFunction_Res");
      lblCustomer = new JLabel();
      lblCustomer.setText(res.getString("lblCustomer_Text"));
      txtCustomer = new JABSRedisplayCustomer();
      txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      lblCustomer.setLabelFor(txtCustomer);
      lblFunction = new JLabel(res.getString("lblFunction"));
      txtFunction = new JABSRedisplayField();
      txtFunction.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      lblFunction.setLabelFor(txtFunction);
      lblFunctionSubtypeCode = new JLabel(res.getString("lblCode_Text"));
      txtFunctionSubtype = new JABSStringTextField();
      txtFunctionSubtype.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
      // The code is forced to upper case, limited to 12 characters and required, while the
      // description below allows 30 characters.
      txtFunctionSubtype.setUppercase(true);
      txtFunctionSubtype.setNoOfChars(12);
      txtFunctionSubtype.setNotNull(true);
      lblFunctionSubtypeCode.setLabelFor(txtFunctionSubtype);
      lblDescription = new JLabel(res.getString("lblDescription_Text"));
      txtDescription = new JABSDescriptionField();
      txtDescription.setNoOfChars(30);
      txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      lblDescription.setLabelFor(txtDescription);
   }

   protected void jbInit()
   {
      initialize();
      // The row counter is post-incremented after each field, placing customer, function, code and
      // description on rows 1 to 4; the label on each row reads the value before the increment.
      int index = 1;
      ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(this.getDialogInfo());
      gridBagPanel.addComponent(lblCustomer,
         index, 1);
      gridBagPanel.addFilledComponent(txtCustomer,
         index++, 2, 3, 1, 2);
      gridBagPanel.addComponent(lblFunction,
         index, 1);
      gridBagPanel.addFilledComponent(txtFunction,
         index++, 2, 3, 1, 2);
      gridBagPanel.addComponent(lblFunctionSubtypeCode,
         index, 1);
      gridBagPanel.addComponent(txtFunctionSubtype,
         index++, 2, 3, 1);
      gridBagPanel.addComponent(lblDescription,
         index, 1);
      // This is the last row, so the index is not incremented.
      gridBagPanel.addFilledComponent(txtDescription, index,
         2, 3, 1, 2);
      this.setLayout(new BorderLayout());
      this.add(gridBagPanel, BorderLayout.CENTER);
   }

   private void setHeaderInfo(WearerFunction wearerFunction)
   {
      // A parent form holding no wearer function leaves the header fields unchanged instead of
      // clearing them.
      if (wearerFunction == null)
         return;
      txtCustomer.setCustomer(wearerFunction.getCustomer());
      txtFunction.setText(wearerFunction.getCode(), 
                          wearerFunction.getDescription());
   }
}
