package obvatia.bl;

/** A child business object with a sequence number giving its place among its siblings. */
public interface IPOSequence extends IPOChild
{
  short getSequenceNumber();

  void setSequenceNumber(short sequenceNumber);
}
