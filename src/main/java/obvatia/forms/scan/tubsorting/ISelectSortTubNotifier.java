/*
 * Contract for select listeners. AddSortTubForm implements it with a single listener slot.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;

public interface ISelectSortTubNotifier {

	public void addSelectSortTubListener(ISelectSortTubListener listener);

	public void removeSelectSortTubListener(ISelectSortTubListener listener);

	public void notifyListenersAboutSortTubSelected(SortTub tubEvent);
}
