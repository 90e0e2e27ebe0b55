package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public abstract class JABSExclusiveSearchField<T extends PersistentObject> extends JABSSearchField implements IExclusiveSearch {

	private Class<?> poClassForCollection;

	public JABSExclusiveSearchField(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	/**
	 * Returns the persistent object with specified code
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getPersistentObjectForCode(String searchCode) {
		if (!validateCode(searchCode)) {
			return null;
		}

		String code = getFilteredCode(searchCode);
		if (code == null || code.isEmpty()) {
			return null;
		}
		actionBeforeGetPO();
		T po = getPO(code);
		return po;
	}

	/**
	 * This method can be overriden to perform some action before calling getPO
	 * method
	 */
	protected void actionBeforeGetPO() {
		// do nothing by default
		// this method should be overriden when needed
	}

	/**
	 * Add rows to the table model. Method called by default when opening the table
	 * model
	 */
	@Override
	public void addRowsInTableModelForCondition(SelectionCriteria sc) throws Exception {
		setDataArrayNoRemoteDataContainer((ArrayList<T>) ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
				.genericGetAllForSearchField(getSelectionCriteriaForTable(sc), getCurrentClass()));
	}

	/**
	 * Returns the selection criteria for the table to be able to add it for
	 * example in filters
	 *
	 * @param sc
	 * @return SelectionCriteria
	 */
	protected SelectionCriteria getSelectionCriteriaForTable(SelectionCriteria sc) {
		return sc;
	}

	public Class getCurrentClass() {
		if (poClassForCollection != null) {
			return poClassForCollection;
		}

		// Walk up the hierarchy to find the type argument given to this class
		Type type = getClass().getGenericSuperclass();
		while (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == JABSExclusiveSearchField.class)) {
			if (type instanceof ParameterizedType) {
				type = ((Class) ((ParameterizedType) type).getRawType()).getGenericSuperclass();
			} else {
				type = ((Class) type).getGenericSuperclass();
			}
		}

		Type[] ta = ((ParameterizedType) type).getActualTypeArguments();
		if (ta != null && ta.length > 0) {
			poClassForCollection = (Class) ta[0];
		}

		return poClassForCollection;
	}

	protected void setPoClassForCollection(Class<?> poClass) {
		poClassForCollection = poClass;
	}

	/**
	 * Returns the filtered code
	 *
	 * @param searchCode
	 * @return filtered code
	 */
	protected String getFilteredCode(String searchCode) {
		return searchCode;
	}

	/**
	 * Tries to find the PO by the searchCode
	 *
	 * @param sc
	 * @param code
	 * @return found PO
	 */
	protected T getPOFromDB(SelectionCriteria sc, String code) {
		List<T> collection = null;
		try {
			collection = getCollectionForSearchField(sc);
		} catch (WarningException e) {
			handleWarningException(e, code);
			((JABSTextField) getEditor().getEditorComponent()).grabFocus();
			return null;
		} catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex, "");
			((JABSTextField) getEditor().getEditorComponent()).grabFocus();
			return null;
		}

		if (collection == null || collection.isEmpty()) {
			handleEmptyCollection(code);
			((JABSTextField) getEditor().getEditorComponent()).grabFocus();
			return null;
		}

		T obj = collection.get(0);
		// Additional check - is that PO really the same we are looking for?
		if (!validatePO(obj, code)) {
			return null;
		}

		return obj;
	}

	/**
	 * Validate that that really the PO we are looking for?
	 *
	 * @param obj
	 * @param code
	 * @return is really the same PO
	 */
	protected boolean validatePO(T obj, String code) {
		return code != null && obj != null;
	}

	/**
	 * Get search field collection
	 *
	 * @param sc
	 * @return the found collection
	 */
	protected List<T> getCollectionForSearchField(SelectionCriteria sc) throws ServerArchipelException {
		return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAllForSearchField(sc, getCurrentClass());
	}

	/**
	 * When WarningException is thrown by getCollectionForSearchField method this
	 * method can make some specific actions. For example - in overriden methods you
	 * can make prompt for adding new PO
	 *
	 * @param e
	 *            WarningException
	 * @param code
	 */
	protected void handleWarningException(WarningException e, String code) {
		ExceptionHandler.handleWithLogOnly(e, code);
	}

	/**
	 * When collection returned by getCollectionForSearchField method is null or
	 * empty this method can make some specific actions
	 *
	 * @param code
	 */
	protected void handleEmptyCollection(String code) {
		JOptionPane.showMessageDialog(this, getErrorMessageNotFound(), res1.getString("msgWarning"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * This method can be ovewriden to validate the code
	 *
	 * @param code
	 * @return validation result
	 */
	protected boolean validateCode(String code) {
		return code != null && !ABSStringUtils.isEmpty(code) && !code.trim().isEmpty() && super.validateOnlyDigits(code);
	}

	/**
	 * Return PO which code is equal to passed in code or null when nothing found.
	 *
	 * @param code
	 * @return persistent object
	 */
	@SuppressWarnings("unchecked")
	protected T getPO(String code) {
		// Check if the currently held PO is the one searched for.
		T obj = null;

		try {
			obj = (T) this.po;
		} catch (ClassCastException e) {
			obj = null;
		}

		if (obj != null) {
			// If all match then return without search in DB
			if (code != null && code.equals(getSearchCode(obj)) && extraCondition(obj)) {
				return obj;
			}
		}

		return getPOFromDB(getSelectionCriteriaForPO(code), code);
	}

	/**
	 * Returns the selection criteria to search PO by
	 *
	 * @param code
	 * @return SelectionCriteria
	 */
	protected abstract SelectionCriteria getSelectionCriteriaForPO(String code);

	/**
	 * Returns true if extra conditions are satisfied
	 *
	 * @param obj
	 * @return true if extra conditions are satisfied
	 */
	protected boolean extraCondition(T obj) {
		return obj != null;
	}

	/**
	 * Returns the code
	 *
	 * @param obj
	 * @return the search code of the PO
	 */
	protected abstract String getSearchCode(T obj);
}
