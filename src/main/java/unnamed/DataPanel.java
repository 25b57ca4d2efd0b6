/*
 * Base class of the properties-dialog pages: it keeps the host dialog, a type code and a name, and
 * declares the bind and unbind calls that applyStack uses for several selected items. acceptsType
 * filters type codes.
 */
package unnamed;

import java.util.Stack;

import javax.swing.JPanel;

public abstract class DataPanel extends JPanel 
{
	public int type;
	public PropertiesDialog host;
	public String name;

    public DataPanel(PropertiesDialog dg)
	{
		host = dg;
	}
	
	public void destroy()
	{
		host = null;
	}

	abstract String GetName();
	public abstract void FirstData(DataItem d);
	public abstract void CoRepresent(DataItem d);
	public abstract void ReleaseData();
	public abstract void ReRepresent();

	// Shows the first item of the stack and co-represents the remaining ones.
	public void applyStack(Stack st)
	{
        // An empty stack returns before ReleaseData, so the current binding stays; otherwise three
        // items give FirstData on the first and CoRepresent on the other two.
        Stack ost=new Stack();
        int n=st.size();
        if (n==0)
        	return;
        for(int i=0;i<n;i++)
       	{
            ost.push(st.elementAt(i));
       	}
       	ReleaseData();
       	FirstData((DataItem) ost.elementAt(0));
       	for(int i=1;i<n;i++)
       	{
       		CoRepresent((DataItem)ost.elementAt(i));
       	}
	}

	// False for the data types 3, 4, 5, 6, 13 and 14.
	public static final boolean acceptsType(int t)
	{
		if (t == 3)
			return false;
		else if (t == 4)
			return false;
		else if (t == 5)
			return false;
		else if (t == 6)
			return false;
		else if (t == 14)
			return false;
		else if (t == 13)
			return false;
		else
			return true;
	}
}
