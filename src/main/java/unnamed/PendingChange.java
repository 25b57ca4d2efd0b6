/*
 * Records a pending file operation: a base path, a path string and a mode, plus stacks of paths
 * and objects filled by addNode and pushObject. collectFiles drains the path stack newest first,
 * deleting plain files and empty directories and handing non-empty directories back to the caller.
 * containsNode tells whether an equivalent path is already recorded. release nulls the stacks, so
 * no other method may be called afterwards.
 */
package unnamed;

import java.io.File;
import java.util.Stack;
import java.util.Vector;

public class PendingChange {
    FilePath base;
    String path;
    int mode;
    Stack nodes;
    Stack objects;

    public PendingChange(FilePath base, String path, int mode) {
        this.base = new FilePath(base);
        // new String guarantees this record holds its own string instance.
        this.path = new String(path);
        this.mode = mode;
        this.nodes = new Stack();
        this.objects = new Stack();
    }

    public void release() {
        this.base = null;
        this.nodes.removeAllElements();
        this.nodes = null;
        this.objects = null;
    }

    // Deletes files and empty directories; non-empty directories are collected into the result.
    public void collectFiles(Vector result) {
        while (this.nodes.size() > 0) {
            // Popping takes the newest path first; for example, after addNode(dir) then
            // addNode(dir/a.txt), a.txt is deleted first, so dir is empty when reached and is
            // deleted too.
            FilePath path = (FilePath) this.nodes.pop();
            File file = path.toFile();
            if (file.exists()) {
                if (file.isDirectory()) {
                    String[] contents = file.list(null);
                    // A null listing, which File.list returns on an I/O error, is treated like an
                    // empty directory and deletion is attempted.
                    if (contents == null || contents.length == 0) {
                        file.delete();
                    } else {
                        result.addElement(file);
                    }
                } else {
                    file.delete();
                }
            }
        }
    }

    public void addNode(FilePath node) {
        this.nodes.push(node);
    }

    public void pushObject(Object object) {
        this.objects.push(object);
    }

    public boolean containsNode(FilePath node) {
        int count = this.nodes.size();
        for (int index = 0; index < count; index++) {
            // Matches by isSamePathAs rather than equals, scanning from the stack bottom.
            if (((FilePath) this.nodes.elementAt(index)).isSamePathAs(node)) {
                return true;
            }
        }
        return false;
    }
}
