/*
 * Callback interface: an implementer receives a File through FileChosen.
 */
package unnamed;

import java.io.File;

public interface FilePopupClient
{
	void FileChosen(File file);
}
