/*
 * Describes a kind of image or document file and filters files both for Swing file choosers and
 * for java.io listings. Each type holds lowercase extensions and Mac type codes, and AddTypeInfo
 * adds variants. Both accept methods match the end of a name against each extension. When
 * detectPlatform returns 1, they also compare the file's Mac type code through MRJFileUtils.
 * GetFileType builds a new instance, with its capability flags, for a numeric id.
 */
package unnamed;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Stack;

import javax.swing.filechooser.FileFilter;

public class FileType extends FileFilter implements FilenameFilter{

	/**
	 * Numeric ids passed to GetFileType and stored in uniqueID. lastFileType is one past the
	 * highest id.
	 */
	public final static int
		gif = 1,
		jpeg = 2,
		png = 3,
		psd = 4,
		pict = 5,
		bmp = 6,
		tga = 7,
		tiff = 8,
		pws = 9,
		html = 10,
		exe = 11,
		lastFileType = 12; //n+1
		
	/**
	 * Named boolean values passed to the constructor's flag parameters in GetFileType.
	 */
	public final static boolean
		canlink = true,
		nolink = false,
		
		canlayer = true,
		nolayer = false,
		
		java = false,
		beautyShopper = true,

		canpreview = true,
		nopreview = false;
		
	public Stack winExtension;
	public Stack macType;
	public String description;
	public boolean linkAble, layeredFile, beautyShopperYes, preview;
	public int uniqueID;
	
	public FileType(String winExtension1, String macType1, String desc, boolean link, boolean layer, boolean beautyshopper, boolean preview, int id){
	
		winExtension = new Stack();
		macType = new Stack();
		if(winExtension1 != null)
			winExtension.push(winExtension1.toLowerCase()); //use lowercase so that comparisons are lowercase
		if(macType1 != null)
			macType.push(macType1);
		description = new String(desc);
		this.linkAble = link;
		this.layeredFile = layer;
		this.beautyShopperYes = beautyshopper;
		this.preview = preview;
		uniqueID = id;
	
	}
	
	public void AddTypeInfo(String winExtension1, String macType1){  //use this to add variants of the original: i.e. "jpg" and "jpeg"
		
		if(winExtension1 != null)
			winExtension.push(winExtension1.toLowerCase());
		if(macType1 != null)
			macType.push(macType1);
		
	}
	
	//file filter methods
		public final boolean accept(File f){
				
			// Directories always pass, so a chooser can still navigate into them.
			if(f.isDirectory()){
				
				return true;
			
			}
			
			// The whole path is lowercased to match the stored extensions. For example,
			// /Pics/A.JPEG becomes /pics/a.jpeg, which ends with jpeg for the JPEG type.
			String fileName = f.getPath().toLowerCase();
			
			f = new File(f.getPath());
			try{
				for(int i = 0, n = winExtension.size(); i < n; i++){
					if(fileName.endsWith((String)winExtension.elementAt(i))){
						return true;
					}
				}
			}catch(ArrayIndexOutOfBoundsException e){
			}
			
			//on the Mac also accept files by their OS type code
			if(PhotoWebber.detectPlatform() == 1)
				try{
					MRJOSType ost = MRJFileUtils.getFileType(f);
					try{	
						for(int i = 0, n = macType.size(); i < n; i++){
							// Each stored code is wrapped in an MRJOSType so it can be compared
							// with the file's type.
							MRJOSType mt = new MRJOSType((String)macType.elementAt(i));
							if(mt.equals(ost))
								return true;
						}
					}catch(ArrayIndexOutOfBoundsException e){
					}
					
				}catch(IOException e){
					// A failure to read the type is logged, and the file is rejected.
					DebugLog.logException(e, e.getMessage());
				}
			return false;
		}

		/**
		 * Same test for java.io directory listings, given a parent and a name. It has no directory
		 * shortcut, so a subfolder passes only through an extension or type-code match.
		 */
		public final boolean accept(File dir, String name){
		
			DebugLog.logNote("AWT Filter");
			String strFile = name.toLowerCase();
			
			try{
				for(int i = 0, k = winExtension.size(); i < k; i++){
					if(strFile.endsWith((String)winExtension.elementAt(i)))
						return true;
				}
			}catch(ArrayIndexOutOfBoundsException e){
			}

			if(PhotoWebber.detectPlatform() == 1)
				try
				{
					MRJOSType ost = MRJFileUtils.getFileType(new File(dir, name));
					try
					{	
						for(int i = 0, k = macType.size(); i < k; i++)
						{
							String s = (String)macType.elementAt(i);
							MRJOSType mt = new MRJOSType(s);
							if(mt.equals(ost))
								return true;
						}
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						return false;
					}
				}
				catch(IOException e)
				{
					DebugLog.logException(e, "Trouble reading file");
				}
			return false;
		}
		
		public String getDescription(){
			
			return description;
			
		}
		
		public String toString(){
			
			return description;
			
		}


	//now static methods
	
	public static FileType GetFileType(int i){
	
		// Only gif, jpeg, psd and pws are built. Every other id, including png and html, returns
		// null.
		switch (i){
		
		case gif:
			return new FileType("gif", "GIFf", "GIF", canlink, nolayer,  nolayer, canpreview, gif);
			
		case jpeg:
			// JPEG also accepts the jpeg extension as a variant.
			FileType jpe = new FileType("jpg", "JPEG", "JPEG", canlink, nolayer, nolayer, canpreview ,jpeg);
			jpe.AddTypeInfo("jpeg", null);
			return jpe;
		
		case psd:
			return new FileType("psd", "8BIM", "Photoshop file", nolink, canlayer, beautyShopper, canpreview, psd);
			
		case pws:
			return new FileType("pws", "PWSs", "PhotoWebber Session", nolink, nolayer, nolayer, nopreview, pws);		
		}
		return null;
		
	}

}
