package obvatia.ts.exchangecart;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeField;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.KeypadNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the exchange-cart scan screens: a container is scanned, validated as an exchange cart, and the screen shows
 * its customer and counts its products on a keypad.
 */
public abstract class ContainerScanPanelUI extends JBasePanelNewTS implements IScanListener {

	protected TSAppExchangeCart parentFrame;
	protected ABSResourceBundle res1 = ABSResourceBundle.getBundle("TSAppExchangeCart_Res");
	protected JIDCodeField idCodeField;
	protected JLabel lblCartID;
	protected KeypadNewTS kp;
	protected JABSRoundTextField txtCount;
	protected ContainerScanInfo containerScanInfo;
	protected ExchangeCart exchangeCart;
	protected boolean isSubstituteCart;
	/** Stays of a container at the clean return: scanned in, and out-scanned (expected back). */
	protected long stayInscan = 10;
	protected long stayOutscan = 20;
	protected JLabel lblCustomer;
	protected JABSRoundTextField txtCustomer;
	protected JLabel lblDepartment;
	protected JABSRoundTextField txtDepartment;
	protected JLabel lblDistributionPoint;
	protected JABSRoundTextField txtDistributionPoint;
	protected JLabel lblProduct;
	protected JABSRoundTextField txtProduct;
	protected JLabel lblSize;
	protected JABSRoundTextField txtSize;
	private boolean addLineBarToContent = true;

	public ContainerScanPanelUI(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame, int type) {
		super(dialogInfo, parentFrame);
		this.parentFrame = parentFrame;
	}

	public void setAddLineBarToContent(boolean addLineBarToContent) {
		this.addLineBarToContent = addLineBarToContent;
	}

