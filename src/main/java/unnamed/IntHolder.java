/*
 * Mutable box around one int, readable and writable through its public field.
 */
package unnamed;

public class IntHolder {
  public int value;

  public IntHolder(int value) {
    this.value = value;
  }
}
