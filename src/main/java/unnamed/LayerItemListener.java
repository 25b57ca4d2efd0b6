package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *Used to listen for item selection events
 *
 */
public class LayerItemListener
implements ItemListener {
    /**
     * Layer that is made current when its item is selected.
     */
    private final OutputType layer;

    /**
     * Makes the layer current when its item gets selected and the
     * layer is not busy.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        // A state change of 1 is ItemEvent.SELECTED, so deselection events make nothing current.
        if (this.layer.busyCount == 0 && itemEvent.getStateChange() == 1) {
            this.layer.owner.setCurrent(this.layer);
        }
    }

    /**
     * Sets the layer to make current.
     * @param layer
     */
    public LayerItemListener(OutputType layer) {
        this.layer = layer;
    }
}
//class LayerItemListener ends here
