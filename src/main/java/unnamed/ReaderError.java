/*
 * Error subclass carrying only a message, raised without a throws clause.
 */
package unnamed;

public class ReaderError extends Error {
   
   public ReaderError(String s) {
      super(s);
   }
}
