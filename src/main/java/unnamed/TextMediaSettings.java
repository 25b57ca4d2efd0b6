/*
 * A DataItem with type code 6 that links a TextMediaType to a MessageCollection of its own.
 */
package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;

public class TextMediaSettings
        extends DataItem {
    TextMediaType mediaType;
    MessageCollection commands;

    public TextMediaSettings(TextMediaType type) {
        this.type = 6;
        mediaType = type;
        commands = new MessageCollection();
    }

    public void destroy() {
        // Disposes the messages before dropping the media type and passing on to DataItem.destroy.
        commands.dispose();
        mediaType = null;
        super.destroy();
    }

    public void writeContents(FileWriter writer) throws IOException {
    }

    public void reset() {
    }

    public void U_W_ChangeColor(Color c) {
    }

    public void setForeground(Color c) {
    }

    public void setBackground(Color c) {
    }

    public void setAccent(Color c) {
    }

    public ReflectiveCall createColorChoice(Color aColor) {
        return null;
    }
}
