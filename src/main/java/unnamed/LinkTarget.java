/*
 * A named link target holding an attribute string and an owning Frame2, which is saved to and
 * loaded from a ConfigNode. Loading keeps only the owner's numeric id in frameId.
 * resolveReferences later looks that id up in the Doc to set owner, so it has to run once the
 * frames are loaded.
 */
package unnamed;

class LinkTarget implements TaggedWritable{

	String name;
	String attributes;
	
	Frame2 owner;

	int frameId = -1; // -1 is no value

	public LinkTarget(String name, String attributes, Frame2 owner){

		super();

		this.name = name;
		this.attributes = attributes;
		this.owner = owner;
	}

	/**
	 * Copies name and attributes as new strings but shares the owner, and frameId stays -1; a null
	 * name or attributes throws NullPointerException here.
	 */
	public LinkTarget(LinkTarget ft){

		super();

		this.name = new String(ft.name);
		this.attributes = new String(ft.attributes);
		this.owner = ft.owner;

	}

	public LinkTarget(ConfigNode node){

		/// the owning frame is only known by id here; see resolveReferences

		super();

		this.frameId = node.getInt("fid", false);
		this.attributes = node.getString("attr_str", false);
		this.name = node.getString("name", false);

	}

	public String toString(){
		return name;
	}

	public String getAttributes(){
		return attributes;
	}

	public String getName(){
		return name;
	}

	public static String defaultTag(){ // static
		return "FRAMETARGET";
	}

	public String getTag(){
		return defaultTag();
	}



	public int getID(){
		return -40;
	}

	public void ResolveAllID(){}

	/**
	 * Without a loaded id the current owner is kept; otherwise the object the Doc returns for that
	 * id replaces it.
	 */
	public void resolveReferences(Doc doc){

		if (frameId != -1){

			Frame2  frame = (Frame2) doc.getById(frameId);
			owner = frame;

		}

	}


	/**
	 * Only non-null fields are written, and fid only when an owner is set, so a target whose owner
	 * was never resolved is saved without fid.
	 */
	public void Write(ConfigNode node){

		if (attributes != null) node.putString("attr_str", attributes);
		if (name != null) node.putString("name", name);
		if (owner != null){
			node.putInt("fid", owner.getID());
		}


	}

}
