package obvatia.forms;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import obvatia.bl.PersistentObject;
import obvatia.swing.JAbsTreeDialogPresentationObject;

/** A form whose dialogs are the nodes of a tree (as the contract's). */
public interface IABSTreeDialog
{
  DefaultMutableTreeNode findNodeOfDialog(int dialogID);

  /** Adds the dialogs of the node and of all nodes below it to the list; returns the list. */
  List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> getAllChildsNode(DefaultMutableTreeNode node,
      List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> list);
}
