/*
 * Extends a code-and-description table of wearer function subtypes with a fifth column, index 4,
 * holding a Double total computed from the parent emblem template. That template must be set
 * through setParentEmblemTemplate before column 4 is read; other columns and headers come from the
 * parent class.
 */
package obvatia.models.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.List;
import java.util.stream.Collectors;

public class EmblemTemplateFunctionSubtypeTableModel extends ABSCodeDescriptionTableModel {
	private transient ABSResourceBundle emblemTemplateRes = ABSResourceBundle.getBundle("EmblemTemplate_Res");
	private EmblemTemplate parentEmblemTemplate;
	
	public EmblemTemplateFunctionSubtypeTableModel() { }
	
	public EmblemTemplate getParentEmblemTemplate() {
		return parentEmblemTemplate;
	}

	public void setParentEmblemTemplate(EmblemTemplate parentEmblemTemplate) {
		this.parentEmblemTemplate = parentEmblemTemplate;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}
	
	@Override
	public String getColumnName(int col) {
		if(col == 4)
			return emblemTemplateRes.getString("colTotalPrep");
		return super.getColumnName(col);
	}
	
	@Override 
	public Class<?> getColumnClass(int col) {
		if (col == 4) {
			return Double.class;
		}
		return super.getColumnClass(col);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		WearerFunctionSubtype wfs = (WearerFunctionSubtype)this.getObjectAt(rowIndex);
		if(columnIndex == 4) {
			// priced emblems of this subtype, or of its function with the "*" wildcard subtype
			List<EmblemTemplateLine> emblems = parentEmblemTemplate.getAllActiveEmblems().stream().filter(emb -> emb.getWearerFunctionSubtype() != null && (emb.getWearerFunctionSubtype().getID() == wfs.getID() || (emb.getWearerFunctionSubtype().getWearerFunction().getID() == wfs.getWearerFunction().getID() && "*".equals(emb.getWearerFunctionSubtype().getCode())) ) && emb.getPrice() != null).collect(Collectors.toList());
			// Sums price times quantity per garment over the matching emblems, then adds the prep
			// charge (0 when absent), the code label total, and the name label total only when
			// name labels print. Example: emblems 2.00×3 and 1.50×1 give 7.50; adding prep 5.00,
			// code labels 1.00 and printed name labels 0.50 makes 14.00.
			return emblems.stream().mapToDouble(etl -> etl.getPrice().getPrice() * etl.getQtyPerGarment()).sum() + (parentEmblemTemplate.getPrepChargePrice() != null ? parentEmblemTemplate.getPrepChargePrice().getPrice() : 0.0) + parentEmblemTemplate.getTotalAmountCodeLabels() + (parentEmblemTemplate.isPrintNameLabel() ? parentEmblemTemplate.getTotalAmountNameLabels() : 0.0);
		}
		return super.getValueAt(rowIndex, columnIndex);
	}
}
