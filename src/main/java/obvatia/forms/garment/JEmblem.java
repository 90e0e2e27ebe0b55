/*
 * Edits a single emblem template line in a Swing panel with a header and four tabs: details,
 * embroidery info, emblem picture and placement picture. mapObjectToScreen copies an
 * EmblemTemplateLine into the widgets, mapScreenToObject copies it back, and create and store save
 * it through the garment manager while keeping the parent template's emblem list in step. Integer
 * system settings held in annotated fields decide during initialization which widgets exist, so
 * later methods test the same values before touching those widgets. The definition radio group
 * switches between a predefined product, whose product and size drive price lookups through the
 * contract manager, and a user-defined emblem whose fabric, font and colors are picked by hand.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.contract.ContractComponentGrmCharges;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.Image;
import obvatia.bl.garment.Placement;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.bl.product.Color;
import obvatia.bl.product.EmblemFont;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.IGenericPriceColors;
import obvatia.forms.customer.JGenericPriceField;
import obvatia.forms.product.ColorComboBox;
import obvatia.forms.product.EmblemFontComboBox;
import obvatia.forms.product.EmblemTypeRBBtnGroupModel;
import obvatia.forms.product.FabricComboBox;
import obvatia.forms.product.JABSColorSearchField;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSFileChooserButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSOpenButton;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The parent object is cast to EmblemTemplate in every method that reads it, and tested for the
 * ContractEmbTemp subtype where contract lines differ, so this panel only works beneath one of
 * those two template kinds.
 */
public class JEmblem extends JABSPresentationObject {

	/**
	 * The two values rbDefinition can hold; getRBButton is called with them to reach the
	 * predefined-product and user-defined buttons, and every branch on the definition compares
	 * against them.
	 */
	private static final int DEFINITION_PREDEFINED_PRODUCT = 1;
	private static final int DEFINITION_USER_DEFINED = 2;

	// -- res
	private transient ABSResourceBundle res;
	// -- Customer And Code
	private JLabel lblCustomer;
	private JLabel lblCode;
	private JABSRedisplayField txtCustomer;
	private JABSRedisplayField txtCode;
	// -- Definition And type
	private JLabel lblType;
	private JLabel lblDefinition;
	private ABSRBBtnGroup rbEmblemType;
	private ABSRBBtnGroup rbDefinition;
	// -- Predefined Details
	private JLabel lblProduct;
	/**
	 * Limited to merchandise type 4 and the current business unit. Its selection drives the size
	 * list, the product attributes copied into the user-defined widgets, and the price lookups.
	 */
	protected JABSProductSearchField srfProduct;
	private JLabel lblSize;
	private SizeDefinitionComboBox cmbSizeDefinition;
	// -- User Defined Details
	private JLabel lblFabric;
	private JLabel lblFont;
	private FabricComboBox cmbFabric;
	private EmblemFontComboBox cmbFont;
	private JLabel lblFontSize;
	private JABSSpinField spFontSize;
	private JLabel lblColors;
	private JLabel lblBackground;
	private JLabel lblText;
	private JLabel lblBorder;
	private JLabel lblColor;
	private ColorComboBox cmbBackgroundColor;
	private ColorComboBox cmbTextColor;
	private ColorComboBox cmbBorderColor;
	// -- Description Placement Qty & Price
	private JLabel lblDescription;
	private JABSStringTextField txtDescription;
	private JLabel lblPlacement;
	private PlacementComboBox cmbPlacement;
	private JLabel lblAttachmentBy;
	private JABSOptionsComboBox cmbAttachmentBy;
	private JLabel lblQtyGarment;
	private JABSSpinField sfQtyGarment;
	private JLabel lblPricePiece;
	protected JGenericPriceField priceField;
	// -- Picture
	private JLabel lblEmblemPicture;
	private JLabel lblPlacementPicture;
	private JABSScrollablePicture lblPaintEmblemPicture;
	private JABSScrollablePicture lblPaintPlacementPicture;
	private ImageComboBox cmbEmblemPicture;
	private ImageComboBox cmbPlacementPicture;
	// -- Model
	protected Product product; // of srfProduct
	/**
	 * Set only by loadAndDisplayCustomer from the template's customer, and stays null when the
	 * template has none. validateObject reads it for the pre-charge message.
	 */
	protected Customer customer;
	/**
	 * The line the action handlers work on. refreshPrices writes product, size and prices into it,
	 * and both price fields get it as their parent object. The first constructor seeds it with a
	 * new line. The mode constructor leaves it null until mapObjectToScreen runs.
	 */
	private EmblemTemplateLine currentObject;
	// -- Other
	protected ABSGridBagPanel gridBagPanel;
	/**
	 * Holds the four tabs added in jbInit. mapObjectToScreen finds the embroidery tab by its
	 * resource title through getTabbedPane.
	 */
	private JTabbedPane mainPanel;
	/**
	 * When false, the lettering rows are left out of the embroidery tab and mapObjectToScreen does
	 * not load lettering text. mapScreenToObject still copies the lettering fields into the line
	 * in every case.
	 */
	@LicenseModuleAvailable(module = ABSModules.EMBROIDERYLETTERING)
	private boolean hasEMBROIDERY;
	// Embroidery tabs
	private JABSFaddingLabel lblEmbroideryLettering;
	private JABSCheckBox cbEmbroideryLettering;
	private JABSCheckBox cbActive;
	private JABSTextField txtLetteringLine1;
	private JLabel lblLetteringLine2;
	private JABSTextField txtLetteringLine2;
	private JLabel lblLetteringLine3;
	private JABSTextField txtLetteringLine3;
	private JABSFaddingLabel lblEmbroideryInfo;
	private JLabel lblFilePathOriginal;
	private JABSStringTextField txtFilePathOriginal;
	private ABSFileChooserButton btnChooseFileOriginal;
	private JLabel lblFilePathProduction;
	private JABSStringTextField txtFilePathProduction;
	private ABSFileChooserButton btnChooseFileProduction;
	private JLabel lblStitchCount;
	private JABSRealTextField realStitchCount;
	private JLabel lblSetupFee;
	private JABSRealTextField realSetupFee;
	private JLabel lblColorPalette;
	private JABSStringTextField txtColorPalette;
	// Embroidery Color Table
	private EmbroideryColorTable embroideryColorTable;

	private JLabel lblSalesPrice;
	protected JGenericPriceField salesPrice;
	private JABSOpenButton btnGoOriginal;
	private JABSOpenButton btnGoProduction;

	private JLabel lblCurrencyCode;

	/**
	 * Only the value 1 creates salesPrice, lblSalesPrice and lblCurrencyCode. Each use of them is
	 * guarded by the same test, and mapScreenToObject checks salesPrice for null instead.
	 */
	@SystemSettingValue(settingCode = "EMBLEMSONSALESNOTE")
	private int settingEmblemsOnSalesNote;

	/**
	 * A value above zero makes the placement and placement-picture combos refresh with the
	 * template and line IDs before the line's values are selected.
	 */
	@SystemSettingValue(settingCode = "EMBLEMUNIQUEPLACEMENT")
	private int settingEmblemUniquePlacement;

	/**
	 * The emblem type preselected for user-defined emblems in mode 1, and in mode 4 when the
	 * setting is not at its default (see userDefinedSelectedAction).
	 */
	@SystemSettingValue(settingCode = "DEFAULTUSERDEFINEDEMBLEM")
	private int settingDefaultUserDefinedEmblem;
	/**
	 * Filled by readSystemSettings from the app server. When true, the emblem type radio group
	 * stays editable for user-defined emblems.
	 */
	private boolean isUsedAsDefaultSettingDefaultUserDefinedEmblem;

	/**
	 * The value 0 builds the three color combos. The value 1 builds the single color search field
	 * plus the custom color and custom size checkboxes. The widgets of the other variant stay
	 * null, so each access repeats the test, and any other value creates neither set.
	 */
	@SystemSettingValue(settingCode = "EMBLEMCOLORANDSIZEFILTER")
	private int settingEmblemColorAndSizeFilter;

	/**
	 * The value 1 creates the style code combo and puts it on the details tab.
	 */
	@SystemSettingValue(settingCode = "DEFINEEMBLEMSTYLECODE")
	private int settingDefineEmblemStyleCode;

	/**
	 * The value 1 makes the font and placement combos mandatory.
	 */
	@SystemSettingValue(settingCode = "EMBLEMFONTPLACEMENTOBL")
	private int settingEmblemFontPlacementObl;

	private JABSCheckBox cbCustomColor;
	private JABSCheckBox cbCustomSize;

	private JLabel lblDescription2;
	private JABSStringTextField txtDescription2;

	private JABSColorSearchField srfColor;
	private JLabel lblStyleCode;
	private JABSOptionsComboBox cmbStyleCode;

	private JABSCheckBox cbCustomerSupplied;
	/**
	 * Starts at 0 and is set in mapObjectToScreen only when the template has a customer, so a
	 * value of 0 or less means no customer is known.
	 */
	private long currentCustomerID;
	/**
	 * Computed in mapObjectToScreen. enableDisablePrice and refreshPrices combine it with full
	 * access before enabling the emblem price field.
	 */
	private boolean isEmblemPriceEditingAllowed;
	private boolean isSalesPriceEditingAllowed;

	/**
	 * The value -1 means no product is remembered. actionProductSelected compares the new
	 * selection against it so that picking the same product again does not reload the product or
	 * reset its widgets.
	 */
	private long lastSelectedProductID = -1;

	/**
	 * When false, the wearer function combos are never created or laid out, and the mapping
	 * methods skip them.
	 */
	@SystemSettingValue(settingCode = "USEWEARERFUNCTIONSUBTYPE")
	protected boolean ssUseWearerFunctionSubtype;

	private JLabel lblFunction;
	private WearerFunctionComboBox cmbWearerFunction;
	private JLabel lblFunctionSubtype;
	private WearerFunctionSubtypeComboBox cmbWearerFunctionSubtype;

	/**
	 * Seeds currentObject with an empty line so that handlers fired before the first mapping find
	 * a line, then reads the default-setting flag.
	 */
	public JEmblem(DTODialogInfo dialogInfo) {
		super(dialogInfo);
		setCurrentObject(new EmblemTemplateLine());
		readSystemSettings();

	}

	/**
	 * Unlike the other constructor, this one leaves currentObject unset; it is assigned in
	 * mapObjectToScreen.
	 */
	public JEmblem(DTODialogInfo dialogInfo, int mode) {
		super(dialogInfo, mode);
		readSystemSettings();

	}

	/**
	 * Asks the app server whether DEFAULTUSERDEFINEDEMBLEM is at its default value. The answer
	 * stays fixed for the life of the panel.
	 */
	private void readSystemSettings() {
		isUsedAsDefaultSettingDefaultUserDefinedEmblem = ProxyAppServer.getInstance()
				.isSettingUsedAsDefault("DEFAULTUSERDEFINEDEMBLEM");

	}

