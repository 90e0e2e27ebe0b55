package obvatia.forms.billing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;

/** The invoice settings of the current plant: its e-mail address and its possible invoice and statement frequencies. */
public class JInvoiceSettingsPerPlant extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  @LicenseModuleAvailable(module = ABSModules.INVOICEPERACTIVITY)
  private boolean hasInvoicePerActivity;
  JTabbedPane mainPanel;
  /** The turnover-group and invoice-line-type grids of the original are classes this client lacks. */
  JABSTablePanel turnoverGroupsTable;
  JABSTablePanel invoiceLineTypeTable;
  PlantInvoiceFrequencyTable invoiceFrequenciesTable;
  PlantInvoiceFrequencyTable statementFrequenciesTable;
  private JTextField txtEMail;

  public JInvoiceSettingsPerPlant(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
    Plant plant = ABSSettings.getCurrentBusinessUnit().getPlant();
    txtEMail = new JTextField(30);
    ABSGridBagPanel plantPanel = new ABSGridBagPanel(getDialogInfo());
    plantPanel.addComponent(new JLabel(res.getString("lblPlant")), 1, 1);
    plantPanel.addComponent(new JLabel(plant.getCode() + " " + plant.getName()), 1, 2);
    plantPanel.addComponent(new JLabel(res.getString("lblEMail")), 2, 1);
    plantPanel.addComponent(txtEMail, 2, 2);
    invoiceFrequenciesTable = new PlantInvoiceFrequencyTable(this, PlantInvoiceFrequencyTable.INVOICE_FREQUENCY,
        hasInvoicePerActivity ? 103 : 1);
    statementFrequenciesTable = new PlantInvoiceFrequencyTable(this, PlantInvoiceFrequencyTable.STATEMENT_FREQUENCY, 1);
    mainPanel = new JTabbedPane();
    mainPanel.addTab(res.getString("lblPlant"), plantPanel);
    mainPanel.addTab(res.getString("titlePossible_Invoice"), invoiceFrequenciesTable);
    mainPanel.addTab(res.getString("titlePossible_Statement"), statementFrequenciesTable);
    setLayout(new BorderLayout());
    add(mainPanel, BorderLayout.CENTER);
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    txtEMail.setText(((Plant) po).getEMail());
    invoiceFrequenciesTable.populate();
    statementFrequenciesTable.populate();
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    ((Plant) po).setEMail(txtEMail.getText());
  }

  @Override
  public PersistentObject load(long id)
  {
    return ABSSettings.getCurrentBusinessUnit().getPlant();
  }

  /** Stores the plant's e-mail address and the frequencies added or removed in the grids. */
  @Override
  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getPlantMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    invoiceFrequenciesTable.saveAllLines();
    statementFrequenciesTable.saveAllLines();
  }

  /** The form adds no plants. */
  @Override
  public void create()
  {
  }

  /** The form deletes no plants. */
  @Override
  public void remove()
  {
  }

  /** The settings may be saved with full access. */
  public boolean isActivateSaveButton()
  {
    return getAccessLevel() == 0;
  }

  /** The plant of this client has no statement handling price. */
  public JTextField getTxtStmtHandlingPrice()
  {
    return null;
  }
}