	/** Title, cart ID label and the ID-code field. */
	protected JPanel northPanel(String title) {
		if (idCodeField == null) {
			initializeIDCode();
		}
		ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
		JLabel lblTitle = new JLabel(title);
		lblTitle.setFont(TSSettingsUI.TITLE_FONT);
		contentGrid.addComponent(lblTitle, 1, 1, 5, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5));
		contentGrid.addComponent(lblCartID, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5));
		contentGrid.addComponent(idCodeField, 2, 2, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0));
		addExtraComponents(contentGrid, 2, 4);
		if (addLineBarToContent) {
			JPanel line = new JPanel();
			line.setBackground(TSSettingsNewTS.COLOR_BTN_PRESSED_BACKGROUND);
			line.setPreferredSize(new Dimension(0, 5));
			setNorthLine(line);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(contentGrid, BorderLayout.WEST);
		return panel;
	}

	/** Hook for more components in the north panel's ID-code row. */
	protected void addExtraComponents(ABSGridBagPanel grid, int row, int column) {
	}

	protected void initializeIDCode() {
		lblCartID = new JLabel(res1.getString("screen.cartid") + " ");
		lblCartID.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		idCodeField = new JIDCodeField(getDialogInfo(), false, new String[] {"BAR"});
		idCodeField.setColumns(20);
		idCodeField.setFont(TSSettingsNewTS.FONT_TEXT);
		idCodeField.addScanListener(this);
	}

	private JABSRoundTextField headerField(int maxLength) {
		JABSRoundTextField field = new JABSRoundTextField(maxLength);
		field.setPreferredSize(TSAppExchangeCart.DIM_PRODUCT);
		field.setFont(TSSettingsNewTS.FONT_TEXT);
		field.setEditable(false);
		return field;
	}

	private JLabel label(String key) {
		JLabel label = new JLabel(res1.getString(key) + " ");
		label.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
		return label;
	}

	protected void initializeCustomerFields() {
		lblCustomer = label("screen.lblcustomer");
		txtCustomer = headerField(25);
		lblDepartment = label("screen.lbldepartment");
		txtDepartment = headerField(25);
		lblDistributionPoint = label("screen.lblDistributionPoint");
		txtDistributionPoint = headerField(25);
	}

	protected void initializeProductSizeFm() {
		lblProduct = label("screen.lblProduct");
		txtProduct = headerField(15);
		lblSize = label("screen.lblSize");
		txtSize = headerField(15);
	}

	/** The count field and the keypad that types into it; its Enter counts. */
	protected void initializeCountTool() {
		txtCount = new JABSRoundTextField(5);
		txtCount.setFont(TSSettingsNewTS.FONT_TEXT);
		txtCount.setPreferredSize(TSAppExchangeCart.DIM_QTY);
		kp = new KeypadNewTS(getDialogInfo(), res1.getString("button.count"), TSSettingsNewTS.COLOR_BACKGROUND);
		kp.setInputTextField(txtCount);
		kp.addActionListener(ev -> count());
		txtCount.addActionListener(ev -> count());
	}

	private void count() {
		if (exchangeCart == null) {
			return;
		}
		try {
			actionCount();
		} catch (TableModelConstraintException | ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
	}

	public ContainerScanInfo getContainerScanInfo() {
		return containerScanInfo;
	}

	protected void populateHeaderInfo() {
		Customer customer = exchangeCart.getDistributionPoint().getDepartment().getCustomer();
		txtCustomer.setText(String.valueOf(customer.getNumber()), customer.getName());
		txtDepartment.setText(String.valueOf(exchangeCart.getDistributionPoint().getDepartment().getNumber()),
				exchangeCart.getDistributionPoint().getDepartment().getDescription());
		txtDistributionPoint.setText(String.valueOf(exchangeCart.getDistributionPoint().getNumber()),
				exchangeCart.getDistributionPoint().getDescription());
	}

	public void populateProductInfo(String product, String size) {
		txtProduct.setText(product);
		txtSize.setText(size);
	}

	public void clearProductInfo() {
		txtProduct.setText("");
		txtSize.setText("");
	}

	/** The sum of the keypad entry (numbers joined by +), or -1 when it is no such sum. */
	protected int evaluateExpr(String expr) {
		int sum = 0;
		try {
			for (String term : expr.trim().split("\\+")) {
				sum += Integer.parseInt(term.trim());
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		return sum;
	}

	/** Shows the validation message of the type; the scan is refused. */
	protected boolean showErrorsAndWarnings(int messageType) {
		JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res1.getString("msgValidation" + messageType),
				res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		return false;
	}

	protected void clearIDCode() {
		idCodeField.setText("");
	}

	/** Clears the ID code and the header; the scanned cart stays for what follows (the next container's processing). */
	protected void resetFields() {
		clearIDCode();
		if (txtCustomer != null) {
			txtCustomer.clearField();
			txtDepartment.clearField();
			txtDistributionPoint.clearField();
		}
	}

	protected abstract void clearAllFields();

	/** Counts the entry of the count field; screens that count override it. */
	protected void actionCount() throws TableModelConstraintException, ServerArchipelException {
	}

	protected abstract void actionsAfterProcess();

	/** Asks the server whether the container is a valid exchange cart and takes the cart; false refuses the scan. */
	protected abstract boolean validateAndGetExchangeCart(ContainerScanInfo containerscan, boolean result);

	/** Whether a container in the stay of the scan may be taken; all may unless a screen says otherwise. */
	protected boolean isAlreadyScannedIn(ContainerScanInfo containerscan) {
		return true;
	}

	/** An exchange cart of an inactive customer is refused. */
	protected boolean checkInactiveData(ExchangeCart exchangeCart) {
		if (!exchangeCart.getDistributionPoint().getDepartment().getCustomer().isActive()) {
			JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res1.getString("msgInactiveCustomer"),
					res.getString("msgError"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public boolean validateContainerScan(ContainerScanInfo containerscan) {
		exchangeCart = null;
		if (!validateAndGetExchangeCart(containerscan, true) || exchangeCart == null
				|| !isAlreadyScannedIn(containerscan)) {
			return false;
		}
		isSubstituteCart = exchangeCart.getReplacementType() == 1;
		return checkInactiveData(exchangeCart);
	}

	/** A scanned container: its scan info from the server, validated, then the screen's processing. */
	public void scanPerformed(ScanEvent event) {
		ContainerScanInfo scanInfo = null;
		try {
			scanInfo = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getContainerInfoForScan(event.getIDCode());
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage());
		}
		if (scanInfo == null) {
			containerScanInfo = null;
		} else {
			containerScanInfo = validateContainerScan(scanInfo) ? scanInfo : null;
		}
		actionsAfterProcess();
	}

	@Override
	public void setInitialMode() {
		super.setInitialMode();
		idCodeField.openComPorts();
		idCodeField.grabFocus();
	}

	@Override
	public void close() {
		super.close();
		idCodeField.closeComPorts();
	}
}
