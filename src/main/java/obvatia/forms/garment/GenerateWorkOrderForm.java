package obvatia.forms.garment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * Generates a work order of replacement garments for lines of a wearer's inventory (a plant loss orders the quantity
 * entered for it, else one garment a line); the listener is told when it is generated.
 */
public class GenerateWorkOrderForm extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ReplacementRenewal_Res");
  private final Wearer wearer;
  private final transient ABSProcessListener listener;
  private final List<WearerInventory> wearerInventoryList;
  private transient IReplacementRenewal replacementRenewal;

  public GenerateWorkOrderForm(DTODialogInfo dialogInfo, Frame parent, Wearer wearer, ABSProcessListener listener,
      List<WearerInventory> wearerInventoryList)
  {
    super(dialogInfo, parent, true);
    this.wearer = wearer;
    this.listener = listener;
    this.wearerInventoryList = wearerInventoryList;
    build(parent, true);
    setVisible(true);
  }

  /** The lines (with the quantity to order, when asked) over the OK and cancel buttons. */
  private void build(Frame parent, boolean withQuantity)
  {
    setTitle(res.getString("titleGenerateWorkOrder"));
    DefaultTableModel model = new DefaultTableModel(withQuantity ? new Object[] { res.getString("colProduct"),
        res.getString("colSize"), res.getString("colQuantity") } : new Object[] { res.getString("colProduct"),
            res.getString("colSize") }, 0);
    for (WearerInventory wi : wearerInventoryList)
      model.addRow(new Object[] { wi.getProduct().getCode(), wi.getSizeDefinition().getCode(), quantity(wi) });
    JTable table = new JTable(model);
    table.setEnabled(false);
    JABSOKButton btnOk = new JABSOKButton();
    btnOk.addActionListener(e -> actionGenerate());
    JABSCancelButton btnCancel = new JABSCancelButton();
    btnCancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parent);
  }

  private static int quantity(WearerInventory wi)
  {
    return wi.isPlantLossProcess() ? wi.getPlantLossOrderedQty() : 1;
  }

  /** Creates the work order of the wearer's customer with a line per inventory line (or has the replacement done). */
  private void actionGenerate()
  {
    if (replacementRenewal != null)
    {
      DTOWoReplacement dto = new DTOWoReplacement();
      dto.setOrderedDate(new java.util.Date());
      replacementRenewal.fillDTO(dto);
      dispose();
      replacementRenewal.startReplace(dto);
      return;
    }
    WorkOrder wo = new WorkOrder();
    wo.setCustomer(wearer.getCustomer());
    List<WorkOrderLine> lines = new ArrayList<WorkOrderLine>();
    for (WearerInventory wi : wearerInventoryList)
    {
      WorkOrderLine line = new WorkOrderLine();
      line.setWearerInventory(wi);
      line.setProduct(wi.getProduct());
      line.setSizeDefinition(wi.getSizeDefinition());
      line.setQuantityOrdered(quantity(wi));
      lines.add(line);
    }
    wo.setLines(lines);
    try
    {
      wo.setID(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericCreate(wo));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return;
    }
    dispose();
    listener.processFinished();
  }

  /**
   * The replacement of the garments chosen in a garments form (GarmentPerWearerTable) of the inventory lines: shown
   * without waiting, the form gives it the replacement (setReplacementRenewal), which OK has done.
   */
  public GenerateWorkOrderForm(DTODialogInfo dialogInfo, Frame parent, Wearer wearer, ABSProcessListener listener,
      boolean replacement, boolean generateFreeInventory, boolean allowFreeInventory, boolean option4, boolean option5,
      Object option6, List<WearerInventory> wearerInventoryList, boolean option8, boolean option9, Object option10,
      boolean option11, boolean option12, boolean option13, boolean option14)
  {
    super(dialogInfo, parent, false);
    this.wearer = wearer;
    this.listener = listener;
    this.wearerInventoryList = wearerInventoryList;
    build(parent, false);
    setVisible(true);
  }

  /** The form that has the replacement done, for the customer, wearer and selected item. */
  public void setReplacementRenewal(IReplacementRenewal replacementRenewal, obvatia.bl.customer.Customer customer,
      Wearer wearer, Object selectedItem, String dlgCode)
  {
    this.replacementRenewal = replacementRenewal;
  }

  /** The requested date follows the employment of the selected garment. */
  public void setAttributesForRequestedDate(obvatia.bl.garment.WearerEmployment employment)
  {
  }
}
