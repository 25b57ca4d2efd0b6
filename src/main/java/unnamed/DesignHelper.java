package unnamed;

import java.util.Vector;

/**
 * Builds rollover buttons automatically for a profile, from commands written into the layer
 * names. A command sits between the start and end delimiters and may carry an argument after the
 * mid delimiter (or the Greek delimiter, for names where ':' cannot be typed), e.g.
 * "Home[r:Home Over][u:index.html]" and "Home Over[h]". The command words come from the resource
 * lookup: rollover, popup, hide, name and url, each in a short and a long form.
 */
public class DesignHelper
{
	static final int COMMAND_ROLLOVER = 1;
	static final int COMMAND_POPUP = 2;
	static final int COMMAND_HIDE = 3;
	static final int COMMAND_NAME = 4;
	static final int COMMAND_URL = 5;

	ResourceLookup resources;
	ProfileFrame profile;
	TwoListManager undoManager;
	String startDelimiter;
	String midDelimiter;
	String endDelimiter;
	String altDelimiter;
	String[] commandWords;
	int[] commandCodes;

	public DesignHelper(ResourceLookup resources, ProfileFrame profile)
	{
		this.resources = resources;
		this.profile = profile;
		undoManager = new TwoListManager();
		startDelimiter = resources.lookup("RomanStartDelimiter");
		midDelimiter = resources.lookup("RomanMidDelimiter");
		endDelimiter = resources.lookup("RomanEndDelimiter");
		altDelimiter = resources.lookup("GreekDelimiter");
		String[] words = {
			resources.lookup("RolloverCommand1"), resources.lookup("RolloverCommand2"),
			resources.lookup("PopupCommand1"), resources.lookup("PopupCommand2"),
			resources.lookup("HideCommand1"), resources.lookup("HideCommand2"),
			resources.lookup("NameCommand"),
			resources.lookup("URLCommand1"), resources.lookup("URLCommand2")
		};
		// codes[i] is the command for words[i]. The two arrays must keep the same length and
		// order, since parseCommands pairs them by index. Two words per command let both a short
		// and a long form work.
		int[] codes = {
			COMMAND_ROLLOVER, COMMAND_ROLLOVER, COMMAND_POPUP, COMMAND_POPUP,
			COMMAND_HIDE, COMMAND_HIDE, COMMAND_NAME, COMMAND_URL, COMMAND_URL
		};
		commandWords = words;
		commandCodes = codes;
	}

	/**
	 * Releases the undo entries that still refer to this helper.
	 */
	public void dispose()
	{
		undoManager.dispose();
		undoManager = null;
		commandWords = null;
		commandCodes = null;
		resources = null;
		profile = null;
	}

	/**
	 * True when the layer name carries at least one known command, so the layer takes part in a
	 * button and must stay a plain graphic.
	 */
	public boolean accepts(String layerName)
	{
		if(layerName == null)
			return false;
		return parseCommands(layerName).size() > 0;
	}

	/**
	 * Automates the buttons of the selected layers.
	 */
	public void U_W_AutomateButtons(boolean record)
	{
		SelectionManager selection = profile.layerList;
		Vector layers = new Vector();
		// A layer reached through several selected cells is collected once. Cells with no page are
		// skipped.
		int size = selection.selections.size();
		for(int i = 0; i < size; i++)
		{
			Anchor layer = ((OutputGroup)selection.selections.elementAt(i)).page;
			if(layer != null && !layers.contains(layer))
				layers.addElement(layer);
		}
		if(layers.size() > 0)
			U_W_AutomateButtons(layers, record);
	}

