package obvatia.ts.exchangecart.cleancount;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.exchangecart.ScreenLoginExchangeCart;
import obvatia.ts.exchangecart.TSAppExchangeCart;
import obvatia.util.ExceptionHandler;

/** Login of the exchange-cart clean return: then the clean-return screen (15); it adds soil weighing (16) and details (17). */
public class ScreenLoginExchangeCartCleanReturn extends ScreenLoginExchangeCart {

	public ScreenLoginExchangeCartCleanReturn(DTODialogInfo dialogInfo, TSAppExchangeCart parentFrame) throws Exception {
		super(dialogInfo, parentFrame);
	}

	@Override
	protected void addAllScreens() {
		try {
			addScreen(new ScreenExchangeCartCleanReturn(getDialogInfo(), parentFrame), 15);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	@Override
	protected void showFirstScreen() {
		showScreen(15);
	}
}
