/*
 * Contract for registering listeners and telling them about a released sort tub.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.scan.tubsorting.SortTub;

public interface IReleaseSortTubNotifier {

	public void addReleaseSortTubListener(IReleaseSortTubListener listener);

	public void removeReleaseSortTubListener(IReleaseSortTubListener listener);

	public void notifyListenersAboutSortTubReleased(SortTub tubEvent);
}
