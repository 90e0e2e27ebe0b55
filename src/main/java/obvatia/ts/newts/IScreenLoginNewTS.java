package obvatia.ts.newts;

/** A program's login screen: adds the program's screens once the login has passed. */
public interface IScreenLoginNewTS
{
  void addAllScreens();
}
