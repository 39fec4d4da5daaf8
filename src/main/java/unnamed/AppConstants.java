/*
 * Holds the application id as a single shared string constant.
 */
package unnamed;

public class AppConstants {

  public static final String APPLICATION_ID = "com.ixvidex.editor";
}
