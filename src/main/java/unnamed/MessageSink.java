/*
 * Receives text messages and key-value pairs, plus a flush call.
 */
package unnamed;

public interface MessageSink {
    public void flush();
    public void write(String message);
    public void writeKeyValue(String key, String value);
}
