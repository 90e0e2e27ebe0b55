/*
 * An abstract full-screen main frame for the exchange-cart application that also holds the state
 * the screens share. This state covers the customer, the cart and the cart to replace, container
 * scan info, the replacement ID code, delivery and pick-up dates, and the substitute and weigh
 * flags, all read and written through plain accessors. The constructor first runs complete(),
 * which registers the frame, sizes and shows it, and hides the splash screen. It then hides the
 * frame again, lets the subclass add its login screen, and maximizes the frame to the usable
 * screen area.
 */
package obvatia.ts.exchangecart;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.MainApplicationNewTS;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.sql.Date;

public abstract class TSAppExchangeCart extends MainApplicationNewTS  {
	
	private long customerId;
	private String customerDesc;
	private ExchangeCart exchangeCart;
	private ContainerScanInfo containerInfo;
	/**
	 * Fixed width and height pairs in pixels, public for other classes to use; for example,
	 * DIM_QTY is 80 wide and 35 high.
	 */
	public static final Dimension DIM_QTY = new Dimension(80, 35);
	public static final Dimension DIM_PRODUCT = new Dimension(320, 35);
	public static final Dimension DIM_SMALL_BUTTON = new Dimension(150, 80);
	public static final int TEXT_FIELD_SEPARATOR_WIDTH = 3;
	
	private String containerReplacementIDCode;
	/**
	 * Both dates are held as java.sql.Date values.
	 */
	private Date deliveryDate;
	private ExchangeCart exchangeCartToReplace;
	private Customer customer;
	private Date pickUpDate;
	private boolean isSubstitute;
	private boolean registerWeigh;
	
	public TSAppExchangeCart(DTODialogInfo dialogInfo) throws Exception {
		super(dialogInfo);

		// This must come before complete(), because complete() calls pack(), which makes the frame
		// displayable, and setUndecorated throws once a frame is displayable.
		setUndecorated(true);
		complete();
		// complete() made the frame visible, so it is hidden again while the subclass adds the
		// login screen.
		setVisible(false);
		addLoginScreen();
		setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
		setExtendedState(Frame.MAXIMIZED_BOTH);
		// After maximizing, the bounds are set to the screen area outside the taskbar, and
		// setLocationRelativeTo(null) below centers the frame.
		setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		setLocationRelativeTo(null);
	}


	/**
	 * Repeats the window setup on the given instance, and also sets the version and calls
	 * checkWindowState.
	 */
	protected static void generalSettingsForStartup(TSAppExchangeCart tsApp) {
		tsApp.setVersion(ABSTSApplication.getVersionTs());
		tsApp.checkWindowState();
		tsApp.setMinimumSize(TSSettingsUI.DIM_MINIMUM_WINDOW);
		tsApp.setExtendedState(Frame.MAXIMIZED_BOTH);
		tsApp.setLocationRelativeTo(null);
	}
	
	
	@Override
	public void complete() {
		// The frame is registered as the main frame and as the parent for exception dialogs before
		// it is packed or shown.
		ProxyAppServer.getInstance().setMainFrame(this);
		ExceptionHandler.setParentFrame(this);
		pack();

		// With the workstation setting off, the frame is not maximized and gets a fixed size of
		// 1024 by 760 instead.
		if (ABSSettings.getWorkstationSettings().isStartClientMaximized()) {
			setExtendedState(Frame.MAXIMIZED_BOTH);
		} else {
			setSize(1024, 760);
		}
		ABSTSApplication.centerApplication(this);
		setVisible(true);
		// The splash screen is hidden only after the frame has been made visible.
		ABSTSApplication.getSplashScreen().setVisible(false);
	}
	
	protected abstract void addLoginScreen() throws Exception;
	
	/**
	 * The ID and the description are always set together by this one call.
	 */
	public void setCustomerInfo(long id, String description) {
		customerId = id;
		customerDesc = description;
	}
	
	public long getCustomerId() {
		return customerId;
	}
	
	public String getCustomerDesc() {
		return customerDesc;
	}
	
	public void setContainerInfo(ContainerScanInfo containerInfo) {
		this.containerInfo = containerInfo;
	}
	
	public ContainerScanInfo getContainerInfo() {
		return containerInfo;
	}

	public ExchangeCart getExchangeCart() {
		return exchangeCart;
	}

	public void setExchangeCart(ExchangeCart exchangeCart) {
		this.exchangeCart = exchangeCart;
	}

	public String getContainerReplacementIDCode() {
		return containerReplacementIDCode;
	}

	public void setContainerReplacementIDCode(String containerReplacementIDCode) {
		this.containerReplacementIDCode = containerReplacementIDCode;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public ExchangeCart getExchangeCartToReplace() {
		return exchangeCartToReplace;
	}

	public void setExchangeCartToReplace(ExchangeCart exchangeCartToReplace) {
		this.exchangeCartToReplace = exchangeCartToReplace;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	public void setPickUpDate(Date pickUpDate) {
		this.pickUpDate = pickUpDate;
	}

	public boolean isSubstitute() {
		return isSubstitute;
	}


	public void setSubstitute(boolean isSubstitute) {
		this.isSubstitute = isSubstitute;
	}

	public boolean isRegisterWeigh() {
		return registerWeigh;
	}

	public void setRegisterWeigh(boolean registerWeigh) {
		this.registerWeigh = registerWeigh;
	}

}