	/**
	 * Fills every widget from the line in a fixed order. First it links the line to its parent and
	 * computes the price editing flags. Then come the definition, product, sizes, colors, texts,
	 * placement and pictures, and after those the number format and specific priorities of the
	 * price fields, then the embroidery data. actionDefinitionChanged runs last so that enabling
	 * reflects all loaded values. The wearer function mapping follows it.
	 */
	@Override
	protected void mapObjectToScreen(PersistentObject po) {

		EmblemTemplateLine line = (EmblemTemplateLine) po;

		// Cleared here so the first product event after loading always counts as a new selection.
		EmblemTemplate et = (EmblemTemplate) getParentObject();
		lastSelectedProductID = -1;
		if (et != null && et.getCustomer() != null) {
			currentCustomerID = et.getCustomer().getID();
		}
		// No specific price available while creating a Standard Price List -> allow
		// editing of emblemPrice & salesPrice.
		isEmblemPriceEditingAllowed = currentCustomerID <= 0
				|| isCustomerSpecifiPriceList(7);
		// The same rule applies to the sales price with list type 4, the type salesPrice is
		// created with. For example, customer 42 with a type 7 list but no type 4 list may edit
		// the emblem price but not the sales price, while a template without a customer allows
		// both.
		isSalesPriceEditingAllowed = currentCustomerID <= 0
				|| isCustomerSpecifiPriceList(4);

		cbActive.setSelected(line.isActive());
		// The line is pointed at its parent before anything else reads it. Under a ContractEmbTemp
		// the line is cast to ContractEmbTempLine, so lines of contract templates must be of that
		// subtype.
		try {
			if (et instanceof ContractEmbTemp) {
				((ContractEmbTempLine) line).setContractEmbTemp((ContractEmbTemp) et);
			} else {
				line.setEmblemTemplate(et);
			}
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_retrieve"));
		}
		// Assigned before the product check and the handlers below, which all read currentObject.
		this.currentObject = line;

		// In mode 1 the helper clears any product and reports whether the product search could
		// find anything. In other modes the saved product goes straight into the search field.
		boolean existsProduct = getMode() == 1 && existsProductForSearchFieldInAddMode(line);

		if (getMode() != 1) {
			srfProduct.setPersistentObject(line.getProduct());
		}

		if (et != null) {
			// The code field shows the template code together with its description.
			txtCode.setText(et.getCode(), et.getDescription());
			/* display the customer name corresponding to the id emblem */
			loadAndDisplayCustomer(line, et);
			// Only the three-combo variant filters colors by customer. Without a customer the ID
			// -1 is passed, and getComboColors then adds no customer conditions.
			if (settingEmblemColorAndSizeFilter == 0) {
				// the combobox colors are filtered by the customer, if there is one
				long customerId = et.getCustomer() != null ? et.getCustomer().getID() : -1;
				List<Color> colors = getComboColors(customerId);
				// All three combos get the same color list, each refreshed with its own type
				// index.
				cmbBackgroundColor.refreshBasedOnType(0, colors);
				cmbTextColor.refreshBasedOnType(1, colors);
				cmbBorderColor.refreshBasedOnType(2, colors);
			}
		}

		priceField.setAccessLevel(getAccessLevel());
		if (settingEmblemsOnSalesNote == 1) {
			salesPrice.setAccessLevel(getAccessLevel());
		}

		rbEmblemType.setSelectedValue(line.getEmblemType());
		// Predefined is chosen when the line has a product, or in mode 1 when at least one product
		// exists. For example, a new line in a business unit that has emblem products starts as
		// predefined even though its product was just cleared.
		rbDefinition.setSelectedValue(
				((line.getProduct() == null) && !existsProduct) ? DEFINITION_USER_DEFINED : DEFINITION_PREDEFINED_PRODUCT);
		// The search field is editable only at access level 0, the full-access level used
		// throughout this panel.
		if (rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT) {
			srfProduct.setEnabled(getAccessLevel() == 0);
		}
		// The custom color and size checkboxes exist only in the search-field variant. The color
		// field's custom-color filter follows the loaded flag.
		if (settingEmblemColorAndSizeFilter == 1) {
			cbCustomColor.setSelected(line.isCustomColor());
			srfColor.setFilterOnCustomColor(line.isCustomColor());
			cbCustomSize.setSelected(line.isCustomSize());
		}
		// The size list is rebuilt for the product before the line's size is selected, so that the
		// saved size is among the items.
		if (srfProduct.getPersistentObject() != null) {
			cmbSizeDefinition.refreshForEmblems(srfProduct.getPersistentObject().getID(), false);
		}
		cmbSizeDefinition.setSelectedItem(line.getSizeDefinition());
		cmbFabric.setSelectedItem(line.getFabric());
		cmbFont.setSelectedItem(line.getFont());
		spFontSize.setIntValue(line.getFontSize());
		// The background color goes to the combo or to the search field depending on the variant.
		// Text and border colors have no widget in the search-field variant.
		if (settingEmblemColorAndSizeFilter == 0) {
			cmbBackgroundColor.setSelectedItem(line.getBkgColor());
			cmbTextColor.setSelectedItem(line.getTextColor());
			cmbBorderColor.setSelectedItem(line.getBorderColor());
		} else if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.setPersistentObject(line.getBkgColor());
		}
		txtDescription.setText(line.getDescription());
		txtDescription2.setText(line.getDescription2());

		// Evaluated after both radio groups hold the line's values.
		setDescription2Visible();

		// With unique placements the combo is refreshed for this template and line, and it is told
		// whether the template is a contract template.
		if (settingEmblemUniquePlacement > 0 && et != null) {
			cmbPlacement.refresh(et.getID(), line.getID(), et instanceof ContractEmbTemp);
		}
		cmbPlacement.setSelectedItem(line.getPlacement());
		cmbAttachmentBy.setSelectedOption(line.getAttachmentBy());
		sfQtyGarment.setIntValue(line.getQtyPerGarment());

		// A line in mode 1 always starts with style code option 1. Other modes show the stored
		// style code.
		if (settingDefineEmblemStyleCode == 1) {
			if (getMode() == 1) {
				cmbStyleCode.setSelectedOption(1);
			} else {
				cmbStyleCode.setSelectedOption(line.getStyleCode());
			}
		}
		cbCustomerSupplied.setSelected(line.isCustomerSupplied());

		cmbEmblemPicture.setSelectedItem(line.getEmblemImage());
		// The emblem picture can be changed only for lines without a product and at full access,
		// because a predefined product supplies its own image.
		cmbEmblemPicture.setEnabled(line.getProduct() == null && 0 == getAccessLevel());
		if (settingEmblemUniquePlacement > 0 && et != null) {
			cmbPlacementPicture.refresh(et.getID(), line.getID());
		}
		cmbPlacementPicture.setSelectedItem(line.getPlacementImage());

		// Both picture labels are repainted from the selected images directly, so the previews
		// match the loaded line.
		this.actionEmblemPictureSelected();
		this.actionPlacementPictureSelected();

