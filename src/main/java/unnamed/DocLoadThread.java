package unnamed;

public class DocLoadThread extends Thread {
   private final Doc doc;
   ProgDialog dialog;
   ConfigNode settings;

   public DocLoadThread(Doc doc, ProgDialog dialog, ConfigNode settings) {

      this.doc = doc;
      this.dialog = dialog;
      this.settings = settings;
   }

   /**
    * Overrides Thread.destroy, which the dialog must still be set for.
    */
   public void destroy() {
      this.dialog.dispose();
      this.dialog = null;
      this.settings = null;
   }

   /**
    * The dialog is hidden even when loading fails; errors still propagate afterwards.
    */
   public void run() {
      try {
         this.doc.loadFrom(this.dialog, this.settings);
      } catch (DataFormatError e) {
         throw e;
      } catch (OutOfMemoryError e) {
         throw e;
      } finally {
         this.dialog.setVisible(false);
      }

   }
}
