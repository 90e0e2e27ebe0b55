/*
 * Lists the numbers of the delivery notes whose containers are to be scanned, in a modal dialog
 * whose only action is closing. Both the close button and the window's close box lead to
 * actionClose, so the window is always closed the same way. setPackingNotes fills the list and
 * then shows the dialog.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.forms.JABSDialog;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/** The delivery notes whose containers are to be scanned; closing it ends the container scan. */
public class DeliveryNoteContainerScanDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private DefaultListModel<String> notes = new DefaultListModel<String>();

  public DeliveryNoteContainerScanDialog(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent);
    setTitle(res.getString("Container"));
    setModal(true);
    // The window system does not close the dialog itself; the listener below sends the close box
    // through actionClose.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        actionClose();
      }
    });
    JButton btnClose = new JButton(res.getString("Close"));
    btnClose.addActionListener(e -> actionClose());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(new JList<String>(notes)), BorderLayout.CENTER);
    getContentPane().add(btnClose, BorderLayout.SOUTH);
  }

  /** Shows the delivery notes to scan the containers of. */
  public void setPackingNotes(List<PackingNote> packingNotes)
  {
    // Note numbers are added after any entries already listed; the list is not cleared first.
    for (PackingNote note : packingNotes)
      notes.addElement(String.valueOf(note.getNoteNumber()));
    pack();
    // The dialog is modal, so this call blocks until it is closed.
    setVisible(true);
  }

  public boolean actionClose()
  {
    // Always closes and always returns true.
    dispose();
    return true;
  }
}
