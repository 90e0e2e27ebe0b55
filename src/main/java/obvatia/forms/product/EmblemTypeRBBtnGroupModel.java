/*
 * Sets up a radio button group of the four emblem types, with labels from the EmblemTemplate
 * resources.
 */
package obvatia.forms.product;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** The emblem types: 1 company, 2 name, 3 other, 4 title. */
public class EmblemTypeRBBtnGroupModel extends ABSRBBtnGroupModel
{
  public EmblemTypeRBBtnGroupModel()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
    // The array order sets the button order and matches the type numbering in the class comment,
    // so keep that order when changing labels.
    configureABSRBBtnGroup(new String[] { res.getString("lblCompany"), res.getString("lblName"),
        res.getString("lblOther_Not_Defined"), res.getString("lblTitle") });
  }
}
