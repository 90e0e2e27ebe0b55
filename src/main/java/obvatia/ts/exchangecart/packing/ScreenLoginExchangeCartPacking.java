/*
 * At login, registers the packing screen as 11 and its details screen as 12, then shows 11 first.
 */
package obvatia.ts.exchangecart.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.ScreenLoginExchangeCart;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.util.ExceptionHandler;

/** Login of the exchange-cart packing: then the packing screen (11) and its details (12). */
public class ScreenLoginExchangeCartPacking extends ScreenLoginExchangeCart {

	public ScreenLoginExchangeCartPacking(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) throws Exception {
		super(dialogInfo, parentFrame);
	}

	@Override
	protected void addAllScreens() {
		try {
			// If building the packing screen throws, the handler reports it and screen 12 is never
			// added.
			addScreen(new ScreenExchangeCartPacking(getDialogInfo(), parentFrame), 11);
			addScreen(new ScreenExchangeCartPackingDetails(getDialogInfo(), parentFrame), 12);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	protected void showFirstScreen() {
		showScreen(11);
	}
}
