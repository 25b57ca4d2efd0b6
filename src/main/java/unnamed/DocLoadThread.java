package unnamed;

public class DocLoadThread extends Thread {
   private final Doc doc;
   ProgDialog dialog;
   ConfigNode settings;
   // The error that ended the load; the thread that waits on the dialog rethrows it.
   volatile Error failure;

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
         this.failure = e;
      } catch (OutOfMemoryError e) {
         this.failure = e;
      } finally {
         this.dialog.setVisible(false);
      }

   }
}
