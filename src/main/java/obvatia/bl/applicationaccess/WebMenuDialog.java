/*
 * Holds one web-portal menu entry: its inherited per-language descriptions, the Dialogs record it
 * opens, the WebMenuGroup it sits in and an active flag. It also holds visibility flags for
 * garment and residential customers, print/export options and the settings for BI analysis
 * content. Every field is a plain property that is stored with no checks. The frequency list is
 * kept by reference, whereas PersistentObjectDesc copies the description list it is given.
 */
package obvatia.bl.applicationaccess;

import java.util.List;

import obvatia.bl.PersistentObjectDesc;

/** An entry of a web-portal menu group: the dialog it opens, its descriptions, whether it is active, its BI settings. */
public class WebMenuDialog extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;

  private Dialogs dialog;
  private WebMenuGroup webMenuGroup;
  private boolean active;
  private String biAnalysis;
  private int biFilter;
  private int biWebPortalContent;
  private boolean showForGarmentCustOnly;
  private boolean showForResidentialCustOnly;
  private byte optionsPrintExport;
  private boolean biShowPrompt;
  /**
   * Null until set, so readers must handle a missing list; the setter stores the caller's list
   * itself and the getter hands that same list back, so changes made through either side show in
   * this entry.
   */
  private List<WebMenuDialogInvFrequency> webMenuDialogInvFrequencyList;
  /**
   * Only a getter exists, so nothing in this class changes it from its default of false.
   */
  private boolean notInTheLicense;

  public Dialogs getDialog()
  {
    return dialog;
  }

  public void setDialog(Dialogs dialog)
  {
    this.dialog = dialog;
  }

  public WebMenuGroup getWebMenuGroup()
  {
    return webMenuGroup;
  }

  /**
   * Sets only this side of the link; WebMenuGroup keeps no list of its entries.
   */
  public void setWebMenuGroup(WebMenuGroup webMenuGroup)
  {
    this.webMenuGroup = webMenuGroup;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public String getBiAnalysis()
  {
    return biAnalysis;
  }

  public void setBiAnalysis(String biAnalysis)
  {
    this.biAnalysis = biAnalysis;
  }

  public int getBiFilter()
  {
    return biFilter;
  }

  public void setBiFilter(int biFilter)
  {
    this.biFilter = biFilter;
  }

  public int getBiWebPortalContent()
  {
    return biWebPortalContent;
  }

  public void setBiWebPortalContent(int biWebPortalContent)
  {
    this.biWebPortalContent = biWebPortalContent;
  }

  public boolean isShowForGarmentCustOnly()
  {
    return showForGarmentCustOnly;
  }

  public void setShowForGarmentCustOnly(boolean showForGarmentCustOnly)
  {
    this.showForGarmentCustOnly = showForGarmentCustOnly;
  }

  public boolean isShowForResidentialCustOnly()
  {
    return showForResidentialCustOnly;
  }

  public void setShowForResidentialCustOnly(boolean showForResidentialCustOnly)
  {
    this.showForResidentialCustOnly = showForResidentialCustOnly;
  }

  public byte getOptionsPrintExport()
  {
    return optionsPrintExport;
  }

  public void setOptionsPrintExport(byte optionsPrintExport)
  {
    this.optionsPrintExport = optionsPrintExport;
  }

  public boolean isBiShowPrompt()
  {
    return biShowPrompt;
  }

  public void setBiShowPrompt(boolean biShowPrompt)
  {
    this.biShowPrompt = biShowPrompt;
  }

  public List<WebMenuDialogInvFrequency> getWebMenuDialogInvFrequencyList()
  {
    return webMenuDialogInvFrequencyList;
  }

  /**
   * Leaves each item's own webMenuDialog reference as it is, so items are not pointed back at this
   * entry here.
   */
  public void setWebMenuDialogInvFrequencyList(List<WebMenuDialogInvFrequency> webMenuDialogInvFrequencyList)
  {
    this.webMenuDialogInvFrequencyList = webMenuDialogInvFrequencyList;
  }

  public boolean isNotInTheLicense()
  {
    return notInTheLicense;
  }
}