		// Null when there is no template or no customer, which keeps the three-digit default
		// format below and leaves the setup fee format unchanged.
		Currency currency = getCurrency();
		try {
			if (et != null) {
				// Minimum and maximum fraction digits both equal the currency decimals, or 3
				// without a currency. For example, 12.5 with a two-decimal currency shows as 12.50
				// (with the locale's separator), and as 12.500 without a currency.
				NumberFormat nf = NumberFormat.getInstance();
				if (currency != null)
					nf.setMaximumFractionDigits(currency.getDecimals());
				else
					nf.setMaximumFractionDigits(3);
				if (currency != null) {
					nf.setMinimumFractionDigits(currency.getDecimals());
				} else {
					nf.setMinimumFractionDigits(3);
				}
				priceField.setNumberFormat(nf);
				priceField.setParentPO(line);

				if (settingEmblemsOnSalesNote == 1) {
					salesPrice.setNumberFormat(nf);
					// The current sales price is looked up only for non-contract templates whose
					// line has both a product and a size, with today's date as the price date.
					if (!(et instanceof ContractEmbTemp) && line.getProduct() != null && line.getSizeDefinition() != null) {
						line.setCurrentPrice(4,
								ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).findPrice(
										4, line,
										ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis()))));
						salesPrice.setGenericPrice(line.getCurrentPrice(4));
					}
					salesPrice.setParentPO(line);
					if (currency != null)
						lblCurrencyCode.setText(currency.getCode());
				}
			} else {
				if (settingEmblemsOnSalesNote == 1)
					lblCurrencyCode.setText("");
			}

			// Without a customer-specific context (no template, a contract template, or no
			// customer) the priority is 0. Otherwise the contract manager returns the customer's
			// specific price list priority for type 7, and also for type 4 when sales prices are
			// shown, as of today.
			if (et == null || et instanceof ContractEmbTemp || et.getCustomer() == null) {
				priceField.setSpecificPriority(0);
				if (settingEmblemsOnSalesNote == 1)
					salesPrice.setSpecificPriority(0);
			} else {
				priceField
						.setSpecificPriority(ProxyAppServer
								.getInstance().getContractMgr(getDialogInfo())
								.getSpecificPriceListPriority(et.getCustomer().getID(),
										7,
										ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis()))));

				if (settingEmblemsOnSalesNote == 1)
					salesPrice
							.setSpecificPriority(ProxyAppServer.getInstance()
									.getContractMgr(getDialogInfo())
									.getSpecificPriceListPriority(et.getCustomer().getID(),
											4,
											ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis()))));
			}
			// In mode 4 the line's price lists are emptied after the price fields were set up.
			if (getMode() == 4) {
				line.setAllPrices(null);
			}

		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_retrieve"));
		}
		// The embroidery tab is enabled when there is no template or the template is an embroidery
		// template. It is looked up by the same resource title jbInit used to add it.
		if (hasEMBROIDERY) {
			cbEmbroideryLettering.setSelected(line.isEmbroideryLettering());
			this.getTabbedPane().setEnabledAt(this.getTabbedPane().indexOfTab(res.getString("tabEmbroidery_Info")),
					et == null ? true : et.isEmbroidery());
			txtLetteringLine1.setText(line.getEmbroideryLetteringLine1());
			txtLetteringLine2.setText(line.getEmbroideryLetteringLine2());
			txtLetteringLine3.setText(line.getEmbroideryLetteringLine3());
			enableOrDisableLetteringLines();
		}
		// File paths, stitch count, setup fee, palette and color table are loaded whether or not
		// lettering is licensed.
		txtFilePathOriginal.setText(line.getEmbroideryFilePathOriginal());
		txtFilePathProduction.setText(line.getEmbroideryFilePathProduction());
		realStitchCount.setValue(line.getStitchCount());
		realSetupFee.setValue(line.getSetupFee());
		txtColorPalette.setText(line.getColorPalette());
		embroideryColorTable.populate(line.getEmbroideryColors());

		// format the setup fee with the invoice amount decimals of the currency
		if (currency != null) {
			// The width grows with the currency's invoice decimals; for example, 2 decimals give a
			// 7-character field with 2 fraction digits.
			int decs = currency.getInvoiceAmountDecimals();
			realSetupFee.setNoOfChars(5 + decs);
			realSetupFee.setFractionDigits(decs);
		}
		// For a user-defined line this clears the product search field and runs
		// actionProductSelected, which can rewire the price fields' parent object.
		actionDefinitionChanged();
		mappingWearerFunction(line, et);
	}

	/**
	 * Acts only when the setting is on and a template exists. For function-related templates both
	 * combos are mandatory and editable only in mode 1. The function is selected first and
	 * actionWearerFunctionSelected fills the subtype list, because the stored subtype can only be
	 * selected once the list for its function has been loaded.
	 */
	private void mappingWearerFunction(EmblemTemplateLine line, EmblemTemplate et) {
		if (ssUseWearerFunctionSubtype && et != null) {
			cmbWearerFunction.setEnabled(et.isFunctionRelatedTemplate() && getMode() == 1);
			cmbWearerFunction.setNotNull(et.isFunctionRelatedTemplate());
			cmbWearerFunctionSubtype.setEnabled(et.isFunctionRelatedTemplate() && getMode() == 1);
			cmbWearerFunctionSubtype.setNotNull(et.isFunctionRelatedTemplate());
			if (et.isFunctionRelatedTemplate()) {
				cmbWearerFunction.refreshForEmblemTemplateFunctionList(et.getWearerFunctionList());
				if (line.getWearerFunctionSubtype() != null) {
					cmbWearerFunction.setSelectedItem(line.getWearerFunctionSubtype().getWearerFunction());
					actionWearerFunctionSelected();
					cmbWearerFunctionSubtype.setSelectedItem(line.getWearerFunctionSubtype());
				}
			}
		}
	}

	/**
	 * Description 2 is shown only for user-defined emblems of type 4. validateObject applies the
	 * same condition to require one of the two descriptions.
	 */
	private void setDescription2Visible() {
		boolean description2Visible = rbDefinition.getSelectedValue() == DEFINITION_USER_DEFINED
				&& rbEmblemType.getSelectedValue() == 4;
		txtDescription2.setVisible(description2Visible);
		lblDescription2.setVisible(description2Visible);
	}

	/**
	 * Reloads the customer's currency by ID through the customer manager so that its decimals and
	 * code are available. If the reload fails, the error is handled and the currency object taken
	 * from the customer is returned as is.
	 */
	protected Currency getCurrency() {
		EmblemTemplate emblemTemplate = (EmblemTemplate) getParentObject();
		if (emblemTemplate == null || emblemTemplate.getCustomer() == null) {
			return null;
		}
		Currency currency = emblemTemplate.getCustomer().getCurrency();
		try {
			currency = (Currency) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(currency.getID(),
					Currency.class);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		return currency;
	}

	/**
	 * Besides showing number and name, this passes the customer ID to the line and to the
	 * embroidery color table. Without a customer none of these fields change.
	 */
	private void loadAndDisplayCustomer(EmblemTemplateLine line, EmblemTemplate et) {
		if (et.getCustomer() != null) {
			txtCustomer.setText(String.valueOf(et.getCustomer().getNumber()), et.getCustomer().getName());
			customer = et.getCustomer();
			line.setCustomerID(et.getCustomer().getID());
			embroideryColorTable.setCustomerID(et.getCustomer().getID());
		}
	}

	/**
	 * Clears the panel's product, the search field and the line's product, then asks the product
	 * manager whether any product of the allowed merchandise types exists in the current business
	 * unit. If none exists, the predefined button is disabled and user-defined is selected. If the
	 * call fails, user-defined is selected and false is returned.
	 */
	private boolean existsProductForSearchFieldInAddMode(EmblemTemplateLine line) {
		product = null;
		srfProduct.setPersistentObject(null);
		line.setProduct(null);

		boolean existsProductForSearchField = false;
		try {
			existsProductForSearchField = ProxyAppServer.getInstance().getProductMgr(getDialogInfo())
					.existsProductForSearchField(ABSSettings.getCurrentBusinessUnit().getID(), -1,
							srfProduct.getAllowedTypesOfMerchandizes());
			if (!existsProductForSearchField) {
				rbDefinition.getRBButton(DEFINITION_PREDEFINED_PRODUCT).setEnabled(false);
				rbDefinition.setSelectedValue(DEFINITION_USER_DEFINED);
			} else {
				rbDefinition.getRBButton(DEFINITION_PREDEFINED_PRODUCT).setEnabled(0 == getAccessLevel());
			}
		} catch (Exception e) {
			rbDefinition.setSelectedValue(DEFINITION_USER_DEFINED);
			ExceptionHandler.handle(e);
		}
		return existsProductForSearchField;
	}

	/**
	 * Called when the lettering checkbox changes, when the emblem type changes, and while mapping.
	 * When lettering is off, all three lines are disabled and emptied.
	 */
	private void enableOrDisableLetteringLines() {
		// for name emblems the lettering is copied from the wearer
		if (cbEmbroideryLettering.isSelected()) {
			if (rbEmblemType.getSelectedValue() == 2) {
				txtLetteringLine1.setEnabled(false);
				txtLetteringLine1.setText(res.getString("CopiedFromWearer"));
				txtLetteringLine2.setEnabled(false);
				txtLetteringLine2.setText("");
				txtLetteringLine3.setEnabled(false);
				txtLetteringLine3.setText("");
			} else {
				// Editable only outside mode 3 and at full access.
				txtLetteringLine1.setEnabled(getMode() != 3 && getAccessLevel() == 0);
				txtLetteringLine2.setEnabled(getMode() != 3 && getAccessLevel() == 0);
				txtLetteringLine3.setEnabled(getMode() != 3 && getAccessLevel() == 0);
				// The text comes back from currentObject, so turning lettering off and on again
				// shows the line's stored values rather than what was typed before.
				if (currentObject != null) {
					txtLetteringLine1.setText(currentObject.getEmbroideryLetteringLine1());
					txtLetteringLine2.setText(currentObject.getEmbroideryLetteringLine2());
					txtLetteringLine3.setText(currentObject.getEmbroideryLetteringLine3());
				} else {
					txtLetteringLine1.setText("");
				}
			}
		} else {
			txtLetteringLine1.setEnabled(false);
			txtLetteringLine1.setText("");
			txtLetteringLine2.setEnabled(false);
			txtLetteringLine2.setText("");
			txtLetteringLine3.setEnabled(false);
			txtLetteringLine3.setText("");
		}
	}

	/**
	 * Copies widgets into the line in the opposite direction of mapObjectToScreen and follows the
	 * same setting branches, so widgets that were never created are not read. Wearer function data
	 * is written last by mapScreenToObjectFunction.
	 */
	@Override
	protected void mapScreenToObject(PersistentObject po) {

		EmblemTemplateLine line = (EmblemTemplateLine) po;
		line.setEmblemType(rbEmblemType.getSelectedValue());
		line.setEmblemTemplate((EmblemTemplate) getParentObject());
		line.setActive(cbActive.isSelected());
		line.setProduct((Product) srfProduct.getPersistentObject());
		line.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());
		line.setFabric((Fabric) cmbFabric.getSelectedItem());
		line.setFont((EmblemFont) cmbFont.getSelectedItem());
		line.setFontSize(spFontSize.getIntValue());
		if (settingEmblemColorAndSizeFilter == 1) {
			line.setCustomColor(cbCustomColor.isSelected());
			line.setCustomSize(cbCustomSize.isSelected());
		}
		if (settingEmblemColorAndSizeFilter == 0) {
			line.setBkgColor((Color) cmbBackgroundColor.getSelectedItem());
			line.setTextColor((Color) cmbTextColor.getSelectedItem());
			line.setBorderColor((Color) cmbBorderColor.getSelectedItem());
		} else if (settingEmblemColorAndSizeFilter == 1) {
			line.setBkgColor((Color) srfColor.getPersistentObject());
		}
		line.setDescription(txtDescription.getText());
		line.setDescription2(txtDescription2.getText());
		line.setPlacement((Placement) cmbPlacement.getSelectedItem());
		line.setAttachmentBy(cmbAttachmentBy.getSelectedOption());
		line.setQtyPerGarment(sfQtyGarment.getIntValue());
		if (settingDefineEmblemStyleCode == 1) {
			line.setStyleCode(cmbStyleCode.getSelectedOption());
		}
		line.setCustomerSupplied(cbCustomerSupplied.isSelected());
		line.setEmblemImage((Image) cmbEmblemPicture.getSelectedItem());
		line.setPlacementImage((Image) cmbPlacementPicture.getSelectedItem());
		line.setEmbroideryFilePathOriginal(txtFilePathOriginal.getText());
		line.setEmbroideryFilePathProduction(txtFilePathProduction.getText());
		// The stitch count field has no fraction digits, and the cast to int drops any remaining
		// fraction (1234.9 becomes 1234).
		line.setStitchCount((int) realStitchCount.getValue());
		line.setSetupFee(realSetupFee.getValue());
		line.setColorPalette(txtColorPalette.getText());
		line.setEmbroideryColors(embroideryColorTable.getTableModel().getDataArray());
		line.setEmbroideryLettering(cbEmbroideryLettering.isSelected());
		line.setEmbroideryLetteringLine1(txtLetteringLine1.getText());
		line.setEmbroideryLetteringLine2(txtLetteringLine2.getText());
		line.setEmbroideryLetteringLine3(txtLetteringLine3.getText());
		// The generic prices are copied first. The type 7 list then comes from the price field's
		// parent object, which refreshPrices and the product handlers point at currentObject after
		// filling its lists.
		line.setPrice(priceField != null ? priceField.getGenericPrice() : null);
		line.setSalesPrice(salesPrice != null ? salesPrice.getGenericPrice() : null);

		// take over the emblem prices prepared in the price field
		if (priceField != null && priceField.getParentPO() != null) {
			line.setAllPrices(7, priceField.getParentPO().getAllPrices(7));
		}

		mapScreenToObjectFunction(line);
	}

	/**
	 * Only the subtype is stored. The function is reached again through the subtype when the line
	 * is mapped back.
	 */
	private void mapScreenToObjectFunction(EmblemTemplateLine line) {
		if (ssUseWearerFunctionSubtype) {
			line.setWearerFunctionSubtype((WearerFunctionSubtype) cmbWearerFunctionSubtype.getSelectedItem());
		}
	}

	@Override
	public PersistentObject load(long id) throws Exception {
		// Fetches the line by ID from the garment manager.
		return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getEmblemTemplateLine(id);
	}

	@Override
	public void store() throws Exception {

		// After the server update, every element of the parent's emblem list that equals the
		// edited line is replaced by it. isAnyEtlEmbroideryAndActive reads that list, so later
		// checks see the edited state.
		ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).updateEmblemTemplateLine((EmblemTemplateLine) getCurrentObject());
		((EmblemTemplate) getParentObject()).getAllEmblems()
			.replaceAll(line -> line.equals(getCurrentObject()) ? (EmblemTemplateLine) getCurrentObject() : line);

	}

	@Override
	public void create() throws Exception {
		// The server returns the new ID, which is set before the line is added to the parent's
		// list so that later ID comparisons in that list work.
		EmblemTemplateLine po = (EmblemTemplateLine) getCurrentObject();
		po.setID(
				ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).addEmblemTemplateLine(po));
		((EmblemTemplate) getParentObject()).getAllEmblems().add(po);

	}

	@Override
	public void remove() throws Exception {

	}

	// ========================================= Actions ==================================================
	public void actionSizeSelected() {
		// In mode 2 a line with a negative ID ignores size changes. Otherwise the price fields are
		// enabled or disabled first and then refreshed for the new size.
		if (getMode() == 2 && this.currentObject.getID() < 0) {
			return;
		}
		enableDisablePrice();
		refreshPrices();
	}

	/**
	 * With a product, components are refilled only when its ID differs from the last selected one.
	 * Without a product, the size list is refreshed and the price fields are pointed back at
	 * currentObject. In both cases a saved line loses its price lists, and enableDisablePrice runs
	 * at the end. userDefinedSelectedAction passes whether a product was selected before.
	 */
	public void actionProductSelected(boolean wasProductSelected) {
		if (srfProduct.getPersistentObject() != null) {
			// get details for selected product into fields

			if (srfProduct.getSelectedProduct().getID() != lastSelectedProductID) {
				// if the product selected is not the same with previously selected:
				refreshComponentsForNewProductSelected();
			}
			lastSelectedProductID = srfProduct.getSelectedProduct().getID();// to memorize the previously selected product id
		} else {// no product selected into emblem definition for Line
			// The size is remembered before the list is refreshed so it can be selected again
			// afterwards. The list is rebuilt when a product was removed or when the list is
			// empty.
			SizeDefinition size = currentObject.getSizeDefinition();
			if (wasProductSelected || cmbSizeDefinition.getDataArray() == null || cmbSizeDefinition.getDataArray().isEmpty())
				cmbSizeDefinition.refreshForEmblems(shouldSelectOnlyCustomSizes());
			cmbEmblemPicture.setEnabled(0 == getAccessLevel());
			try {
				currentObject.setProduct(null);
				EmblemTemplateLine parentPO = (EmblemTemplateLine) priceField.getParentPO();
				// Because && binds tighter than ||, the price field is rewired when the definition
				// is predefined, or the old parent has a product, or both sizes exist and differ.
				// For example, an old parent with size 3 and a remembered size 5 triggers the
				// rewiring.
				if (parentPO != null && (this.rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT
						|| parentPO.getProduct() != null || parentPO.getSizeDefinition() != null && size != null
								&& parentPO.getSizeDefinition().getID() != size.getID())) {

					currentObject.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());
					priceField.setParentPO(currentObject);
				}
				cmbSizeDefinition.setSelectedItem(size);
				if (settingEmblemsOnSalesNote == 1) {
					salesPrice.setParentPO(currentObject);
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			lastSelectedProductID = -1;// it means that no product is selected into emblem definition
		}

		// an already saved emblem line gets all its prices cleaned
		if (currentObject.getID() > 0) {
			currentObject.setAllPrices(null);
			lastSelectedProductID = -1;
		}
		enableDisablePrice();
	}

	/**
	 * Needs a selected product. After refreshProductAndPrice the product is expected to carry an
	 * emblem product, whose font, colors and emblem type are copied along with fabric, color and
	 * image. The picture combo is then locked. The line gets the product and size before the price
	 * fields are re-parented to it.
	 */
	private void refreshComponentsForNewProductSelected() {
		// we use the current product to update all components included
		// into the user-defined entity of this line
		cmbSizeDefinition.refreshForEmblems(srfProduct.getPersistentObject().getID(), false);
		refreshProductAndPrice();
		cmbEmblemPicture.setSelectedItem(product.getImage());
		actionEmblemPictureSelected();
		cmbEmblemPicture.setEnabled(false);
		cmbFabric.setSelectedItem(product.getFabric());
		cmbFont.setSelectedItem(product.getEmblemProduct().getFont());

		if (settingEmblemColorAndSizeFilter == 0) {
			cmbBackgroundColor.setSelectedItem(product.getColor());
			cmbTextColor.setSelectedItem(product.getEmblemProduct().getTextColor());
			cmbBorderColor.setSelectedItem(product.getEmblemProduct().getBorderColor());
		} else if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.setPersistentObject(product.getColor());
		}

		// take care of the new emblem type of the selected product and sets it to
		// the
		// user defined entity
		if (rbEmblemType.getSelectedValue() != product.getEmblemProduct().getEmblemType()) {
			// Set only when the type differs, so the type-change handler does not run for an
			// unchanged value.
			rbEmblemType.setSelectedValue(product.getEmblemProduct().getEmblemType());
		}

		// refresh price for the new product & size definition
		currentObject.setProduct(product);
		currentObject.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());

		try {
			priceField.setParentPO(currentObject);

			if (settingEmblemsOnSalesNote == 1) {
				salesPrice.setParentPO(currentObject);
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Reloads the product from the product manager only when its ID differs from the cached
	 * product. If loading fails, the search field's object is kept. Prices are refreshed only
	 * after such a change.
	 */
	private void refreshProductAndPrice() {
		if (product == null || product.getID() != srfProduct.getPersistentObject().getID()) {
			product = (Product) srfProduct.getPersistentObject();
			try {
				product = (Product) ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getProduct(product.getID());
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
			refreshPrices();
		}
	}

	/**
	 * Leaves early when checkPriceRefreshNeeded says so. Otherwise it empties the line's price
	 * lists, sets product and size from the widgets, finds the current emblem price and its list,
	 * and, when sales prices are shown, does the same for the sales price. Server errors are
	 * handled and end the refresh.
	 */
	private void refreshPrices() {

		if (!checkPriceRefreshNeeded()) {
			return;
		}

		// clean prices of currentObject
		currentObject.setAllPrices(null);

		currentObject.setProduct((Product) srfProduct.getPersistentObject());
		currentObject.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());
		try {
			// Saved lines fetch their stored emblem price for today. New lines start with none.
			if (currentObject.getID() > 0) {
				currentObject.setCurrentPrice(7,
						ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).findPrice(7,
								currentObject, ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis()))));
			} else {
				currentObject.setCurrentPrice(7, null);
				currentObject.setAllPrices(null);
			}

			// refresh the EmblemPrice
			GenericPrice genericEmblemPrice = getGenericEmblemPrice();
			if (genericEmblemPrice != null) {
				priceField.setGenericPrice(genericEmblemPrice);
				// the price field is blocked when there is no customer specific pricelist
				priceField.setEnabled(getAccessLevel() == 0 && isEmblemPriceEditingAllowed);

				currentObject.setCurrentPrice(7, genericEmblemPrice);

				// For example, when the customer has no type 7 prices, or the shown price is not
				// among them, the list holds only the found price. Otherwise the customer's whole
				// list is kept. A null answer leaves the lists empty.
				ArrayList<GenericPrice> prices = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
						.getAllCustomerPrices(7, currentObject);
				if (prices != null) {
					if (prices.isEmpty()) {
						currentObject.setAllPrices(7,
								new ArrayList<GenericPrice>(Arrays.asList(genericEmblemPrice)));
					} else {
						if (!prices.contains(priceField.getGenericPrice())) {
							currentObject.setAllPrices(7,
									new ArrayList<GenericPrice>(Arrays.asList(genericEmblemPrice)));
						} else {
							currentObject.setAllPrices(7, prices);
						}
					}
				}
			}
			// set after the list of prices, so that the prices are taken into the price field
			priceField.setParentPO(currentObject);

			if (settingEmblemsOnSalesNote == 1) {
				// refresh the SalesPrice
				GenericPrice genericSalesPrice = getGenericSalesPrice();
				if (genericSalesPrice != null) {
					salesPrice.setGenericPrice(genericSalesPrice);
					salesPrice.setEnabled(getAccessLevel() == 0 && isSalesPriceEditingAllowed);
				} else if (salesPrice.getSpecificPriority() < 0) {
					salesPrice.setEnabled(false);
					salesPrice.setNotApplicable();
				}

				currentObject.setCurrentPrice(4, genericSalesPrice);

				// A new line without a sales price gets no type 4 list. Otherwise the customer's
				// type 4 prices are loaded, even when none was found for today.
				if (currentObject.getID() <= 0 && genericSalesPrice == null) {
					currentObject.setAllPrices(4, null);
				} else {
					ArrayList<GenericPrice> allCustomerPrices = ProxyAppServer.getInstance()
							.getContractMgr(getDialogInfo())
							.getAllCustomerPrices(4, currentObject);
					currentObject.setAllPrices(4, allCustomerPrices);
				}
				salesPrice.setParentPO(currentObject);
			}

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Returns false without a product or size. In modify mode it returns false when product and
	 * size IDs both match the line. In add mode it returns false when the price field's parent
	 * already holds the same product and size IDs. For example, in modify mode with line product
	 * 10 and size 3, choosing size 5 returns true.
	 */
	private boolean checkPriceRefreshNeeded() {
		if (srfProduct.getPersistentObject() == null || cmbSizeDefinition.getSelectedItem() == null) {
			return false;
		}
		if (!isModifyMode() || srfProduct.getPersistentObject() == null || currentObject.getProduct() == null
				|| ((Product) srfProduct.getPersistentObject()).getID() != currentObject.getProduct().getID()
				|| cmbSizeDefinition.getSelectedItem() == null || currentObject.getSizeDefinition() == null || ((SizeDefinition) cmbSizeDefinition
						.getSelectedItem()).getID() != currentObject.getSizeDefinition().getID()) {

			if (isAddMode() && priceField.getParentPO() != null) {
				// no refresh when the price field already holds this product and size
				EmblemTemplateLine parentPriceOBJ = (EmblemTemplateLine) priceField.getParentPO();
				if (parentPriceOBJ.getProduct() != null && srfProduct.getPersistentObject() != null
						&& parentPriceOBJ.getProduct().getID() == srfProduct.getPersistentObject().getID()
						&& parentPriceOBJ.getSizeDefinition() != null && cmbSizeDefinition.getSelectedItem() != null
						&& parentPriceOBJ.getSizeDefinition().getID() == ((SizeDefinition) cmbSizeDefinition.getSelectedItem())
								.getID()) {
					return false;
				}
			}

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Looks up the type 4 price of currentObject for today. A server error is handled and gives
	 * null, which callers treat as no price.
	 */
	private GenericPrice getGenericSalesPrice() {
		try {
			return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).findPrice(
					4, currentObject,
					ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis())));
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return null;
		}
	}

	/**
	 * Same lookup as getGenericSalesPrice but for type 7, the emblem price type.
	 */
	private GenericPrice getGenericEmblemPrice() {
		try {
			return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).findPrice(7,
					currentObject, ABSDateUtils.fromDateToLong(new java.sql.Date(System.currentTimeMillis())));
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return null;
		}
	}

	/**
	 * The combo item is reloaded by ID so that its image data is available. If loading fails, the
	 * combo item's own data is drawn. With nothing selected, the icon is removed.
	 */
	protected void actionEmblemPictureSelected() {
		if (cmbEmblemPicture.getSelectedItem() != null) {
			Image image = (Image) cmbEmblemPicture.getSelectedItem();
			try {
				image = (Image) ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(image.getID(),
						Image.class);
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}

			ImageIcon imageIcon = new ImageIcon(image.getImageData());
			lblPaintEmblemPicture.setIcon(imageIcon);
		} else {
			lblPaintEmblemPicture.setIcon(null);
		}
	}

	/**
	 * Mirrors actionEmblemPictureSelected for the placement picture label.
	 */
	protected void actionPlacementPictureSelected() {
		if (cmbPlacementPicture.getSelectedItem() != null) {
			Image image = (Image) cmbPlacementPicture.getSelectedItem();
			try {
				image = (Image) ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(image.getID(),
						Image.class);
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}

			ImageIcon imageIcon = new ImageIcon(image.getImageData());
			lblPaintPlacementPicture.setIcon(imageIcon);
		} else {
			lblPaintPlacementPicture.setIcon(null);
		}
	}

	protected void initialize() {
		// Must be loaded first, because every label below and the helper radio groups read their
		// texts from it.
		res = ABSResourceBundle.getBundle("EmblemTemplate_Res");

		this.lblCustomer = new JLabel(); // -- Customer And Code
		this.lblCustomer.setText(res.getString("lblCustomer_Text"));
		this.txtCustomer = new JABSRedisplayField();
		this.txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblCustomer.setLabelFor(this.txtCustomer);
		this.lblCode = new JLabel();
		this.lblCode.setText(res.getString("lblCode_Text"));
		this.txtCode = new JABSRedisplayField();
		this.txtCode.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblCode.setLabelFor(this.txtCode);

		// Creates the function combos before the tabs. jbInitHeaderPanel lays them out later.
		initializeFunctionComponents();

		initializeTabEmblemDetails();
		initializeTabEmbroideryInfo();
		initializeTabEmblemPicture();
		initializeTabPlacementPicture();

	}

	/**
	 * Each file chooser writes its chosen path into its text field and starts in the user's home
	 * directory, and each open button reads its file from the same text field. The stitch count is
	 * a mandatory whole number of up to 7 characters. The setup fee is mandatory, and its format
	 * is set later from the currency.
	 */
	private void initializeTabEmbroideryInfo() {
		this.lblEmbroideryLettering = new JABSFaddingLabel();
		this.lblEmbroideryLettering.setText(res.getString("lblEmbroideryLettering"));
		this.cbEmbroideryLettering = new JABSCheckBox();
		this.cbEmbroideryLettering.setText(res.getString("lblEmbroideryLettering"));
		this.cbEmbroideryLettering.addItemListener(ev -> enableOrDisableLetteringLines());
		this.txtLetteringLine1 = new JABSStringTextField();
		this.txtLetteringLine1.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblLetteringLine2 = new JLabel();
		this.lblLetteringLine2.setText(res.getString("lblLetteringLine2"));
		this.txtLetteringLine2 = new JABSStringTextField();
		this.txtLetteringLine2.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblLetteringLine3 = new JLabel();
		this.lblLetteringLine3.setText(res.getString("lblLetteringLine3"));
		this.txtLetteringLine3 = new JABSStringTextField();
		this.txtLetteringLine3.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblEmbroideryInfo = new JABSFaddingLabel();
		this.lblEmbroideryInfo.setText(res.getString("lblEmbroideryInfo"));
		this.lblFilePathOriginal = new JLabel();
		this.lblFilePathOriginal.setText(res.getString("lblFilePathOriginal_Text"));
		this.txtFilePathOriginal = new JABSStringTextField();
		this.lblFilePathOriginal.setLabelFor(this.txtFilePathOriginal);
		this.txtFilePathOriginal.setNotNull(false);
		this.txtFilePathOriginal.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.btnChooseFileOriginal = new ABSFileChooserButton();
		this.btnChooseFileOriginal.setSyncronizeTextField(txtFilePathOriginal);
		this.btnChooseFileOriginal.setStartedLocation(System.getProperty("user.home"));
		this.btnChooseFileOriginal.setPreferredSize(new Dimension(20, 20));
		this.btnChooseFileOriginal.setRetrievePath(true);
		this.btnChooseFileOriginal.setNoFilter();
		this.lblFilePathProduction = new JLabel();
		this.lblFilePathProduction.setText(res.getString("lblFilePathProduction_Text"));
		this.txtFilePathProduction = new JABSStringTextField();
		this.lblFilePathProduction.setLabelFor(this.txtFilePathProduction);
		this.txtFilePathProduction.setNotNull(false);
		this.txtFilePathProduction.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.btnChooseFileProduction = new ABSFileChooserButton();
		this.btnChooseFileProduction.setSyncronizeTextField(txtFilePathProduction);
		this.btnChooseFileProduction.setStartedLocation(System.getProperty("user.home"));
		this.btnChooseFileProduction.setPreferredSize(new Dimension(20, 20));
		this.btnChooseFileProduction.setRetrievePath(true);
		this.btnChooseFileProduction.setNoFilter();
		this.lblStitchCount = new JLabel();
		this.lblStitchCount.setText(res.getString("lblStitchCount_Text"));
		this.realStitchCount = new JABSRealTextField();
		this.realStitchCount.setFractionDigits(0);
		this.realStitchCount.setNoOfChars(7);
		this.realStitchCount.setNotNull(true);
		this.lblStitchCount.setLabelFor(this.realStitchCount);
		this.lblSetupFee = new JLabel();
		this.lblSetupFee.setText(res.getString("lblSetupFee_Text"));
		this.realSetupFee = new JABSRealTextField();
		this.realSetupFee.setNotNull(true);
		this.lblSetupFee.setLabelFor(this.realSetupFee);
		this.lblColorPalette = new JLabel();
		this.lblColorPalette.setText(res.getString("lblColorPalette_Text"));
		this.txtColorPalette = new JABSStringTextField();
		this.txtColorPalette.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblColorPalette.setLabelFor(this.txtColorPalette);
		// Embroidery Color Table
		this.embroideryColorTable = new EmbroideryColorTable(this);
		this.embroideryColorTable.setPreferredSize(new Dimension(558, 200));
		this.btnGoOriginal = new JABSOpenButton();
		this.btnGoOriginal.setPreferredSize(new Dimension(19, 19));
		this.btnGoOriginal.setTextFieldForFile(this.txtFilePathOriginal);
		this.btnGoProduction = new JABSOpenButton();
		this.btnGoProduction.setPreferredSize(new Dimension(19, 19));
		this.btnGoProduction.setTextFieldForFile(this.txtFilePathProduction);
	}

	private void initializeTabEmblemPicture() {
		this.lblEmblemPicture = new JLabel();
		this.lblEmblemPicture.setText(res.getString("lblEmblemPicture_Text"));
		// Created with image kind 1. The placement combo uses kind 2.
		this.cmbEmblemPicture = ImageComboBox.createComboBox(getDialogInfo(), 1);
		this.cmbEmblemPicture.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblEmblemPicture.setLabelFor(this.cmbEmblemPicture);
		this.cmbEmblemPicture.addActionListener(ev -> actionEmblemPictureSelected());
	}

	private void initializeTabPlacementPicture() {
		this.lblPlacementPicture = new JLabel();
		this.lblPlacementPicture.setText(res.getString("lblEmblemPicture_Text"));
		this.cmbPlacementPicture = ImageComboBox.createComboBox(getDialogInfo(), 2);
		this.cmbPlacementPicture.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		this.lblPlacementPicture.setLabelFor(this.cmbPlacementPicture);
		this.cmbPlacementPicture.addActionListener(ev -> actionPlacementPictureSelected());
		// Both painted picture labels are created here, after the emblem combo already has its
		// listener. No selection may reach either combo before this method has run, because the
		// handlers paint into these labels.
		this.lblPaintEmblemPicture = new JABSScrollablePicture(null);
		this.lblPaintPlacementPicture = new JABSScrollablePicture(null);
	}

	/**
	 * The emblem type group reacts to property changes and the definition group to actions. The
	 * optional widgets are created only for the setting values that later methods test.
	 */
	private void initializeTabEmblemDetails() {
		this.lblType = new JLabel();
		this.lblType.setText(res.getString("lblType_Text"));
		this.rbEmblemType = new EmblemTypeRBBtnGroupModel().createABSRBBtnGroup();
		this.rbEmblemType.addPropertyChangeListener(ev -> actionEmblemTypeChanged());
		this.cbActive = new JABSCheckBox();
		this.cbActive.setText(res.getString("cbActive_Text"));
		this.lblDefinition = new JLabel();
		this.lblDefinition.setText(res.getString("lblDefinition_Text"));
		this.rbDefinition = new DefinitionRBBtnGroup().createABSRBBtnGroup();
		this.rbDefinition.addActionListener(ev -> actionDefinitionChanged());

		if (settingEmblemColorAndSizeFilter == 1) {
			this.cbCustomColor = new JABSCheckBox(res.getString("cbCustomColor"));
			this.cbCustomColor.setName("cbCustomColor");
			this.cbCustomColor.addActionListener(ev -> this.actionCustomColorChanged());
			this.cbCustomSize = new JABSCheckBox(res.getString("cbCustomSize"));
			this.cbCustomSize.setName("cbCustomSize");
			this.cbCustomSize.addActionListener(ev -> this.actionCustomSizeChanged());
		}

		this.lblProduct = new JLabel();
		this.lblProduct.setText(res.getString("lblProduct_Text"));
		this.srfProduct = new JABSProductSearchField(getDialogInfo());
		// Restricts the search to merchandise type 4 and the current business unit, with search
		// type 'B'. existsProductForSearchFieldInAddMode asks the server about the same allowed
		// types.
		this.srfProduct.setAllowedTypesOfMerchandize(4);
		this.srfProduct.setFilterForBusinessUnit(true);
		this.srfProduct.setType('B');
		this.srfProduct.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		// Passes true so that the size list is rebuilt when the product is cleared.
		this.srfProduct.addActionListener(ev -> JEmblem.this.actionProductSelected(true));
		this.srfProduct.getAccessibleContext().setAccessibleName(this.lblProduct.getText());
		this.lblSize = new JLabel();
		this.lblSize.setText(res.getString("lblSize_Text"));
		this.cmbSizeDefinition = SizeDefinitionComboBox.createComboBox(getDialogInfo());
		this.cmbSizeDefinition.setNotNull(true);
		this.cmbSizeDefinition.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		this.cmbSizeDefinition.addActionListener(ev -> actionSizeSelected());
		this.lblSize.setLabelFor(this.cmbSizeDefinition);
		this.lblFabric = new JLabel();
		this.lblFabric.setText(res.getString("lblFabric_Text"));
		this.cmbFabric = FabricComboBox.createComboBox(getDialogInfo());
		this.cmbFabric.setNotNull(true);
		this.cmbFabric.refreshForEmblem();
		this.cmbFabric.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		this.lblFabric.setLabelFor(this.cmbFabric);
		this.lblFont = new JLabel();
		this.lblFont.setText(res.getString("lblFont_Text"));
		this.cmbFont = EmblemFontComboBox.createComboBox(getDialogInfo());
		this.cmbFont.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		this.cmbFont.setNotNull(settingEmblemFontPlacementObl == 1);
		this.lblFont.setLabelFor(this.cmbFont);
		this.lblFontSize = new JLabel();
		this.lblFontSize.setText(res.getString("lblFont_Size"));
		this.spFontSize = new JABSSpinField();
		this.spFontSize.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		// Font sizes run from 1 to 999 in steps of 1. The quantity per garment below runs from 1
		// to 99.
		this.spFontSize.setMinMaxValues(1, 999);
		this.spFontSize.setSpinStep(1);
		this.lblFontSize.setLabelFor(this.spFontSize);
		this.lblColors = new JLabel();
		this.lblColors.setText(res.getString("lblColors_Text"));

		if (settingEmblemColorAndSizeFilter == 0) {
			this.lblBackground = new JLabel();
			this.lblBackground.setText(res.getString("lblBackground_Text"));
			this.cmbBackgroundColor = ColorComboBox.createComboBox(getDialogInfo());
			this.cmbBackgroundColor.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
			this.lblBackground.setLabelFor(this.cmbBackgroundColor);
			this.lblText = new JLabel();
			this.lblText.setText(res.getString("lblText_Text"));
			this.cmbTextColor = ColorComboBox.createComboBox(getDialogInfo());
			this.cmbTextColor.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
			this.lblText.setLabelFor(this.cmbTextColor);
			this.lblBorder = new JLabel();
			this.lblBorder.setText(res.getString("lblBorder_Text"));
			this.cmbBorderColor = ColorComboBox.createComboBox(getDialogInfo());
			this.cmbBorderColor.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
			this.lblBorder.setLabelFor(this.cmbBorderColor);
		} else if (settingEmblemColorAndSizeFilter == 1) {
			this.lblColor = new JLabel(res.getString("lblColor"));
			this.srfColor = new JABSColorSearchField(getDialogInfo());
			this.srfColor.setName("srfColor");
			this.srfColor.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
			this.srfColor.setNotNull(true);
			this.lblColor.setLabelFor(this.srfColor);
		}
		this.lblDescription = new JLabel();
		this.lblDescription.setText(res.getString("lblDescription_Text"));
		this.txtDescription = new JABSStringTextField();
		this.txtDescription.setNoOfChars(80);
		this.txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		this.lblDescription.setLabelFor(this.txtDescription);
		this.lblDescription2 = new JLabel();
		this.lblDescription2.setText(res.getString("lblDescription_Text2"));
		this.txtDescription2 = new JABSStringTextField();
		this.txtDescription2.setName("txtDescription2");
		this.txtDescription2.setNoOfChars(80);
		this.txtDescription2.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		this.lblDescription2.setLabelFor(this.txtDescription2);
		this.lblPlacement = new JLabel();
		this.lblPlacement.setText(res.getString("lblPlacement_Text"));
		this.cmbPlacement = PlacementComboBox.createComboBox(getDialogInfo());
		this.cmbPlacement.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		this.cmbPlacement.setNotNull(settingEmblemFontPlacementObl == 1);
		this.lblPlacement.setLabelFor(this.cmbPlacement);
		this.lblAttachmentBy = new JLabel();
		this.lblAttachmentBy.setText(res.getString("lblAttachmentBy_Text"));
		this.cmbAttachmentBy = new AttachmentByBBtnGroup().createComboBox(getDialogInfo());
		this.cmbAttachmentBy.setNotNull(true);
		this.cmbAttachmentBy.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
		this.lblAttachmentBy.setLabelFor(this.cmbAttachmentBy);
		this.lblQtyGarment = new JLabel();
		this.lblQtyGarment.setText(res.getString("lblQtyGarment_Text"));
		this.sfQtyGarment = new JABSSpinField();
		this.sfQtyGarment.setMinMaxValues(1, 99);
		this.sfQtyGarment.setNotNull(true);
		this.sfQtyGarment.getAccessibleContext().setAccessibleName(this.lblQtyGarment.getText());

		this.lblPricePiece = new JLabel();
		this.lblPricePiece.setText(res.getString("lblPricePiece_Text"));
		// Opening the price dialog marks the panel as changed, so prices edited there count as
		// unsaved changes. The format set here is replaced in mapObjectToScreen when a template
		// exists.
		this.priceField = new JGenericPriceField(getDialogInfo(), 7) {
			@Override
			public void openDialog() {
				super.openDialog();
				JEmblem.this.setSomethingChanged(true);
			}
		};
		this.priceField.setParentTitle(res.getString("priceField_ParentTitle"));
		this.priceField.setNumberFormat(NumberFormat.getInstance());
		this.priceField.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
		if (settingEmblemsOnSalesNote == 1) {
			this.lblSalesPrice = new JLabel();
			this.lblSalesPrice.setText(res.getString("lblSalesPrice_Text"));
			this.salesPrice = new JGenericPriceField(getDialogInfo(), 4) {
				@Override
				public void openDialog() {
					super.openDialog();
					JEmblem.this.setSomethingChanged(true);
				}
			};
			this.salesPrice.setParentTitle(res.getString("priceField_ParentTitle"));
			this.salesPrice.setNumberFormat(NumberFormat.getInstance());
			this.salesPrice.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);

			this.lblCurrencyCode = new JLabel();
			this.lblCurrencyCode.setPreferredSize(ABSGridBagPanel.TINY_2_FIELD);
		}

		if (this.settingDefineEmblemStyleCode == 1) {
			this.lblStyleCode = new JLabel(res.getString("lblStyleCode"));
			this.cmbStyleCode = new StyleCodeRBBtnGroup().createComboBox(getDialogInfo());
			this.cmbStyleCode.setName("cmbStyleCode");
			this.cmbStyleCode.setPreferredSize(ABSGridBagPanel.MEDIUM_4_FIELD);
			this.lblStyleCode.setLabelFor(this.cmbStyleCode);
		}
		this.cbCustomerSupplied = new JABSCheckBox();
		this.cbCustomerSupplied.setText(res.getString("cbCustomerSupplied"));
		this.cbCustomerSupplied.setName("cbCustomerSupplied");
	}

	/**
	 * Builds color criteria. Colors must be used for emblems and, with a customer ID above 0,
	 * belong to that customer and be marked for emblems. A second criteria set covers the
	 * background, text and border flags. Both go into one group sent to the product manager. A
	 * server error gives an empty list.
	 */
	private List<Color> getComboColors(long customerId) {

		SelectionCriteria sc = new SelectionCriteria();

		sc.addCondition("usedForEmblem", 1, "Y", 9);
		if (customerId > 0) {
			sc.addCondition("customer_id", 1, customerId, 9);
			sc.addCondition("isForEmblem", 1, true, 9);
		}
		SelectionCriteria scForType = new SelectionCriteria();

		scForType.addCondition("emblembackground", 1, "Y", 9);
		scForType.addCondition("emblemtext", 1, "Y", 10);
		scForType.addCondition("emblemborder", 1, "Y", 10);

		SelectionCriteriaGroup scGroup = new SelectionCriteriaGroup(9,
				new SelectionCriteria[] { sc, scForType });
		try {
			return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllColorsForCombo(scGroup);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
			return Collections.<Color>emptyList();
		}
	}

	private void actionCustomColorChanged() {
		// Switching the filter on also clears a selected color that is not a custom color.
		srfColor.setFilterOnCustomColor(cbCustomColor.isSelected());
		// a selected color that is not a custom color no longer matches the filter
		if (cbCustomColor.isSelected() && srfColor.isFilled() && !((Color) srfColor.getPersistentObject()).isCustomColor()) {
			srfColor.clearField();
		}
	}

	/**
	 * Refreshes the lettering lines and the second description. In the search-field variant all
	 * emblem-type filters are reset, the filter for the new type is set, and a selected color that
	 * is not allowed for that type is cleared.
	 */
	private void actionEmblemTypeChanged() {
		enableOrDisableLetteringLines();
		setDescription2Visible();
		if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.clearFiltersOnEmblemType();
			switch (rbEmblemType.getSelectedValue()) {
				case 1:// EmblemType.TYPE_COMPANY:
					srfColor.setFilterOnEmblemTypeCompany(true);
					if (srfColor.isFilled() && !((Color) srfColor.getPersistentObject()).isUsedForEmblemTypeCompany()) {
						srfColor.clearField();
					}
					break;
				case 2:// EmblemType.TYPE_NAME:
					srfColor.setFilterOnEmblemTypeName(true);
					if (srfColor.isFilled() && !((Color) srfColor.getPersistentObject()).isUsedForEmblemTypeName()) {
						srfColor.clearField();
					}
					break;
				case 3:// EmblemType.TYPE_OTHER:
					srfColor.setFilterOnEmblemTypeOther(true);
					if (srfColor.isFilled() && !((Color) srfColor.getPersistentObject()).isUsedForEmblemTypeOther()) {
						srfColor.clearField();
					}
					break;
				case 4:// EmblemType.TYPE_TITLE:
					srfColor.setFilterOnEmblemTypeTitle(true);
					if (srfColor.isFilled() && !((Color) srfColor.getPersistentObject()).isUsedForEmblemTypeTitle()) {
						srfColor.clearField();
					}
					break;
				default:
					break;
			}
		}
	}

	private void actionCustomSizeChanged() {
		// Without a selected product the size list is refreshed for product 0, with or without
		// only custom sizes.
		cmbSizeDefinition.refreshForEmblems(
				srfProduct.getSelectedProduct() == null ? 0 : srfProduct.getSelectedProduct().getID(),
				cbCustomSize.isSelected());
	}

	@Override
	protected void jbInit() {
		// The widgets must exist before the panels place them. The tab titles here must match the
		// title used to find the embroidery tab in mapObjectToScreen.
		initialize();
		JPanel headerPanel = jbInitHeaderPanel();
		JPanel tabEmblemDetails = jbInitTabEmblemDetails();
		JPanel tabEmbroideryInfo = jbInitTabEmbroideryInfo();
		JPanel tabEmblemPicture = jbInitTabEmblemPicture();
		JPanel tabPlacementPicture = jbInitTabPlacementPicture();
		this.mainPanel = new JTabbedPane();
		this.mainPanel.addTab(res.getString("tabEmblem_Details"), tabEmblemDetails);
		this.mainPanel.addTab(res.getString("tabEmbroidery_Info"), tabEmbroideryInfo);
		this.mainPanel.addTab(res.getString("tabEmblem_Picture"), tabEmblemPicture);
		this.mainPanel.addTab(res.getString("tabPlacement_Picture"), tabPlacementPicture);
		this.setLayout(new BorderLayout());
		this.add(headerPanel, BorderLayout.NORTH);
		this.add(this.mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Customer on row 1 across three columns, code on row 2, and the optional function combos on
	 * rows 3 and 4 of the same panel.
	 */
	private JPanel jbInitHeaderPanel() {
		final int COL1 = 1;
		final int COL2 = 2;

		this.gridBagPanel = new ABSGridBagPanel(getDialogInfo());
		gridBagPanel.addComponent(lblCustomer, 1, COL1);
		gridBagPanel.addComponent(txtCustomer, 1, COL2, 3, 1);
		gridBagPanel.addComponent(lblCode, 2, COL1);
		gridBagPanel.addComponent(txtCode, 2, COL2);

		jbInitiFunctionComponents();

		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(this.gridBagPanel, "West");
		return headerPanel;
	}

	private void initializeFunctionComponents() {
		if (ssUseWearerFunctionSubtype) {
			this.lblFunction = new JLabel(res.getString("lblFunction"));
			this.cmbWearerFunction = WearerFunctionComboBox.createComboBox(getDialogInfo());
			this.cmbWearerFunction.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
			this.cmbWearerFunction.addActionListener(ev -> JEmblem.this.actionWearerFunctionSelected());
			// In a read-only dialog the combos are never allowed to become enabled, whatever
			// mappingWearerFunction decides.
			this.cmbWearerFunction.setAllowsEnabled(!this.getDialogInfo().isReadOnly());
			this.lblFunction.setLabelFor(this.cmbWearerFunction);
			this.lblFunctionSubtype = new JLabel(res.getString("lblFunctionSubtype"));
			this.cmbWearerFunctionSubtype = WearerFunctionSubtypeComboBox.createComboBox(getDialogInfo());
			this.cmbWearerFunctionSubtype.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
			this.cmbWearerFunctionSubtype.setAllowsEnabled(!this.getDialogInfo().isReadOnly());
			this.lblFunctionSubtype.setLabelFor(this.cmbWearerFunctionSubtype);
		}
	}

	/**
	 * Clearing the function empties the subtype list. Otherwise the subtypes of the chosen
	 * function's ID are loaded.
	 */
	private void actionWearerFunctionSelected() {
		if (cmbWearerFunction.getSelectedItem() == null) {
			cmbWearerFunctionSubtype.removeAllItems();
		} else {
			cmbWearerFunctionSubtype.refreshAll(((WearerFunction) cmbWearerFunction.getSelectedItem()).getID());
		}
	}

	private void jbInitiFunctionComponents() {
		if (ssUseWearerFunctionSubtype) {
			gridBagPanel.addComponent(lblFunction, 3, 1);
			gridBagPanel.addComponent(cmbWearerFunction, 3, 2);
			gridBagPanel.addComponent(lblFunctionSubtype, 4, 1);
			gridBagPanel.addComponent(cmbWearerFunctionSubtype, 4, 2);
		}
	}

	/**
	 * Label and combo on row 1, with the picture scroll pane filling row 2 at a preferred 500 by
	 * 300 pixels.
	 */
	private JPanel jbInitTabPlacementPicture() {
		// Tab Placement picture and its components
		JPanel tabPlacementPicture = new JPanel(new BorderLayout());
		ABSGridBagPanel panel3 = new ABSGridBagPanel(getDialogInfo());
		panel3.addComponent(this.lblPlacementPicture, 1, 1);
		panel3.addComponent(this.cmbPlacementPicture, 1, 2, 4, 1);
		JScrollPane scrollPane2 = new JScrollPane(this.lblPaintPlacementPicture);
		scrollPane2.setPreferredSize(new Dimension(500, 300));
		panel3.addFilledComponent(scrollPane2, 2, 1, 5, 10, 1);
		tabPlacementPicture.add(panel3, BorderLayout.WEST);
		return tabPlacementPicture;
	}

	/**
	 * Same layout as the placement picture tab, for the emblem picture.
	 */
	private JPanel jbInitTabEmblemPicture() {
		// Tab Emblem picture and its components
		JPanel tabEmblemPicture = new JPanel(new BorderLayout());
		ABSGridBagPanel panel1 = new ABSGridBagPanel(getDialogInfo());
		panel1.addComponent(this.lblEmblemPicture, 1, 1);
		panel1.addComponent(this.cmbEmblemPicture, 1, 2, 4, 1);
		JScrollPane scrollPane = new JScrollPane(this.lblPaintEmblemPicture);
		scrollPane.setPreferredSize(new Dimension(500, 300));
		panel1.addFilledComponent(scrollPane, 2, 1, 5, 10, 1);
		tabEmblemPicture.add(panel1, BorderLayout.WEST);
		return tabEmblemPicture;
	}

	/**
	 * lineCounter moves down one row per row added, so without the licence the file paths start on
	 * row 1. With the licence, six lettering rows come first and the file paths start on row 7.
	 */
	private JPanel jbInitTabEmbroideryInfo() {
		int lineCounter = 1;
		ABSGridBagPanel embroideryInfoPanel = new ABSGridBagPanel(getDialogInfo());
		if (this.hasEMBROIDERY) {
			embroideryInfoPanel.addFilledComponent(this.lblEmbroideryLettering, lineCounter++, 1, 8, 1, 2);
			embroideryInfoPanel.addComponent(this.cbEmbroideryLettering, lineCounter, 1);
			embroideryInfoPanel.addComponent(this.txtLetteringLine1, lineCounter++, 2, 4, 1);
			embroideryInfoPanel.addAnchoredComponent(this.lblLetteringLine2, lineCounter, 1, GridBagConstraints.EAST);
			embroideryInfoPanel.addComponent(this.txtLetteringLine2, lineCounter++, 2, 4, 1);
			embroideryInfoPanel.addAnchoredComponent(this.lblLetteringLine3, lineCounter, 1, GridBagConstraints.EAST);
			embroideryInfoPanel.addComponent(this.txtLetteringLine3, lineCounter++, 2, 4, 1);
			embroideryInfoPanel.addFilledComponent(this.lblEmbroideryInfo, lineCounter++, 1, 8, 1, 2);
		}
		embroideryInfoPanel.addComponent(this.lblFilePathOriginal, lineCounter, 1);
		embroideryInfoPanel.addComponent(this.txtFilePathOriginal, lineCounter, 2, 4, 1);
		embroideryInfoPanel.addComponent(this.btnChooseFileOriginal, lineCounter, 6);
		embroideryInfoPanel.addComponent(this.btnGoOriginal, lineCounter, 7);
		JLabel fillerlbl = new JLabel();
		fillerlbl.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		embroideryInfoPanel.addFilledComponent(fillerlbl, lineCounter++, 8);

		embroideryInfoPanel.addComponent(this.lblFilePathProduction, lineCounter, 1);
		embroideryInfoPanel.addComponent(this.txtFilePathProduction, lineCounter, 2, 4, 1);
		embroideryInfoPanel.addComponent(this.btnChooseFileProduction, lineCounter, 6);
		embroideryInfoPanel.addComponent(this.btnGoProduction, lineCounter, 7);
		JLabel fillerlbl2 = new JLabel();
		fillerlbl2.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		embroideryInfoPanel.addFilledComponent(fillerlbl2, lineCounter++, 8);

		embroideryInfoPanel.addComponent(this.lblStitchCount, lineCounter, 1);
		embroideryInfoPanel.addComponent(this.realStitchCount, lineCounter, 2);
		JLabel filler = new JLabel();
		filler.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		embroideryInfoPanel.addFilledComponent(filler, lineCounter, 3);
		embroideryInfoPanel.addComponent(this.lblSetupFee, lineCounter, 4);
		embroideryInfoPanel.addComponent(this.realSetupFee, lineCounter++, 5);
		embroideryInfoPanel.addComponent(this.lblColorPalette, lineCounter, 1);
		embroideryInfoPanel.addComponent(this.txtColorPalette, lineCounter, 2, 4, 1);

		// Separate the normal grid bag panel for absolute dimension
		JPanel embroideryInfoNorth = new JPanel(new BorderLayout());
		embroideryInfoNorth.add(embroideryInfoPanel, BorderLayout.NORTH);
		JPanel tabEmbroideryInfo = new JPanel(new BorderLayout());
		tabEmbroideryInfo.add(embroideryInfoNorth, BorderLayout.NORTH);
		tabEmbroideryInfo.add(this.embroideryColorTable);
		return tabEmbroideryInfo;
	}

	/**
	 * Lays out two columns by rewinding the row counter. With the combo variant, size, fabric,
	 * font and font size use rows 5 to 8 on the left while the color combos use rows 5 to 8 in
	 * columns 4 to 5, and the descriptions fall on rows 9 and 10. With the search-field variant,
	 * color is on row 5, size through font size on rows 6 to 9, and the jump by 5 puts the
	 * descriptions on rows 10 and 11.
	 */
	private JPanel jbInitTabEmblemDetails() {
		int lineNumber = 1;
		final int COL1 = 1;
		final int COL2 = 2;
		final int COL3 = 3;
		final int COL4 = 4;
		final int COL5 = 5;
		final int COL6 = 6;
		final int COL7 = 7;
		// Tab Emblem Details and its components
		ABSGridBagPanel tabEmblemDetails = new ABSGridBagPanel(getDialogInfo());
		tabEmblemDetails.addComponent(this.lblType, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.rbEmblemType.getRBButton(1), lineNumber, COL2);
		tabEmblemDetails.addComponent(this.rbEmblemType.getRBButton(2), lineNumber, COL3);
		tabEmblemDetails.addComponent(this.rbEmblemType.getRBButton(3), lineNumber, COL4);
		tabEmblemDetails.addComponent(this.rbEmblemType.getRBButton(4), lineNumber, COL5);
		tabEmblemDetails.addComponent(this.cbActive, lineNumber++, COL6);
		tabEmblemDetails.addComponent(this.lblDefinition, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.rbDefinition.getRBButton(DEFINITION_PREDEFINED_PRODUCT), lineNumber++, COL2);
		tabEmblemDetails.addComponent(this.rbDefinition.getRBButton(DEFINITION_USER_DEFINED), lineNumber, COL2);

		if (settingEmblemColorAndSizeFilter == 1) {
			tabEmblemDetails.addComponent(this.cbCustomColor, lineNumber, COL5);
			tabEmblemDetails.addComponent(this.cbCustomSize, lineNumber, COL6);
		}

		lineNumber++;

		// Predefined Product
		tabEmblemDetails.addComponent(this.lblProduct, lineNumber, COL1);
		tabEmblemDetails.addFilledComponent(this.srfProduct, lineNumber++, COL2, 5, 1, 2);

		int saveLineNumber = lineNumber;
		if (settingEmblemColorAndSizeFilter == 1) {
			tabEmblemDetails.addComponent(this.lblColor, lineNumber, COL1);
			tabEmblemDetails.addFilledComponent(this.srfColor, lineNumber++, COL2, 5, 1, 2);
		}

		// User Defined
		tabEmblemDetails.addComponent(this.lblSize, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.cmbSizeDefinition, lineNumber++, COL2, 2, 1);
		tabEmblemDetails.addComponent(this.lblFabric, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.cmbFabric, lineNumber++, COL2, 2, 1);
		tabEmblemDetails.addComponent(this.lblFont, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.cmbFont, lineNumber++, COL2, 2, 1);
		tabEmblemDetails.addComponent(this.lblFontSize, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.spFontSize, lineNumber, COL2, 2, 1);

		lineNumber = saveLineNumber;
		if (settingEmblemColorAndSizeFilter == 0) {
			tabEmblemDetails.addComponent(this.lblColors, lineNumber++, COL4, 1, 1);
			tabEmblemDetails.addComponent(this.lblBackground, lineNumber, COL4, 1, 1);
			tabEmblemDetails.addFilledComponent(this.cmbBackgroundColor, lineNumber++, COL5, 2, 1, 2);
			tabEmblemDetails.addComponent(this.lblText, lineNumber, COL4, 1, 1);
			tabEmblemDetails.addFilledComponent(this.cmbTextColor, lineNumber++, COL5, 2, 1, 2);
			tabEmblemDetails.addComponent(this.lblBorder, lineNumber, COL4, 1, 1);
			tabEmblemDetails.addFilledComponent(this.cmbBorderColor, lineNumber++, COL5, 2, 1, 2);
		} else {
			if (settingEmblemColorAndSizeFilter == 1) {
				lineNumber += 5;// to skip the space where was cmb for colors
			}
		}

		tabEmblemDetails.addComponent(this.lblDescription, lineNumber, COL1);
		tabEmblemDetails.addFilledComponent(this.txtDescription, lineNumber++, COL2, 5, 1, 2);
		tabEmblemDetails.addComponent(this.lblDescription2, lineNumber, COL1);
		tabEmblemDetails.addFilledComponent(this.txtDescription2, lineNumber++, COL2, 5, 1, 2);

		saveLineNumber = lineNumber;

		tabEmblemDetails.addComponent(this.lblPlacement, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.cmbPlacement, lineNumber++, COL2, 2, 1);
		tabEmblemDetails.addComponent(this.lblAttachmentBy, lineNumber, COL1);
		tabEmblemDetails.addComponent(this.cmbAttachmentBy, lineNumber++, COL2, 2, 1);
		if (settingDefineEmblemStyleCode == 1) {
			tabEmblemDetails.addComponent(this.lblStyleCode, lineNumber, COL1);
			tabEmblemDetails.addComponent(this.cmbStyleCode, lineNumber++, COL2, 2, 1);
		}
		tabEmblemDetails.addComponent(this.cbCustomerSupplied, lineNumber, COL2, 2, 1);

		// Quantity, emblem price and sales price fill the right-hand column, starting at the same
		// row as the placement.
		lineNumber = saveLineNumber;
		tabEmblemDetails.addComponent(this.lblQtyGarment, lineNumber, COL4, 1, 1);
		tabEmblemDetails.addFilledComponent(this.sfQtyGarment, lineNumber++, COL5, 2, 1, 2);
		tabEmblemDetails.addComponent(this.lblPricePiece, lineNumber, COL4, 1, 1);
		tabEmblemDetails.addFilledComponent(this.priceField, lineNumber++, COL5, 2, 1, 2);
		if (settingEmblemsOnSalesNote == 1) {
			tabEmblemDetails.addComponent(this.lblSalesPrice, lineNumber, COL4, 1, 1);
			tabEmblemDetails.addFilledComponent(this.salesPrice, lineNumber, COL5, 2, 1, 2);
			tabEmblemDetails.addComponent(this.lblCurrencyCode, lineNumber, COL7);
		}

		// The tab of grid bag panel will be provided for absolute dimension
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new BorderLayout());
		panel.add(tabEmblemDetails, BorderLayout.WEST);
		panel2.add(panel, BorderLayout.NORTH);
		return panel2;
	}

	/**
	 * The short-circuit keeps cbCustomSize, which exists only when the setting is 1, from being
	 * read otherwise.
	 */
	private boolean shouldSelectOnlyCustomSizes() {
		return settingEmblemColorAndSizeFilter == 1 && cbCustomSize.isSelected();
	}

	// ---------------------------------------- Helper-Classes ----------------------------------------------------
	protected class DefinitionRBBtnGroup extends ABSRBBtnGroupModel {
		DefinitionRBBtnGroup() {
			// Labels are given in the order predefined product, user defined, and they read the
			// outer resource bundle, so the group can be built only after initialize has loaded
			// it.
			configureABSRBBtnGroup(new String[] { res.getString("lblPredefined_Product"), res.getString("lblUser_Defined") });
		}

	}

	/**
	 * Runs the action for the selected definition, then updates the second description. In the
	 * search-field variant it applies the definition filter to the color field and allows the
	 * custom color checkbox only for user-defined emblems at full access, unticking it for
	 * predefined ones.
	 */
	private void actionDefinitionChanged() {
		boolean fullAccess = 0 == getAccessLevel();
		switch (rbDefinition.getSelectedValue()) {
			case DEFINITION_PREDEFINED_PRODUCT:
				predefinedProductSelectedAction();
				break;
			case DEFINITION_USER_DEFINED:
				userDefinedSelectedAction();
				break;
			default:
				break;
		}

		setDescription2Visible();

		if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.setFilterOnEmblemDefinition(rbDefinition.getSelectedValue());
			cbCustomColor.setEnabled(fullAccess && rbDefinition.getSelectedValue() == DEFINITION_USER_DEFINED);
			if (rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT) {
				cbCustomColor.setSelected(false);
			}
		}
	}

	/**
	 * A predefined product supplies fabric, font, size of font, colors and emblem type, so those
	 * widgets are locked and the product becomes mandatory. If the line has no product yet, its
	 * emblem prices are cleared so no price from a former choice remains.
	 */
	private void predefinedProductSelectedAction() {
		srfProduct.setEnabled(getAccessLevel() == 0);
		srfProduct.setNotNull(true);

		cmbFabric.setEnabled(false);
		cmbFont.setEnabled(false);
		if (currentObject.getProduct() == null) {
			currentObject.setCurrentPrice(7, null);
			currentObject.setAllPrices(null);
			priceField.setGenericPrice(null);
		}
		priceField.refresh();
		spFontSize.setEnabled(false);
		if (settingEmblemColorAndSizeFilter == 0) {
			// in case of predefined product the background etc are picked from db
			cmbBackgroundColor.setEnabled(false);
			cmbTextColor.setEnabled(false);
			cmbBorderColor.setEnabled(false);
		} else if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.setEnabled(false);
		}
		rbEmblemType.setEnabled(false);

		enableDisablePrice();
	}

	/**
	 * Clears the product, and the line's emblem prices when it had a product.
	 * actionProductSelected is then called with whether a product was shown before, so the size
	 * list and price parents follow. Finally the manual widgets are unlocked at full access.
	 */
	private void userDefinedSelectedAction() {
		boolean fullAccess = 0 == getAccessLevel();
		// clean the prices as for a predefined product, in case a product was selected before
		boolean wasProductSelected = srfProduct.getPersistentObject() != null;
		srfProduct.setEnabled(false);
		srfProduct.setNotNull(false);
		srfProduct.setPersistentObject(null);
		if (currentObject.getProduct() != null) {
			// cleaning prices
			currentObject.setCurrentPrice(7, null);
			currentObject.setAllPrices(null);
			priceField.setGenericPrice(null);
		}
		actionProductSelected(wasProductSelected);

		cmbFabric.setEnabled(fullAccess);
		cmbFont.setEnabled(fullAccess);
		spFontSize.setEnabled(fullAccess);
		if (settingEmblemColorAndSizeFilter == 0) {
			// in case of user defined product the background etc are
			// picked from the combobox selected by user
			cmbBackgroundColor.setEnabled(fullAccess);
			cmbTextColor.setEnabled(fullAccess);
			cmbBorderColor.setEnabled(fullAccess);
		} else if (settingEmblemColorAndSizeFilter == 1) {
			srfColor.setEnabled(fullAccess);
		}
		// For example, at full access with the setting at its default, the type stays editable. In
		// mode 1, or in mode 4 with a non-default setting, the configured default type is
		// selected.
		rbEmblemType.setEnabled(fullAccess && isUsedAsDefaultSettingDefaultUserDefinedEmblem);
		if (getMode() == 1
				|| (getMode() == 4 && !isUsedAsDefaultSettingDefaultUserDefinedEmblem)) {
			rbEmblemType.setSelectedValue(settingDefaultUserDefinedEmblem);
		}
	}

	protected class StyleCodeRBBtnGroup extends ABSRBBtnGroupModel {
		/**
		 * Three labels in the order emblem, direct embroidery, screen print. mapObjectToScreen
		 * selects option 1 for new lines.
		 */
		StyleCodeRBBtnGroup() {
			configureABSRBBtnGroup(new String[] { res.getString("lblStyleCodeEmblem"),
					res.getString("lblStyleCodeDirectEmbroidery"), res.getString("lblStyleCodeScreenPrint") });
		}

	}

	/**
	 * Checks run in order and the first failure returns false. The two file paths may have at most
	 * 60 characters each, so 61 fails. An enabled first lettering line must be filled. An
	 * embroidery template needs the user to confirm when no active line uses lettering. A
	 * user-defined type 4 emblem needs a description. The customer pre-charge message and the
	 * contract warning only inform.
	 */
	@Override
	protected boolean validateObject() {
		if (!super.validateObject()) {
			return false;
		}

		if (60 < txtFilePathOriginal.getText().length()) {
			JOptionPane.showMessageDialog(this,
					res.getString("lblFilePathOriginal_Text") + " " + res.getString("at_most_60"));
			return false;
		}
		if (60 < txtFilePathProduction.getText().length()) {
			JOptionPane.showMessageDialog(this,
					res.getString("lblFilePathProduction_Text") + " " + res.getString("must have at most 60 chars"));
			return false;
		}
		// enableOrDisableLetteringLines() makes sure that the second and third lines are emptied automatically
		if (txtLetteringLine1.isEnabled()
				&& (txtLetteringLine1.getText() == null || txtLetteringLine1.getText().length() == 0)) {
			JOptionPane.showMessageDialog(this, res.getString("msgLetteringLine1Mandatory"));
			return false;
		}

		EmblemTemplate emblemTemplate = (EmblemTemplate) getParentObject();
		// the emblem template is defined for embroidery, but no active line uses lettering
		if (emblemTemplate.isEmbroidery() && !isAnyEtlEmbroideryAndActive(emblemTemplate)) {
			int option = JOptionPane.showConfirmDialog(this, res.getString("noLetteringForTemplate"),
					res.getString("Warning"), JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.NO_OPTION) {
				return false;
			}
		}

		// warn when the customer does not allow to charge pre charges
		if (customer != null && customer.isChargePreCharge() == false) {
			// Informs only and does not stop the save.
			if (priceField.getText() != null) {
				JOptionPane.showMessageDialog(this, res.getString("msgEmblemNotCharge") + " " + customer.getNumber() + " "
						+ res.getString("msgCustPrepCharge_notChecked"));
			}
		}

		if (rbDefinition.getSelectedValue() == DEFINITION_USER_DEFINED && rbEmblemType.getSelectedValue() == 4
				&& !txtDescription.isFilled() && !txtDescription2.isFilled()) {
			JOptionPane.showMessageDialog(this, res.getString("msgDescriptionShouldBeFilled"));
			return false;
		}

		warningChargePrepCharge();

		return true;
	}

	/**
	 * True when another active line of the parent uses lettering, or, as long as the list has at
	 * least one element, when the current line itself is active with lettering. An empty list
	 * gives false.
	 */
	private boolean isAnyEtlEmbroideryAndActive(EmblemTemplate emblemTemplate) {
		EmblemTemplateLine currentETL = (EmblemTemplateLine) getCurrentObject();
		return emblemTemplate.getAllEmblems().stream()
				.anyMatch(e -> (e.isActive() && e.isEmbroideryLettering() && e.getID() != currentETL.getID())
						|| currentETL.isActive() && currentETL.isEmbroideryLettering());
	}

	// Warning if the contract does not allow to charge prep charges
	private void warningChargePrepCharge() {
		// Only in modify mode under a contract template with a price shown. The contract charges
		// component is loaded by contract ID, and a warning appears when it does not allow
		// preparation charges.
		if (isModifyMode() && getParentObject() instanceof ContractEmbTemp && priceField.getText() != null) {
			long contractID = ((ContractEmbTemp) getParentObject()).getContractID();
			if (contractID > 0) {
				try {
					ContractComponentGrmCharges ccgc = (ContractComponentGrmCharges) ProxyAppServer.getInstance()
							.getContractMgr(getDialogInfo()).genericLoad(contractID, ContractComponentGrmCharges.class);
					if (ccgc.isChargePrepCharge() == false) {
						JOptionPane.showMessageDialog(this, res.getString("msgSavePrice"), res.getString("Warning"),
								JOptionPane.WARNING_MESSAGE);
					}
				} catch (ServerArchipelException e) {
					ExceptionHandler.handle(e);
				}
			}
		}
	}

	private JTabbedPane getTabbedPane() {
		return this.mainPanel;
	}

	/**
	 * Hides only the customer row, and the code row stays visible.
	 */
	public void hideCustomerFields() {
		lblCustomer.setVisible(false);
		txtCustomer.setVisible(false);
	}

	/**
	 * Replaces the color table used by mapping. The tab laid out in jbInit keeps the table that
	 * was created there.
	 */
	public void setEmbroideryColorTable(EmbroideryColorTable embroideryColorTable) {
		this.embroideryColorTable = embroideryColorTable;
	}

	/**
	 * Predefined emblems need a product and a size before prices are editable. For example, at
	 * full access with a product but no size, both price fields are disabled. The sales price is
	 * never editable for user-defined emblems and is marked not applicable, and a predefined
	 * emblem without a sales price gets the "not defined" background.
	 */
	protected void enableDisablePrice() {
		boolean enabled = getAccessLevel() == 0;
		if (enabled && rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT) {
			enabled = srfProduct.getSelectedProduct() != null && cmbSizeDefinition.getSelectedItem() != null;
		}
		priceField.setEnabled(enabled && isEmblemPriceEditingAllowed);
		if (settingEmblemsOnSalesNote == 1) {
			salesPrice.setEnabled(
					enabled && rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT && isSalesPriceEditingAllowed);
			if (rbDefinition.getSelectedValue() == DEFINITION_PREDEFINED_PRODUCT && salesPrice.getGenericPrice() == null) {
				salesPrice.setBackground(IGenericPriceColors.BK_PRC_NOT_DEFINED);
			}
			if (rbDefinition.getSelectedValue() == DEFINITION_USER_DEFINED) {
				salesPrice.setNotApplicable();
			}
		}
	}

	/**
	 * @return true if there is no customer or the customer has a specific pricelist of the given type
	 */
	private boolean isCustomerSpecifiPriceList(int priceListType) {
		if (currentCustomerID <= 0) {
			return true;
		}
		// A server error is handled and counts as no specific price list, which disables editing
		// of that price.
		boolean existsCustomerSpecificPriceList = false;
		try {
			existsCustomerSpecificPriceList = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo())
					.existsCustomerSpecificPriceListPerCustomerForType(currentCustomerID, priceListType);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
		}
		return existsCustomerSpecificPriceList;
	}

	/**
	 * Acts only in mode 1. Each preset value is selected and then locks its combo when the combo
	 * was enabled, and the subtype list is refilled for the chosen function in between, so the
	 * subtype can be found.
	 */
	public void setWeareFunctionAndSubFunctionFilters(WearerFunction wf, WearerFunctionSubtype wfs) {
		if (getMode() == 1) {
			this.cmbWearerFunction.setSelectedItem(wf);
			if (this.cmbWearerFunction.isEnabled() && wf != null) {
				this.cmbWearerFunction.setEnabled(false);
			}

			actionWearerFunctionSelected();
			this.cmbWearerFunctionSubtype.setSelectedItem(wfs);
			if (this.cmbWearerFunctionSubtype.isEnabled() && wfs != null) {
				this.cmbWearerFunctionSubtype.setEnabled(false);
			}
		}
	}
}
