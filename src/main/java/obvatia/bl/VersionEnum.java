package obvatia.bl;

/**
 * The libraries the client needs beside its own code, with the class that proves
 * each one is on the class path.
 */
public enum VersionEnum
{
  SERVER_API("obvatia.server.ABSApplicationServer", "absserver.jar");

  private final String classToInstantiate;
  private final String libraryName;

  VersionEnum(String classToInstantiate, String libraryName)
  {
    this.classToInstantiate = classToInstantiate;
    this.libraryName = libraryName;
  }

  public String getClassToInstantiate()
  {
    return classToInstantiate;
  }

  public String getLibraryName()
  {
    return libraryName;
  }
}
