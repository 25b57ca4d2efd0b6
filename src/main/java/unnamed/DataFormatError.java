/*
 * Error subclass carrying only a message, so no throws clause is required.
 */
package unnamed;

public class DataFormatError extends Error {
   
   public DataFormatError(String s) {
      super(s);
   }
}
