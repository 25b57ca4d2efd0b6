// Stand-in for the JDK 1.1 Windows drawing-surface API (sun.awt), gone from later JDKs: only
// Doc.GetDocHWND uses it, which only the Windows native library calls. Needed to compile.
package sun.awt;

public interface DrawingSurface {
	public DrawingSurfaceInfo getDrawingSurfaceInfo();
}
