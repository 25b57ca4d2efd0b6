package unnamed;

import com.b.a.b.ElementNode;

/**
 * String-valued ElementNode
 */
public class StringValueAdapter extends ElementNode
{
	private final ConfigNode host;

    //set the value of this ElementNode
    public void setValue(String value) {super.setValue(value);}

	public StringValueAdapter(ConfigNode host) {
		super();
		this.host = host;
	}
}
