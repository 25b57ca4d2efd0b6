/*
 * Error subclass carrying only a message, raised without a throws clause.
 */
package unnamed;

public class LoaderError extends Error {
   
   public LoaderError(String s) {
      super(s);
   }
}
