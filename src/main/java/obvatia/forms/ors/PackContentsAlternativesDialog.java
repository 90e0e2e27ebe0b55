package obvatia.forms.ors;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.PackContents;
import obvatia.forms.JABSDialog;
import obvatia.ts.ors.PackContentsAlternativeTableModel;

/** Shows the alternative products of a line of an OR pack's contents (mode 1: to look at while assembling). */
public class PackContentsAlternativesDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  public PackContentsAlternativesDialog(DTODialogInfo dialogInfo, Frame parent, PackContents packContents, int mode)
  {
    super(dialogInfo, parent, packContents.getPack().getCode() + " - " + packContents.getProduct().getCode(), false);
    PackContentsAlternativeTableModel model = new PackContentsAlternativeTableModel();
    model.setDataArray(packContents.getAllPackContentsAlternative());
    getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
  }

  /** Closes the dialog. */
  public void actionDestroy()
  {
    dispose();
  }
}
