/*
 * Error subclass carrying only a message, raised without a throws clause.
 */
package unnamed;

public class SettingsError extends Error {
   
   public SettingsError(String s) {
      super(s);
   }
}
