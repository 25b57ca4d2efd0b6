package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The Preferences set to open new documents in Tables with a default root folder: the program
 * started again shows its document in Tables alignment without asking anything.
 */
public class TablesPreferenceStartTest {

	@Test(timeout = 180000)
	public void theProgramStartsInTablesWithTheDefaultRootFolder() throws Exception {
		final PhotoWebber app = RunningApp.start();
		SettingsDialog dialog = MenuJobsTest.open(new Runnable() {
			public void run() {
				app.showRegistrationDialog();
			}
		});
		MenuJobsTest.click(((GeneralPrefsPanel) dialog.data).tablesButton);
		// The folder the Browse button's locator gives.
		app.registration.defaultRootDir = new FilePath(RunningApp.newFolder());
		MenuJobsTest.click(dialog.okButton);

		// Started again, as main starts it, with the saved preferences.
		int messages = RunningApp.messages.size();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		boolean[] done = { false };
		Thread closer = RunningApp.closeDialogs(done);
		PhotoWebber again;
		try {
			// A second program built from the preferences saved by OK; unlike start, no
			// preferences file is deleted first.
			again = new PhotoWebber();
		} finally {
			done[0] = true;
			System.setErr(err);
		}
		closer.join();
		assertEquals("", printed.toString());
		// No new message means the start asked nothing.
		assertEquals(messages, RunningApp.messages.size());
		assertTrue(again.activeDoc.docView.isShowing());
		// The test takes Frame2.MODE_ONE as the Tables alignment.
		assertEquals(Frame2.MODE_ONE, again.activeDoc.currentProfile.selectedOption());
	}
}
