/*
 * Holds a graphic item's link data (alt text, href and an optional LinkTarget), loads and saves it
 * through ConfigNode, and writes it as HTML attribute text. The constructor registers this object
 * as a listener on the profile, reached by casting owner to OutputType, and destroy removes it, so
 * the two calls come in pairs. write and writeKeyValue take a target name and, through
 * renameTargetIfMatch, rename a matching LinkTarget; write renames it to an empty string.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;

public class ImageLink extends DataItem implements TaggedWritable, MessageSink {
    public GraphicItem owner;
    /**
     * altText and href are never null between construction and destroy, because both the
     * constructor and the loader substitute ""; linkTarget may be null.
     */
    String altText;
    String href;
    LinkTarget linkTarget;

    public ImageLink(GraphicItem owner) {
        super.type = 2;
        this.owner = owner;
        this.altText = new String("");
        this.href = new String("");
        this.linkTarget = null;
        ((OutputType)this.owner).owner.owner.profile.addListener(this);
    }

    public ImageLink(ConfigNode cn, GraphicItem item) throws DataFormatError {
        this(item);

        ConfigNode link;

        try {

            // Both strings are optional in the file; a missing key becomes "" so later length()
            // calls work.
            this.altText = cn.getString("alt_text", false);
            if (this.altText == null) {
                this.altText = "";
            }


            this.href = cn.getString("href", false);
            if (this.href == null) {
                this.href = "";
            }


            // A LinkTarget is built only when its child node is present.
            link = cn.getChild(LinkTarget.defaultTag(), false);
            if (link != null) {
                this.linkTarget = new LinkTarget(link);
            } else {
                this.linkTarget = null;
            }

            return;
        } catch (DataFormatError de) {
            throw de;
        }
    }

    public void destroy() {
        ((OutputType)this.owner).owner.owner.profile.removeListener(this);
        this.altText = null;
        this.href = null;
        this.linkTarget = null;
        this.owner = null;

        super.destroy();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Writes ALT="text" with a trailing space only when the text is non-empty; the text is written
     * as is.
     */
    public void writeAltAttribute(FileWriter writer) throws IOException {
        if (this.altText.length() > 0) {
            try {
                String altStr = "ALT=\"";
                String sEnd;
                sEnd = "\" ";
                String aStr;
                aStr = new StringBuffer(altStr).append(this.altText).append(sEnd).toString();
                writer.write(aStr);
            } catch (IOException ioe) {
                throw ioe;
            }
        }

        return;
    }

    /**
     * linkTarget is replaced only when src has one, so an existing target stays when src has none.
     */
    public void copyFrom(ImageLink src) {
        this.altText = new String(src.altText);
        this.href = new String(src.href);
        if (src.linkTarget != null) {
            this.linkTarget = new LinkTarget(src.linkTarget);
        }

        return;
    }

    /**
     * Returns false for null, which happens after destroy, and for "".
     */
    public boolean hasHref() {
        boolean yes;
        if (this.href == null) {
            yes = false;
            return yes;
        }
        if (this.href.length() > 0) {
            yes = true;
        } else {
            yes = false;
        }

        return yes;
    }

    /**
     * The href attribute is always written; target="…" follows only for non-empty target
     * attributes. Example: href "a.html" with attributes "_blank" gives href="a.html"
     * target="_blank", with no trailing space, unlike the ALT attribute.
     */
    public void writeHrefAttribute(FileWriter writer) throws IOException {
        String nameStr;
        nameStr = "href=\"";
        String sEnd;
        sEnd = "\"";
        nameStr = new StringBuffer(nameStr).append(this.href).append(sEnd).toString();

        if (this.linkTarget != null && this.linkTarget.getAttributes() != null && this.linkTarget.getAttributes().length() > 0) {
            nameStr = new StringBuffer(String.valueOf(nameStr)).append(" target=\"").append(this.linkTarget.getAttributes()).append("\"").toString();
        }

        try {
            writer.write(nameStr);
        } catch (IOException ioe) {
            throw ioe;
        }
        return;
    }

    public static String getTagName() {
        String tag = "IMGDATA";
        return tag;
    }

    public String getTag() {
        String tag;
        tag = getTagName();
        return tag;
    }

    public int getID() {
        int id = -20;
        return id;
    }

    /**
     * Links the target's references to objects in the owning document.
     */
    public void ResolveAllID() {
        if (this.linkTarget != null) {
            this.linkTarget.resolveReferences(((OutputType)this.owner).owner.owner.document);
        }

        return;
    }

    /**
     * Empty strings are left out, and the loader gives them back as "".
     */
    public void Write(ConfigNode cn) {
        if (this.altText != null && this.altText.length() > 0) {
            cn.putString("alt_text", this.altText);
        }

        if (this.href != null && this.href.length() > 0) {
            cn.putString("href", this.href);
        }

        if (this.linkTarget != null) {
            cn.addChild(this.linkTarget);
        }

        return;
    }

    public void flush() {
        return;
    }

    // Clears the link target when the named target was deleted.
    public void write(String fileName) {
        // A match renames the target's name and attributes to ""; onTargetRemoved has an empty
        // body here.
        if (this.renameTargetIfMatch(fileName, "")) {
            DebugLog.logNote("Deleted target found!!!");
            this.onTargetRemoved();
        }

        return;
    }

    // Follows a renamed target.
    public void writeKeyValue(String key, String value) {
        this.renameTargetIfMatch(key, value);
        return;
    }

    /**
     * The match is an exact equals on the target name. On a match both attributes and name are set
     * to newName and true is returned. Example: target "main", oldName "main", newName "" gives an
     * empty name and attributes, and true.
     */
    public boolean renameTargetIfMatch(String oldName, String newName) {
        boolean renamed = false;
        if (this.linkTarget != null) {
            if (this.linkTarget.getName().equals(oldName)) {
                renamed = true;
                this.linkTarget.attributes = new String(newName);
                this.linkTarget.name = new String(newName);
            }
        }

        return renamed;
    }

    public void onTargetRemoved() {
        return;
    }
}
