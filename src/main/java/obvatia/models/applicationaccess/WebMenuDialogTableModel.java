package obvatia.models.applicationaccess;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** The option groups of the BI settings of web menu entries. */
public final class WebMenuDialogTableModel
{
  private WebMenuDialogTableModel()
  {
  }

  /** What a BI analysis filters its content on (0: nothing). */
  public static class BIFilterBtnGroup extends ABSRBBtnGroupModel
  {
    public BIFilterBtnGroup()
    {
      ABSResourceBundle res = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res");
      configureABSRBBtnGroup(false, new String[] { res.getString("biFilter0"), res.getString("biFilter1"),
          res.getString("biFilter2") });
    }
  }

  /** Where the web portal shows a BI analysis. */
  public static class WebPortalContentBtnGroup extends ABSRBBtnGroupModel
  {
    public WebPortalContentBtnGroup()
    {
      ABSResourceBundle res = ABSResourceBundle.getBundle("WebMenuDialogDlg_Res");
      configureABSRBBtnGroup(false, new String[] { res.getString("biContent0"), res.getString("biContent1") });
    }
  }
}
