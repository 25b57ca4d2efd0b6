/*
 * Accepts names ending in .htm or .html, ignoring case, and also accepts any subdirectory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class HtmlFileFilter3 implements FilenameFilter {
   private final LinkUrlPanel frame;

   public boolean accept(File dir, String name) {
      String lowerName = name.toLowerCase();
      if (!lowerName.endsWith(".htm") && !lowerName.endsWith(".html")) {
         // A name without an HTML ending passes only if it denotes a directory under dir: "Docs"
         // passes when it is a folder, "a.txt" does not.
         File file = new File(dir, name);
         return file.isDirectory();
      }
      else {
         return true;
      }
   }

   public HtmlFileFilter3(LinkUrlPanel frame) {

      this.frame = frame;
   }
}
