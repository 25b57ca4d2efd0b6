// Stand-in for the media event package the code imports (com.media.event), which no registry serves:
// a listener told what happens to the source it is attached to (Background follows the layer its tile
// was taken from). The argument is the source when it is itself an AuxListener, else null.
package com.media.event;

import com.event.listener.Listenable;

public interface AuxListener extends Listenable {
	public void auxAttached(AuxListener media);

	public void auxChanged(AuxListener media);

	public void auxReset();

	public void auxUpdated(AuxListener media);

	public void auxDestroyed(AuxListener media);
}
