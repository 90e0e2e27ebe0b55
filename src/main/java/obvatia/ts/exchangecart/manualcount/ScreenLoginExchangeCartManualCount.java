/*
 * At login, registers the manual-count screen as 8 and its details screen as 9, then shows 8
 * first.
 */
package obvatia.ts.exchangecart.manualcount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.ScreenLoginExchangeCart;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.util.ExceptionHandler;

/** Login of the exchange-cart manual count: then the count screen (8) and its details (9). */
public class ScreenLoginExchangeCartManualCount extends ScreenLoginExchangeCart {

	public ScreenLoginExchangeCartManualCount(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) throws Exception {
		super(dialogInfo, parentFrame);
	}

	@Override
	protected void addAllScreens() {
		try {
			// If building the count screen throws, the handler reports it and the details screen
			// is never added.
			addScreen(new ScreenExchangeCartManualCount(getDialogInfo(), parentFrame), 8);
			addScreen(new ScreenExchangeCartManualCountDetails(getDialogInfo(), parentFrame), 9);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	protected void showFirstScreen() {
		showScreen(8);
	}
}
