/*
 * Mouse adapter holding a DocWin; it overrides no handlers.
 */
package unnamed;

import java.awt.event.MouseAdapter;

public class DocWinMouseAdapter extends MouseAdapter {
      private final DocWin docWin;

      public DocWinMouseAdapter(DocWin p1) {
         this.docWin = p1;
      }

   }
