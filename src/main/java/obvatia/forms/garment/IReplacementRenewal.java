package obvatia.forms.garment;

import obvatia.bl.scan.UniqueItem;
import obvatia.dto.garment.DTOWoReplacement;

/** A form that has garments replaced through a work order: it fills the replacement, starts it and is given its item. */
public interface IReplacementRenewal
{
  void fillDTO(DTOWoReplacement dto);

  void setUniqueItem(UniqueItem uniqueItem);

  void startReplace(DTOWoReplacement dto);
}
