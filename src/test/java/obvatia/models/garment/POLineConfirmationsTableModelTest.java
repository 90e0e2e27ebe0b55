/*
 * Fills a PO-line confirmations model with one blank confirmation and checks which cells are
 * editable and that edits to the quantity and delivery-date cells are read back and mark the model
 * edited.
 */
package obvatia.models.garment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;

import obvatia.bl.garment.DTOPOLineConfimation;

public class POLineConfirmationsTableModelTest
{
  @Test
  public void onlyTheQuantityAndDeliveryDateAreEdited()
  {
    POLineConfirmationsTableModel model = new POLineConfirmationsTableModel();
    model.populate(Arrays.asList(new DTOPOLineConfimation()));
    assertFalse(model.isCellEditable(0, 1));
    assertTrue(model.isCellEditable(0, 7));
    // Column 5 takes the quantity and column 7 the delivery date, and both read back exactly what
    // was set.
    model.setValueAt(12, 0, 5);
    model.setValueAt(Date.valueOf("2026-12-24"), 0, 7);
    assertEquals(12, model.getValueAt(0, 5));
    assertEquals(Date.valueOf("2026-12-24"), model.getValueAt(0, 7));
    assertTrue(model.isAnythingEdited());
  }
}
