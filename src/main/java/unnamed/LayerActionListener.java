package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes a layer the current one of its group when an action
 * event occurs, as long as the layer is not busy.
 *
 */
public class LayerActionListener implements ActionListener {
	/**
	 * Layer that is made current when the action fires.
	 */
	private final OutputType layer;

	/**
	 * Sets the layer as current unless its busy count is set.
	 *
	 * @param actionEvent
	 *				Event that activates the action
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// A nonzero busy count means the layer is busy, so the click is ignored.
		if ( layer.busyCount == 0)
			layer.owner.setCurrent(layer);
	}

	/**
	 * Sets the layer to make current.
	 *
	 * @param outputType
	 *				Layer to make current
	 */
	public LayerActionListener( OutputType outputType )
	{
		layer = outputType;
	}
}
//class LayerActionListener ends here
