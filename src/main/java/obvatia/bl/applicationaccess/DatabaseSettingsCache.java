package obvatia.bl.applicationaccess;

/** The application server's cache of the database-wide settings. */
public interface DatabaseSettingsCache
{
  boolean isDatabaseSettingsOverAllUniqueGarmentID();
}
