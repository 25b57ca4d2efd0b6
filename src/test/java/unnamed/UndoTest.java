package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Stack;

import org.junit.Test;

/**
 * Undo and redo the way the profile runs them: a U_W_ method records a ReflectiveCall that puts
 * the old value back, the call is filed as primary in its manager and as secondary in the layer's
 * manager, undo pops and invokes it, and the inverse it records becomes the redo entry.
 */
public class UndoTest
{
	/** An undoable setting, recorded like ProfileFrame.recordExtractColorArea records its entry. */
	public static class Setting
	{
		public int value;
		Stack entries = new Stack();
		TwoListManager manager = new TwoListManager();
		TwoListManager layer = new TwoListManager();

		public void U_W_SetValue(int newValue)
		{
			// The arguments hold the old value, so invoking the entry calls U_W_SetValue back with
			// it.
			int[] args = { value };
			ReflectiveCall entry = new ReflectiveCall(this, "U_W_SetValue", args, "Undo Set Value");
			entry.setOwner(manager);
			manager.addToPrimary(entry);
			layer.addToSecondary(entry);
			entry.addListener(layer);
			// Invoking the entry runs U_W_SetValue again, which pushes its inverse; after an undo
			// the stack holds the redo.
			entries.push(entry);
			// Set after recording; the other order would record the new value and undo would
			// change nothing.
			value = newValue;
		}
	}

	@Test
	public void undoRestoresTheValueAndRecordsTheRedo()
	{
		Setting setting = new Setting();
		setting.U_W_SetValue(5);
		assertEquals(5, setting.value);

		ReflectiveCall undo = (ReflectiveCall)setting.entries.pop();
		undo.invoke();
		assertEquals(0, setting.value);
		assertEquals(1, setting.entries.size());

		ReflectiveCall redo = (ReflectiveCall)setting.entries.pop();
		redo.invoke();
		assertEquals(5, setting.value);
	}

	@Test
	public void removingTheLayerDetachesAndClearsItsEntries()
	{
		Setting setting = new Setting();
		setting.U_W_SetValue(7);
		ReflectiveCall entry = (ReflectiveCall)setting.entries.peek();
		assertEquals(1, setting.manager.primary.size());

		// The entry listens to the layer's manager, so disposing that manager also takes it out of
		// the primary list.
		setting.layer.dispose();

		assertEquals(0, setting.manager.primary.size());
		assertNull(entry.name);
		// A detached entry does nothing and returns null; the value stays 7.
		assertNull(entry.invoke());
		assertEquals(7, setting.value);
	}

	@Test
	public void disposingTheManagerClearsItsPrimaryEntries()
	{
		Setting setting = new Setting();
		setting.U_W_SetValue(3);
		ReflectiveCall entry = (ReflectiveCall)setting.entries.peek();
		assertSame(setting.manager, entry.owner);

		setting.manager.dispose();

		assertNull(entry.owner);
		assertNull(entry.invoke());
		// Disposing the primary manager also clears the entry from the layer's secondary list.
		assertEquals(0, setting.layer.secondary.size());
	}
}
