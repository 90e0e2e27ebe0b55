package obvatia.ts;

import javax.swing.event.ChangeEvent;

/**
 * A screen or dialog of entity fields (EntityFileldTS), which report their focus and changes to it.
 */
public interface IScreenEntityFieldsTS
{
  public IMainApplicationTS getTSParent();

  public void setFocusedField(EntityFileldTS efts);

  public void stateChanged(ChangeEvent e);
}
