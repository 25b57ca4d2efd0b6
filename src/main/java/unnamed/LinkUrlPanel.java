/*
 * Edits one link as a URL plus a frame target. The controls are an editable URL combo backed by
 * the active profile's command history, a browse icon that opens a file popup, and a target combo
 * listing standard HTML targets followed by the document's frame names. setLink loads one link
 * into the controls. applyLink folds in further links, so that differing values blank the URL
 * editor or show a multi entry. commitEdit captures an edited URL, reports it to the
 * TargetSelectListener through addToHistory and detaches the listeners, which setLink reinstalls;
 * MessageSink calls rebuild the target combo, and a file picked in the popup becomes a relative
 * URL.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class LinkUrlPanel extends JPanel implements MessageSink, FilePopupClient
{
	protected JPanel rowPanel;
	protected JPanel labelPanel;
	protected JLabel hintLabel;
	protected JTextArea hintArea;
	protected JPanel bottomPanel;
	protected JPanel targetPanel;
	protected JLabel messageLabel;
	protected JComboBox urlCombo;
	protected JLabel browseLabel;
	protected JLabel urlLabel;
	protected JLabel targetLabel;
	protected JComboBox targetCombo;
	/**
	 * Set when setLink loads a link and cleared when applyLink blanks the editor; commitEdit
	 * captures text only while it is true.
	 */
	protected boolean modified;
	private MenuSelectListener urlActionListener;
	private FrameComboListener targetActionListener;
	/**
	 * Nesting depth of suspendUpdates calls; every method here pairs each suspend with a
	 * resumeUpdates, early returns included, and within this class only suspendCountOf reads it.
	 */
	private int suspendCount;
	private FilePopupListener browseClickListener;
	private HtmlFileFilter3 fileSource;
	private FocusLostHandler focusListener;
	/**
	 * The URL last loaded, captured or chosen; isTextChanged compares the editor text with it and
	 * addToHistory reports it.
	 */
	protected String currentUrl;
	protected LinkTarget currentTarget;
	protected PhotoWebber webber;
	/**
	 * The profile's command list, handed to urlCombo as its items and searched by isNewUrl and
	 * findUrlByValue.
	 */
	Vector urlHistory;
	/**
	 * Built once in the constructor; findTargetByValue searches this list, while
	 * rebuildTargetCombo fills the combo from a fresh list held in a local variable.
	 */
	Vector targetList;

	JDialog dialog = null;
	TargetSelectListener linkUpdater;
	FilePopupHandler filePopup;
	/**
	 * Placeholder put at the top of the target combo when combined links have differing targets;
	 * its value is "multi".
	 */
	protected LinkTarget multiTarget;



	/**
	 * Needs d.photoWebber with an active document and profile, because the URL history, the frame
	 * names and the file popup all come from them.
	 */
	public LinkUrlPanel(TargetSelectListener aTarget, Doc d)
	{
		linkUpdater	= aTarget;

		setLayout(new GridBagLayout());
		suspendCount = 0;

		multiTarget		= new LinkTarget(" ", "multi", null);
		currentTarget	= null;
		currentUrl		= null;

		webber	= d.photoWebber;
		targetPanel = new JPanel();
		targetPanel.setLayout(new GridBagLayout());

		messageLabel = new JLabel();
		messageLabel.setText(" ");

		urlHistory  = webber.activeDoc.currentProfile.commandList;
		urlCombo	= new JComboBox(urlHistory);
		StyledComboBoxUI.applyStyle( urlCombo, webber.platform );
		urlCombo.setEditable(true);
		urlCombo.setRequestFocusEnabled(true);

		
		//build the target list:
		targetList	= buildTargetList();
		
		targetCombo = new JComboBox(targetList);
		StyledComboBoxUI.applyStyle( targetCombo, webber.platform );
		targetCombo.setEditable(false);
		targetLabel = new JLabel();
		targetLabel.setText(d.photoWebber.resources.lookup("LinkEdTargetComboLabel"));
		targetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		fileSource = new HtmlFileFilter3(this);
		
		filePopup= new FilePopupHandler(fileSource, webber, this);
		filePopup.PrepPopupFromRootDir();
		
		
		browseLabel = new JLabel();
		browseLabel.setText(" ");
		browseLabel.setIcon(PhotoWebber.loadIcon(this, "paper_and_magnifier.GIF"));
		browseLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
		urlLabel = new JLabel();
		urlLabel.setText(d.photoWebber.resources.lookup("LinkEdUrlComboLabel"));
		urlLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// Arrange the child controls:

		GridBagConstraints cons = new GridBagConstraints();
		// Row 1 holds the message across three columns, row 2 the URL label, combo and browse
		// icon, and row 3 the target label and combo. Only the URL combo has a weightx, so it
		// takes any extra width. The -1 index in each add call appends the component.
		cons.fill = GridBagConstraints.HORIZONTAL;

		cons.gridwidth = 3;
		cons.gridx = 0;
		cons.gridy = 1;
		cons.insets = new Insets(5,0,4,0);
		add(messageLabel, cons,-1);


		cons.gridwidth = 1;
		cons.gridx = 1;
		cons.gridy = 2;
		cons.insets = new Insets(0,3,0,0);
		cons.weightx = 0.5;	
		add(urlCombo, cons,-1);
		cons.fill = GridBagConstraints.NONE;
		cons.gridx = 2;
		cons.insets = new Insets(0,2,0,2);
		cons.weightx = 0.0;
		add(browseLabel, cons,-1);
		cons.gridx = 0;
		cons.insets = new Insets(0,3,0,0);
		add(urlLabel,cons,-1);
		// The row-3 controls reuse the earlier constraints, so the target label keeps gridx 0 and
		// fill NONE, while the target combo switches back to HORIZONTAL.
		cons.gridy = 3;

		cons.insets = new Insets(6,3,0,0);
		add(targetLabel, cons,-1);
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.gridx = 1;
		add(targetCombo, cons,-1);
		
		addListeners();
		DebugLog.logNote("URL Panel created");		


	}

	/**
	 * Each listener is created and attached only when its field is null, so repeated calls never
	 * register twice, and a call after removeListeners reattaches all four.
	 */
	private void addListeners()
	{


		if (focusListener==null)
		{	focusListener = new FocusLostHandler(this);
			urlCombo.getEditor().getEditorComponent().addFocusListener(focusListener);
		}

		if (urlActionListener==null)
		{	urlActionListener= new MenuSelectListener(this);
			urlCombo.addActionListener(urlActionListener);
		}


		if (targetActionListener==null)
		{	targetActionListener= new FrameComboListener(this);
			targetCombo.addActionListener(targetActionListener);
		}

		if (browseClickListener==null)
		{	browseClickListener= new FilePopupListener(this);
			browseLabel.addMouseListener(browseClickListener);
		}
	}

	/**
	 * Loads one link: a null URL becomes an empty string, the target combo is rebuilt and a target
	 * is selected by value. Example: a target whose value is "_blank" selects "New Window
	 * (_blank)". A null target, a null value, or a value matching no entry selects the entry with
	 * the empty value, "This Frame (no target)".
	 */
	public void setLink(String uUrl, LinkTarget aTarget)
	{
		int preFlags=Frame2.flags;
		this.suspendUpdates();

		if (uUrl == null)
		{
			uUrl = "";
		}

		((BasicComboBoxEditor)this.getUrlCombo().getEditor()).setItem(new String(uUrl));
		

		this.setCurrentUrl(new String(uUrl));

		this.modified = true;
		
		this.rebuildTargetCombo();

		boolean find = false;
		LinkTarget t = aTarget;
		
		// Any int masked with 0 is 0, so every flag test in this method is true and the null
		// checks alone pick the branch.
		if ((preFlags & 0) == 0 && aTarget == null)
		{	
			// no target given
		}
		else
		{	
			if ((preFlags & 0) == 0 && aTarget.getAttributes() == null)
			{	
				// target without a value
			}
			else
			{
				t = this.findTargetByValue(aTarget.getAttributes());

				if ((preFlags & 0) == 0 && t != null)
				{	
					this.getTargetCombo().setSelectedItem(t);
					find=true;
					this.setCurrentTarget(t);
				}
				else
				{	
					if ((preFlags & 0) != 0)
						this.setCurrentTarget(t);
				}

			}

		}

		// findTargetByValue("") matches the first fixed entry from buildTargetList, so the empty
		// target is normally found here.
		if (find==false)
		{
			t= this.findTargetByValue("");

			if ((preFlags & 0) == 0 && t == null)
			{
				DebugLog.logNote("No empty target item found!");
				// The early return still balances suspendUpdates and reattaches the listeners.
				this.resumeUpdates();
				this.addListeners();
				
				return;
			}
			else
			{	
				this.getTargetCombo().setSelectedItem(t);
				this.setCurrentTarget(t);
			}

			if ((preFlags & 0) != 0)
			{
				DebugLog.logNote("No empty target item found!");
			}
		}	

		this.resumeUpdates();
		
		// Reattaches any listeners that commitEdit removed.
		this.addListeners();
	}

	/**
	 * Merges another link into what the panel shows, so several links can be edited at once;
	 * currentUrl and currentTarget are left unchanged. Example: showing "a.html" with "_top" and
	 * applying "b.html" with "_blank" blanks the editor and resets modified. Because the target
	 * values also differ, it then inserts the multi entry.
	 */
	public void applyLink(String uUrl, LinkTarget aTarget)
	{
		int preFlags=Frame2.flags;

		this.suspendUpdates();


		// Empty strings count as absent, so "" and null are treated as the same URL in the
		// comparisons below.
		if ((preFlags & 0) == 0 && uUrl != null && ((uUrl.length()) == 0))
		{
			uUrl = null;
		}

		String cUrl= currentUrl;

		if ((preFlags & 0) == 0 && cUrl != null && (cUrl.length() == 0))
		{
			cUrl = null;
		}

		Object newHostUrl;

		// differing urls clear the editor
		if ((preFlags & 0) == 0 && cUrl == null)
		{
			newHostUrl = uUrl;
			if ((preFlags & 0) == 0 && newHostUrl == null)
			{
				newHostUrl = this.getTargetCombo().getSelectedItem();
			}
			else
			{
				((BasicComboBoxEditor)this.getUrlCombo().getEditor()).setItem("");
				this.modified = false;
				newHostUrl = this.getTargetCombo().getSelectedItem();
			}

		}
		else
		{
			newHostUrl = uUrl;

			if ((preFlags & 0) == 0 && newHostUrl == null)
			{
				((BasicComboBoxEditor)this.getUrlCombo().getEditor()).setItem("");
				this.modified = false;
			}
			else if ((preFlags & 0) == 0 && !((String)newHostUrl).equals(cUrl))
			{
				
				((BasicComboBoxEditor)this.getUrlCombo().getEditor()).setItem("");
				this.modified = false;
			}

			// Whichever branch ran, the host target ends up as the target combo's selection, whose
			// items are LinkTarget entries, or null if the combo is empty.
			newHostUrl = this.getTargetCombo().getSelectedItem();
			
		}

		LinkTarget newHostTarget= (LinkTarget) newHostUrl;


		// differing targets get the multi entry
		if ((preFlags & 0) == 0 && (aTarget == null || newHostTarget == null))
		{
			if (aTarget != newHostTarget)
			{
				this.insertMultiTarget();
			}
			this.resumeUpdates();
			return;
		}

		String newTarget = aTarget.getAttributes();
		String hostTarget = newHostTarget.getAttributes();

		if ((preFlags & 0) == 0 && (newTarget == null || hostTarget == null))
		{
			if (newTarget != hostTarget)
			{
				this.insertMultiTarget();
			}
			this.resumeUpdates();
			return;
		}

		// Both values are non-null here; differing strings such as "_self" against "_top" bring up
		// the multi entry.
		if (!newTarget.equals(hostTarget))
		{

			this.insertMultiTarget();
		}

		this.resumeUpdates();
		
	}		
	
	/**
	 * Captures and reports the URL only when a link was loaded and the editor text differs from
	 * currentUrl. Listeners are detached in every case, so setLink must run again before the panel
	 * reacts to input.
	 */
	public void commitEdit()
	{
		if (this.modified && this.isTextChanged())
		{
			this.captureText();
			this.addToHistory();
		}

		this.removeListeners();	
	}		

	/**
	 * Null-safe inequality: both null gives false, exactly one null gives true, and otherwise
	 * String.equals decides, so "a.html" against "a.html" gives false.
	 */
	protected boolean isTextChanged()														   
	{
		String editorText = (String) ((BasicComboBoxEditor)this.urlCombo.getEditor()).getItem();

		if ((currentUrl == null) || (editorText == null))
		{
			return ((currentUrl == editorText) != true);
		}
		else
		{
			return  (currentUrl.equals(editorText) != true);
		}
	}		

	public void removeListeners()
	{

		if (focusListener!=null)
		{	urlCombo.getEditor().getEditorComponent().removeFocusListener(focusListener);
			focusListener = null;
		}
		
		if (urlActionListener!=null)
		{	urlCombo.removeActionListener(urlActionListener);
			urlActionListener = null;
		}

		if (targetActionListener!=null)
		{	targetCombo.removeActionListener(targetActionListener);
			targetActionListener = null;
		}

		if (browseClickListener!=null)
		{	browseLabel.removeMouseListener(browseClickListener);
			browseClickListener = null;
		}

	
	}

	protected void captureText()
	{
		currentUrl =(String) ((BasicComboBoxEditor)urlCombo.getEditor()).getItem();
	}

	/**
	 * Tears down the listeners and the file popup; rebuildTargetCombo, and through it the
	 * MessageSink methods, use filePopup, so they must not be called after this.
	 */
	public void release() 
	{
		this.removeListeners();

		if (filePopup  != null)
		{	filePopup.destroy();
			filePopup = null;
		}
		if (fileSource != null)
			fileSource = null;
	
	}

	public void setDialog(JDialog dlg)
	{
		dialog = dlg;
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	public JComboBox getUrlCombo() 
	{
		return urlCombo;
	}

	public JComboBox getTargetCombo()
	{
		return targetCombo;
	}

	/**
	 * The listener is told about the current link first, whether or not the URL is new. Only
	 * afterwards is a non-null, non-empty URL that is absent from urlHistory added to the combo.
	 */
	public void addToHistory()
	{
		linkUpdater.onTargetSelected(currentUrl, currentTarget);
				
		this.suspendUpdates();

		try
		{
			if (!(currentUrl == null) && this.isNewUrl()  && (currentUrl.length() > 0))
			{
				DebugLog.logNote(new StringBuffer("Adding:").append(currentUrl).toString());
				urlCombo.addItem(currentUrl);
			}
		}
		catch (IllegalArgumentException iae)
		{
			// Logged and swallowed, so the resumeUpdates below still balances the suspend.
			DebugLog.logNote(iae.toString());
		}
		
		this.resumeUpdates();
		
	}

	/**
	 * Five fixed targets come first, the first with an empty value, followed by one entry per
	 * frame name that uses the name as both label and value. Example: frame names "nav" and "main"
	 * give seven entries, while a single frame name adds none, because frames are listed only when
	 * there are more than one.
	 */
	protected Vector buildTargetList()
	{
		int preFlags=Frame2.flags;

		Vector out = new Vector();
		out.addElement(new LinkTarget("This Frame (no target)","", null));
		out.addElement(new LinkTarget("This Frame (_self)", "_self", null));
		out.addElement(new LinkTarget("Parent Frame (_parent)", "_parent", null));
		out.addElement(new LinkTarget("This Page (_top)", "_top", null));
		out.addElement(new LinkTarget("New Window (_blank)", "_blank", null));

		Vector frames   = new Vector();
		webber.activeDoc.currentProfile.collectFrameNames(frames);
		
		Vector tempframe = frames;

		if ((preFlags & 0) == 0 && tempframe.size() > 1)
		{
			Enumeration e = frames.elements();
			boolean isTrue=true;

			if ((preFlags & 0) != 0)
				isTrue=false;

			// The first name is read before hasMoreElements is tested; the size check above
			// guarantees at least two names.
			while (isTrue == true)
			{
				isTrue=false;

				String item = (String) e.nextElement();
				out.addElement(new LinkTarget(item, String.valueOf(item), null));

				if (e.hasMoreElements())
					isTrue=true;
			}
		}

			
		return out;
   
	}

	/**
	 * Clearing the combo also drops any multi entry; the combo is then refilled in list order from
	 * a new buildTargetList result, and the targetList field keeps its old list.
	 */
	public void rebuildTargetCombo()
	{
		int preFlags=Frame2.flags;
		this.suspendUpdates();

	    targetCombo.removeAllItems();
	    Vector targetList = buildTargetList();
	    Enumeration e = targetList.elements();
		boolean isTrue=true;

		if ((preFlags & 0) != 0)
			isTrue=false;

	    // nextElement runs before any hasMoreElements test; buildTargetList returns at least its
	    // five fixed entries, so the first call has an element.
	    while (isTrue == true)
	    {
			isTrue=false;

	        LinkTarget theTarget = (LinkTarget)e.nextElement();
	        targetCombo.addItem(theTarget); 
			if (e.hasMoreElements() == true)
				isTrue=true;
					
	    }

	    filePopup.PrepPopupFromRootDir(); 

		if ((preFlags & 0) == 0)
		{
			this.resumeUpdates();
			return;
			
	    }
	}

	/**
	 * Puts the shared multiTarget at index 0 and selects it, provided findTargetByValue("multi")
	 * finds no such entry in targetList.
	 */
	public void insertMultiTarget()
	{
		JComboBox aTargetCombo= this.getTargetCombo();
		this.suspendUpdates();
		if (this.findTargetByValue("multi") == null)
		{
			aTargetCombo.insertItemAt(multiTarget, 0);
			aTargetCombo.setSelectedIndex(0);
		}
		this.resumeUpdates();
	}


	public void removeMultiTarget()
	{
		JComboBox aTargetCombo= this.getTargetCombo();
		this.suspendUpdates();
		if (this.findTargetByValue("multi") != null)
		{			
			// Removes the same multiTarget instance that insertMultiTarget added.
			aTargetCombo.removeItem(multiTarget);
		}
		this.resumeUpdates();
	}
	

	/**
	 * Every MessageSink call, whatever its text, only rebuilds the target combo.
	 */
	public void flush()	{rebuildTargetCombo();}

	public void write(String what){rebuildTargetCombo();}

	public void writeKeyValue(String key, String val){rebuildTargetCombo();}

	public boolean isNewUrl()
	{
		return (!this.containsValue(urlHistory, currentUrl));
	}

	/**
	 * Walks aVector and returns true at the first element equal to currentUrl; an empty vector
	 * returns false without entering the loop.
	 */
	public boolean containsValue(Vector aVector, String strItem)
	{
		int preFlags=Frame2.flags;

		Enumeration e = aVector.elements();
			
		boolean isTrue=e.hasMoreElements();
			
		if ((preFlags & 0) != 0)
			isTrue=false;
				
		while ((isTrue == true))
		{
			isTrue=false;
				
			if ((preFlags & 0) == 0 && e.nextElement().equals(currentUrl) == true)
			{
				return true;
			}
						
			isTrue=false;
				
			if (e.hasMoreElements() == true)
				isTrue=true;
		}
		return false;

	}		

	/**
	 * Returns the first entry in targetList whose value equals aValue, skipping entries with a
	 * null value, or null when none match. The labelled inner loop exits after one pass. The first
	 * element is read before hasMoreElements is tested, which relies on the five fixed entries
	 * being present.
	 */
	public LinkTarget findTargetByValue(String aValue)
	{
		int preFlags=Frame2.flags;
		Enumeration e = targetList.elements();

		boolean isTrue=true;

		if ((preFlags & 0) != 0)
			isTrue=false;

		while (isTrue == true)
		{
			isTrue=false;

			LinkTarget tempT = (LinkTarget)e.nextElement();
			LinkTarget t = tempT;

			
			check:   
			while (true)
			{	

				if (t.getAttributes() == null)
				{
				}
				else
				{	
					if ((preFlags & 0) == 0 && t.getAttributes().equals(aValue))
					{	
						return t;
					}
				}	
				if (e.hasMoreElements())
					isTrue=true;	
	
				if ((preFlags & 0) == 0)
					break check;
				t = tempT;
			}	
		}

		if ((preFlags & 0) == 0)
			return null;


		return null;
	}

	/**
	 * Returns the string in urlHistory that equals aValue, or null when the history is null, empty
	 * or has no match; FileChosen uses it so that the combo receives the stored element itself.
	 */
	public String findUrlByValue(String aValue)
	{
		Vector urlList;
		String tempUrl;
		int preFlags=Frame2.flags;


		if ((preFlags & 0) == 0 && this.urlHistory == null)
		{
			return null;
		}
		else
		{
			urlList= this.urlHistory;
		}

		Enumeration e = urlList.elements();

		boolean isTrue=e.hasMoreElements();

		if ((preFlags & 0) != 0)
			isTrue=false;

		while (isTrue == true )
		{
			isTrue=false;

			String theUrl = (String)e.nextElement();
			tempUrl=theUrl;
			
			if (tempUrl != null)
			{	
				if ((preFlags & 0) == 0 && tempUrl.equals(aValue))
				{	
					return tempUrl;
				}		
			}   

			if (e.hasMoreElements())
				isTrue=true;	

		}

		if ((preFlags & 0) == 0)
			return null;


		return null;
	}

	public void setCurrentUrl (String aUrl)
	{
		currentUrl = aUrl;
	}

	public void setCurrentTarget (LinkTarget aTarget)
	{
		currentTarget = aTarget;
	}

	public void setMessage(String message) 
	{
		messageLabel.setText(message);
	}	

	public void suspendUpdates()
	{
		suspendCount+= 1;
	}

	public void resumeUpdates()
	{
		suspendCount-= 1;
	}

	/**
	 * Turns a file picked in the popup into a URL relative to the folder of the host frame's
	 * output file. It makes that URL current, reports and records it through addToHistory, then
	 * selects the matching history entry.
	 */
	public void FileChosen(File rawFile)
	{
		String newUrl;

		FilePath filePath = new FilePath(rawFile);
		Frame2 hostFrame = webber.activeDoc.currentProfile.parent;

		newUrl = hostFrame.contentBinding.getOutputFile().getParent().relativeTo( filePath ).toUrlString(); 
		DebugLog.logNote( hostFrame.contentBinding.getOutputFile().getParent().getDisplayPath() );
		
		currentUrl = newUrl;
		DebugLog.logNote(newUrl);
		
		this.suspendUpdates();
		DebugLog.logNote(new StringBuffer("Choosing file: ").append(newUrl).toString());
	    this.addToHistory();
	    // With editing off, setSelectedItem only selects an item already in the list; editing is
	    // turned back on afterwards so the user can keep typing.
	    urlCombo.setEditable(false);
	    urlCombo.setSelectedItem(this.findUrlByValue(newUrl));
	    urlCombo.setEditable(true);
	    this.resumeUpdates();
	}		



	static int suspendCountOf(LinkUrlPanel ths) {return ths.suspendCount;}
}