	/**
	 * Carries out the commands in the names of the given layers: each layer is renamed to its
	 * plain name (or the one given by the name command), hidden by the hide command, and a layer
	 * with a rollover, popup or url command becomes a button. A rollover or popup command points
	 * the button's links at the named layer; those link changes record their own undo entries. With
	 * record set, one undo entry restores the names, visibility, button flags and urls; the import
	 * passes false, since it cannot be undone.
	 */
	public void U_W_AutomateButtons(Vector layers, boolean record)
	{
		Doc doc = ((Frame2)profile).document;
		Vector targets = new Vector();
		Vector commands = new Vector();
		Vector plainNames = new Vector();
		for(int i = 0; i < layers.size(); i++)
		{
			Anchor layer = (Anchor)layers.elementAt(i);
			Vector found = parseCommands(layer.name);
			// Layers with no known command are left alone and kept out of the undo entry.
			if(found.size() == 0)
				continue;
			targets.addElement(layer);
			commands.addElement(found);
			plainNames.addElement(plainName(layer.name, found));
		}
		int count = targets.size();
		if(count == 0)
			return;
		// The undo entry is taken before any change, so it holds the old names, visibility, button
		// flags and urls.
		if(record)
		{
			Anchor[] changed = new Anchor[count];
			targets.copyInto(changed);
			recordAutomateButtons(changed);
		}
		// Every layer is renamed before any command runs. A rollover or popup argument can
		// therefore name another layer of this batch by its plain name.
		for(int i = 0; i < count; i++)
		{
			Anchor layer = (Anchor)targets.elementAt(i);
			layer.setName((String)plainNames.elementAt(i));
		}
		for(int i = 0; i < count; i++)
		{
			Anchor layer = (Anchor)targets.elementAt(i);
			Vector found = (Vector)commands.elementAt(i);
			for(int j = 0; j < found.size(); j++)
			{
				String[] command = (String[])found.elementAt(j);
				// parseCommands stores the code as a decimal string in command[0].
				int code = Integer.parseInt(command[0]);
				String argument = command[1];
				if(code == COMMAND_HIDE)
				{
					layer.setVisibleState(false);
				} else
				if(code == COMMAND_URL && argument.length() > 0)
				{
					// This is reached only with a non-empty url. A url command with an empty
					// argument changes nothing, not even the button flag.
					layer.isButton = true;
					for(int k = 0; k < layer.handles.size(); k++)
					{
						GraphicItem item = graphicOf((OutputGroup)layer.handles.elementAt(k));
						if(item != null && item.action != null)
							item.action.href = argument;
					}
				} else
				if(code == COMMAND_ROLLOVER || code == COMMAND_POPUP)
				{
					layer.isButton = true;
					Anchor state = findLayer(doc, targets, argument);
					// A rollover or popup naming no layer, or naming the layer itself, still marks
					// the button but sets no link.
					if(state == null || state == layer)
						continue;
					int index = doc.indexOfLayer(state);
					// A target at index 0, or one not in the document, is skipped. Only an index
					// of 1 or more is passed to the link.
					if(index <= 0)
						continue;
					for(int k = 0; k < layer.handles.size(); k++)
					{
						GraphicItem item = graphicOf((OutputGroup)layer.handles.elementAt(k));
						if(item == null || item.link == null)
							continue;
						if(code == COMMAND_ROLLOVER)
						{
							item.link.U_W_SetRollover(index, false);
						} else
						if(item.link.indexOf(state) == -1)
						{
							// The last row of the popup table is always the empty one; choosing a
							// layer there adds the popup, as the properties window does.
							PopupComboBox row = (PopupComboBox)item.link.popups.lastElement();
							if(row.showListener != null)
								item.link.U_W_SetPop(index, row.showListener);
						}
					}
				}
			}
		}
	}

	/**
	 * Undoes an automation: puts back the names, visibility, button flags and urls saved by
	 * recordAutomateButtons, after recording the entry that redoes the automation.
	 */
	public void U_W_RestoreButtons(Anchor[] layers, String[] names, boolean[] visible, boolean[] buttons, String[][] urls)
	{
		Vector vector = new Vector();
		for(int i = 0; i < layers.length; i++)
			vector.addElement(layers[i]);
		Object[] args = {
			vector, Boolean.TRUE
		};
		Class[] types = {
			vector.getClass(), Boolean.TYPE
		};
		// The redo entry is posted before the state is put back. It runs the automation again on
		// the same layers with recording on, so a redo also leaves an undo entry.
		postCommand("U_W_AutomateButtons", types, args, layers);
		for(int i = 0; i < layers.length; i++)
		{
			Anchor layer = layers[i];
			layer.setName(names[i]);
			// Visibility is set only when it differs.
			if(layer.visible != visible[i])
				layer.setVisibleState(visible[i]);
			layer.isButton = buttons[i];
			// Urls go back by handle index, and only for handles that existed at recording time.
			// Null slots, for handles that had no graphic action then, are skipped.
			for(int k = 0; k < layer.handles.size() && k < urls[i].length; k++)
			{
				GraphicItem item = graphicOf((OutputGroup)layer.handles.elementAt(k));
				if(item != null && item.action != null && urls[i][k] != null)
					item.action.href = urls[i][k];
			}
		}
	}

	/**
	 * Saves the state the automation is about to change, in one undo entry.
	 */
	public void recordAutomateButtons(Anchor[] layers)
	{
		int count = layers.length;
		String[] names = new String[count];
		boolean[] visible = new boolean[count];
		boolean[] buttons = new boolean[count];
		String[][] urls = new String[count][];
		for(int i = 0; i < count; i++)
		{
			Anchor layer = layers[i];
			names[i] = layer.name;
			visible[i] = layer.visible;
			buttons[i] = layer.isButton;
			// There is one slot per handle, in handle order, and it is null where the handle has
			// no graphic action.
			urls[i] = new String[layer.handles.size()];
			for(int k = 0; k < urls[i].length; k++)
			{
				GraphicItem item = graphicOf((OutputGroup)layer.handles.elementAt(k));
				if(item != null && item.action != null)
					urls[i][k] = item.action.href;
			}
		}
		Object[] args = {
			layers, names, visible, buttons, urls
		};
		// The entry names U_W_RestoreButtons with these argument types, so they must match its
		// parameter list.
		Class[] types = {
			layers.getClass(), names.getClass(), visible.getClass(), buttons.getClass(), urls.getClass()
		};
		postCommand("U_W_RestoreButtons", types, args, layers);
	}

