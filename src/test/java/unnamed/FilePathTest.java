package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * Paths of local files as the program builds them from choosers and sessions, on this platform, and
 * the relative paths a page refers to them by.
 */
public class FilePathTest {

	@Test
	public void localPathsStayAbsoluteAndBecomeUrlPaths() {
		File file = new File("/home/user/some dir/a%b.gif");
		FilePath path = new FilePath(file);
		assertEquals(file, path.toFile());
		assertEquals("/home/user/some%20dir/a%25b.gif", path.toUrlString());
		assertEquals("/home/user/some dir", path.getParent().toFile().getPath());
	}

	@Test
	public void urlPathsAreDecodedIntoLocalOnes() {
		FilePath root = new FilePath(new File("/tmp/site"));
		root.appendPath("images/a%20b.gif", 3);
		assertEquals(new File("/tmp/site/images/a b.gif"), root.toFile());
	}

	@Test
	public void aPageReachesAFileInASiblingFolderOfALikeNameByGoingUp() {
		FilePath page = new FilePath(new File("/tmp/site/index.html"));
		assertEquals("../site2/a.gif", page.relativeTo(new FilePath(new File("/tmp/site2/a.gif"))).toUrlString());
	}
}
