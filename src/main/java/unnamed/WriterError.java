/*
 * Error subclass carrying only a message, raised without a throws clause.
 */
package unnamed;

public class WriterError extends Error {
   
   public WriterError(String s) {
      super(s);
   }
}