	/**
	 * Files the entry with this helper and with each layer, so it goes when either goes, and puts
	 * it on the profile's undo or redo stack.
	 */
	void postCommand(String method, Class[] types, Object[] args, Anchor[] layers)
	{
		// The label key is the profile's undo or redo prefix followed by AutomateButtons.
		String label = resources.lookup(profile.getUndoRedoName() + "AutomateButtons");
		ReflectiveCall cmd = new ReflectiveCall(this, method, types, args, label);
		undoManager.addToPrimary(cmd);
		cmd.setOwner(undoManager);
		for(int i = 0; i < layers.length; i++)
		{
			layers[i].resources.addToSecondary(cmd);
			cmd.addListener(layers[i].resources);
		}
		profile.addUndoEntry(cmd);
	}

	/**
	 * Each command is returned as {code, argument}; the argument is "" when none is given.
	 * Unknown words are skipped, as is an opening delimiter without a closing one.
	 */
	Vector parseCommands(String layerName)
	{
		// For "Home[r:Home Over][u:index.html]", with the class example's delimiters and "r" and
		// "u" as command words, the result is {rollover, "Home Over"} and then {url,
		// "index.html"}, in name order.
		Vector found = new Vector();
		int start = layerName.indexOf(startDelimiter);
		while(start != -1)
		{
			// The closing delimiter is looked for only after the opening one. Without it, the rest
			// of the name is ignored, but the commands found so far are kept.
			int end = layerName.indexOf(endDelimiter, start + startDelimiter.length());
			if(end == -1)
				break;
			String body = layerName.substring(start + startDelimiter.length(), end).trim();
			String word = body;
			String argument = "";
			int split = body.indexOf(midDelimiter);
			int alt = body.indexOf(altDelimiter);
			// Whichever of the mid and alternate delimiters comes first splits the word from the
			// argument. The argument starts one character after the split, so both delimiters are
			// taken to be one character long.
			if(split == -1 || (alt != -1 && alt < split))
				split = alt;
			if(split != -1)
			{
				word = body.substring(0, split).trim();
				argument = body.substring(split + 1).trim();
			}
			for(int i = 0; i < commandWords.length; i++)
			{
				// Words match ignoring case, and the first match wins. A word whose lookup gave
				// null never matches, and an unknown word adds nothing.
				if(commandWords[i] != null && commandWords[i].equalsIgnoreCase(word))
				{
					String[] command = {
						String.valueOf(commandCodes[i]), argument
					};
					found.addElement(command);
					break;
				}
			}
			// The next search starts after the closing delimiter, so commands never overlap.
			start = layerName.indexOf(startDelimiter, end + endDelimiter.length());
		}
		return found;
	}

	/**
	 * The name command wins; otherwise the text before the first command, or the whole name when
	 * that is empty.
	 */
	String plainName(String layerName, Vector found)
	{
		for(int i = 0; i < found.size(); i++)
		{
			String[] command = (String[])found.elementAt(i);
			// A name command with an empty argument does not count.
			if(Integer.parseInt(command[0]) == COMMAND_NAME && command[1].length() > 0)
				return command[1];
		}
		// found is not empty here, which requires a start delimiter in the name, so indexOf does
		// not return -1. "Home Over[h]" gives "Home Over"; a name that starts with its command is
		// kept whole.
		String plain = layerName.substring(0, layerName.indexOf(startDelimiter)).trim();
		if(plain.length() == 0)
			return layerName;
		return plain;
	}

	/**
	 * Looks among the layers being automated first, by their plain names, and then through the
	 * document.
	 */
	Anchor findLayer(Doc doc, Vector layers, String name)
	{
		// An empty argument matches nothing, so it is not looked up in the document.
		if(name.length() == 0)
			return null;
		for(int i = 0; i < layers.size(); i++)
		{
			Anchor layer = (Anchor)layers.elementAt(i);
			if(layer.name.equals(name))
				return layer;
		}
		return doc.findLayerByName(name);
	}

	static GraphicItem graphicOf(OutputGroup handle)
	{
		if(handle.current instanceof GraphicItem)
			return (GraphicItem)handle.current;
		return null;
	}
}
