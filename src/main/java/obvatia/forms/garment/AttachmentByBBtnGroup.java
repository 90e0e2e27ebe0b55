/*
 * Sets up a two-button group for how an emblem is attached, labelled sewn and ironed from the
 * emblem template bundle.
 */
package obvatia.forms.garment;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** How an emblem is attached: 1 sewn, 2 ironed on. */
public class AttachmentByBBtnGroup extends ABSRBBtnGroupModel
{
  public AttachmentByBBtnGroup()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
    // The array order sets the button order: sewn first, then ironed.
    configureABSRBBtnGroup(new String[] { res.getString("lblSewn"), res.getString("lblIroned") });
  }
}
