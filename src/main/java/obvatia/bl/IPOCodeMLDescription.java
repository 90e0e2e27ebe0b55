package obvatia.bl;

import obvatia.bl.customer.Language;

/** A business object with a code and a description per language. */
public interface IPOCodeMLDescription
{
  String getCode();

  DescriptionObject getDescription(Language language);
}
