/*
 * Lets a file chooser list .htm and .html files, matched without regard to case, along with
 * directories so the user can move through folders.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class HtmlFileFilter implements FilenameFilter {
    private final MediaOutputPanel owner;

    public boolean accept(File dir, String name) {
        String lcName = name.toLowerCase();

        if (lcName.endsWith(".htm") || lcName.endsWith(".html"))
            return true;

        File checkDir = new File(dir, name);
        if (checkDir.isDirectory())
            return true;

        return false;
    }

    public HtmlFileFilter(MediaOutputPanel owner) {
        this.owner = owner;
    }
}
