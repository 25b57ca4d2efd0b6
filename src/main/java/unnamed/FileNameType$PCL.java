package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 *  One object of this type is set up to listen for {@link
 *  JFileChooser#SELECTED_FILE_CHANGED_PROPERTY} property changes.  When
 *  such a property change is delivered to this object, it asks its
 *  parent {@link FileNameType} for the type of the new file.  If it gets a
 *  supported {@link FileType} match for that file it informs the
 *  client panel to alter its options based on that new file's type,
 *  otherwise it resets the panel's options.
 */
public class FileNameType$PCL implements PropertyChangeListener
{
	/**
	 *  The {@link FileNameType} that created this listener.
	 */
	final private FileNameType owner;

	/**
	 *  The client panel that this class updates.
	 *  @see ImportPanel
	 */
	ImportPanel myIP;

	/**
	 * This field is never read or written in this class.
	 */
	int counter;
	
	/**
	 *  Constructs this in the only usable manner.
	 *
	 *  @param owner  The {@link FileNameType} who will own this.
	 *  @param myIP   The {@link ImportPanel} this updates.
	 *  @see #owner
	 *  @see #myIP
	 */
	public FileNameType$PCL(FileNameType owner, ImportPanel myIP)
	{
		this.owner = owner;
		this.myIP = myIP;
	}
	
	/**
	 *  Receives events triggered by the selected file changing in its
	 *  dialog.
	 *
	 *  @param pce  The {@link PropertyChangeEvent} that has occurred.
	 */
	public void propertyChange(PropertyChangeEvent pce)
	{
		String prop = pce.getPropertyName();
		File file = null;
		FileType ft = null;
		// The loop runs at most once; every path through it breaks, so it acts like an if with
		// early exits. A null new value leaves the panel as it is.
		while (prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
		{ 
			Object value = pce.getNewValue();
			if (value == null) break;
			file = (File)value;
			ft = owner.MatchToFileType(file);
			if (ft == null)
			{
				myIP.resetOptions();
				break;
			}
			else
			{
				myIP.updateForFile(ft, file);
				break;
			}
		}
	}

}
