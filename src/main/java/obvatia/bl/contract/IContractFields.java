package obvatia.bl.contract;

/** The fields of a contract that compliancy rules can govern. */
public interface IContractFields
{
  enum FIELDS
  {
  }
}
