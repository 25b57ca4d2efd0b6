/*
 * Holds one tile entry: a type code plus optional path, directory-node and node-file references,
 * read from and written to a ConfigNode. Loading takes two steps. The reading constructor stores
 * the directory node's numeric id, and resolveReferences later swaps it for the node the document
 * finds, so target stays null until that call. Write emits only the groups whose key field is set.
 */
package unnamed;

public class TileElement implements TaggedWritable {
	public static final int TYPE_A = 1;
	public static final int TYPE_B = 2;
	public static final int TYPE_C = 3;
	public int type;
	public String omlName;
	public FilePath path;
	public int pathType;
	public boolean pathLink;
	public DirectoryNode target;
	public String nodeFileName;
	public int nodeFileType;
	public boolean nodeLink;
	/**
	 * Node id read from the dnid key; the type-only constructor sets -1, which resolveReferences
	 * skips.
	 */
	private int dnidIndex;

	public TileElement(int type) {
		this.dnidIndex = -1;
		this.type = type;
		this.omlName = null;
		this.path = null;
		this.target = null;
		this.nodeFileName = null;
	}

	public TileElement(ConfigNode dn) throws DataFormatError {
		this.target = null;
		try {
			this.type = dn.getInt("type", true);
			this.omlName = dn.getString("o_iml_name", false);
			this.path = dn.getPath("o_path", false);
			this.pathType = dn.getInt("o_ft", false);
			this.pathLink = dn.getBoolean("o_link", false);
			this.dnidIndex = dn.getInt("dnid", false);
			this.nodeFileName = dn.getString("nfn", false);
			this.nodeFileType = dn.getInt("n_ft", false);
			this.nodeLink = dn.getBoolean("n_link", false);
		} catch (DataFormatError pe) {
			throw pe;
		}
	}

	public static String typeName() {
		return "TILE";
	}

	public String getTag() {
		return TileElement.typeName();
	}

	/**
	 * Every instance reports the same fixed id, -12.
	 */
	public int getID() {
		return -12;
	}

	public void ResolveAllID() {
	}

	public void resolveReferences(Doc d) {
		if (this.dnidIndex != -1) this.target = (DirectoryNode) d.getById(this.dnidIndex);
	}

	public void Write(ConfigNode dn) {
		dn.putInt("type", this.type);
		// Path type and link flag are written only with a path, and node file type and link only
		// with a node file name, so those values are dropped whenever their key field is null.
		if (this.omlName != null) dn.putString("o_iml_name", this.omlName);
		if (this.path != null) {
			dn.putPath("o_path", this.path);
			dn.putInt("o_ft", this.pathType);
			dn.putBoolean("o_link", this.pathLink);
		}
		if (this.target != null) {
			// Writes the resolved node's current id rather than dnidIndex, so an id that was never
			// resolved is not saved.
			dn.putInt("dnid", this.target.getID());
		}
		if (this.nodeFileName != null) {
			dn.putString("nfn", this.nodeFileName);
			dn.putInt("n_ft", this.nodeFileType);
			dn.putBoolean("n_link", this.nodeLink);
		}
	}
}
