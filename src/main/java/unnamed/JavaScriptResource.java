/*
 * Supplies named blocks of browser JavaScript, each returned as a ready-to-paste string. Most
 * values are whole script elements wrapped in HTML comment markers; "Root_Global" is a bare
 * statement and "Root_Scripts" is a single space. The scripts call each other across frames. In
 * "multiframe_base", PW_RootAndFrameImgSwap and PW_FrameSetVisible climb to the root frame. There
 * they use PW_Root_FindFrame and PW_Root_GetRootDirPath from "Root_Scripts_MultiFrame". They then
 * call PW_ImgSwap ("Frame_Button_Scripts") or PW_SetVisible ("visibility_scripts") in the target
 * frame, so each page must carry its matching block for the calls to do anything.
 */
package unnamed;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle that serves the fixed key/value pairs in entries. Callers fetch a block by
 * key through the usual ResourceBundle lookups, such as getString or getObject. Every key maps to
 * a String, so getString works for each of them.
 */
public class JavaScriptResource extends ListResourceBundle
{
	/**
	 * Line ending written after each line of the blocks built with StringBuffer. The blocks
	 * written as plain literals embed the same "\r\n" directly, so every script uses CRLF line
	 * breaks. Changing this value alone would mix line endings.
	 */
	static final String lineSep = "\r\n";

	/**
	 * Built once, when the class loads. The "Frame_Button_Scripts" value calls
	 * ProfileFrame.frameSetTag() at that moment and appends its result to imgName to form the
	 * Netscape layer name; a later change in that result is never picked up. In
	 * PW_Root_ParentDirectory each loop pass removes one directory. For example, "/site/a/b/"
	 * first loses its trailing delimiter to give "/site/a/b", then is cut after the last remaining
	 * delimiter to give "/site/a/". PW_Root_GetRootDirPath first trims the page name, so
	 * "/site/a/b/page.html" becomes "/site/a/b/". With root_nested_level 0 it returns that folder
	 * unchanged. The scripts use a backslash as the delimiter only for file: URLs in browsers
	 * without document.layers.
	 */
	static final Object[][] entries =
	{
		{
			"Root_Global",
			"var root_nested_level = 0; //how far from root directory is this file nested?"
		},

		{
			"Root_Scripts",
			" "
		},

		{
			// Scripts that go at root level for multi-frame HTML 
			"Root_Scripts_MultiFrame",
			new StringBuffer("<script language=\"javascript\">" + JavaScriptResource.lineSep)
				.append("<!--" + JavaScriptResource.lineSep)
				.append("var root_nested_level = 0;" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append("function PW_Root_FindFrame(targetFramePos)" + JavaScriptResource.lineSep)
				.append("{" + JavaScriptResource.lineSep)
				.append("\t\ttargetFrame = frames[targetFramePos];" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append("\treturn(targetFrame);" + JavaScriptResource.lineSep)
				.append("}" + JavaScriptResource.lineSep + JavaScriptResource.lineSep + JavaScriptResource.lineSep + JavaScriptResource.lineSep)

// GetRootDirPath ...
				.append("function PW_Root_GetRootDirPath()" + JavaScriptResource.lineSep)
				.append("{" + JavaScriptResource.lineSep)
				.append(" //Once again Netscape and IE part paths:" + JavaScriptResource.lineSep)
				.append(" var pathDelimiter = '/';" + JavaScriptResource.lineSep)
				.append(" if((!document.layers) && (location.protocol == \"file:\")){ pathDelimiter = '\\\\'; }\t" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append(" var baseStr = location.pathname;" + JavaScriptResource.lineSep)
				.append(" baseStr = baseStr.substring(0, baseStr.lastIndexOf(pathDelimiter) + 1);" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append(" baseStr = PW_Root_ParentDirectory(root_nested_level, baseStr);  "  + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append(" return(baseStr);" + JavaScriptResource.lineSep)
				.append("}" + JavaScriptResource.lineSep + JavaScriptResource.lineSep + JavaScriptResource.lineSep)

// ParentDirectory ...
				.append("function\tPW_Root_ParentDirectory(nested, curPath)" + JavaScriptResource.lineSep)
				.append("{" + JavaScriptResource.lineSep)
				.append(" //Once again Netscape and IE part paths:" + JavaScriptResource.lineSep)
				.append(" var pathDelimiter = '/';" + JavaScriptResource.lineSep)
				.append(" if((!document.layers) && (location.protocol == \"file:\")){ pathDelimiter = '\\\\'; }\t" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append(" for(i=0; i < nested; i++)" + JavaScriptResource.lineSep)
				.append(" {" + JavaScriptResource.lineSep)
				.append("  curPath = curPath.substring(0, curPath.lastIndexOf(pathDelimiter));" + JavaScriptResource.lineSep)
				.append("  curPath = curPath.substring(0, curPath.lastIndexOf(pathDelimiter) + 1);" + JavaScriptResource.lineSep)
				.append(" }" + JavaScriptResource.lineSep)
				.append(" return(curPath);" + JavaScriptResource.lineSep)
				.append("}" + JavaScriptResource.lineSep + JavaScriptResource.lineSep)
				.append("//-->" + JavaScriptResource.lineSep)
				.append("</script>")
				.toString()
		},

		{
			// Scripts that go at frame level for multi-frame HTML
			// Image swapping script
			"Frame_Button_Scripts",
			new StringBuffer("<script language=\"javascript\">" + JavaScriptResource.lineSep)
				.append("<!--" + JavaScriptResource.lineSep)
				// ImgSwap ...
				.append("//This function lets us change an arbitrary image to an arbitrary source." + JavaScriptResource.lineSep)
				.append("//  imgName - name of the IMG tag we'll be modifying, as well as any containing DIV" + JavaScriptResource.lineSep)
				.append("//  srcPath - path relative from root directory." + JavaScriptResource.lineSep)
				.append("function PW_ImgSwap(imgName, src)" + JavaScriptResource.lineSep)
				.append("{" + JavaScriptResource.lineSep)
				.append("\tvar targetImg = document.images[imgName];" + JavaScriptResource.lineSep)
				.append("\tif(targetImg == null)" + JavaScriptResource.lineSep)
				.append("\t{" + JavaScriptResource.lineSep)
				.append("\t\tif(document.layers) //Netscape!" + JavaScriptResource.lineSep)
				.append("\t\t{" + JavaScriptResource.lineSep)
				.append("\t\t\ttargetImg = document.layers[imgName + '")
				.append(ProfileFrame.frameSetTag())
				.append("'].document.images[imgName];")
				.append(JavaScriptResource.lineSep)
				.append("\t\t}")
				.append(JavaScriptResource.lineSep)
				.append("\t}")
				.append(JavaScriptResource.lineSep)
				.append("\tif(targetImg)")
				.append(JavaScriptResource.lineSep)
				.append("\t{")
				.append(JavaScriptResource.lineSep)
				.append("\t\ttargetImg.src = src;")
				.append(JavaScriptResource.lineSep)
				.append("\t}")
				.append(JavaScriptResource.lineSep)
				.append("}")
				.append(JavaScriptResource.lineSep)
				.append("//-->")
				.append(JavaScriptResource.lineSep)
				.append("</script>")
				.toString()
		},

		{
			// redrawing
			"netscape_redraw_bug",
			"<script language=\"javascript\">\r\n" +
				"<!--\r\n" +
				"\tvar lastWidth = window.innerWidth;\r\n" +
				"\tvar lastHeight = window.innerHeight;\r\n\r\n\r\n" +
				"\tfunction PW_ReDrawNetscape() \r\n" +
			   "\t{ \r\n" +
			   "\t\tif (document.layers) //  are we in dhtml ns4?\r\n" +
			   "\t\t{\t\r\n" +
			   "\t\t\tif( (lastWidth != window.innerWidth) || (lastHeight != window.innerHeight))\r\n" +
			   "\t\t\t{\r\n" +
			   "\t\t   \t window.location=window.location;\t// this'll toggle.\r\n" +
			   "\t\t\t\t lastWidth = window.innerWidth;\r\n" +
			   "\t\t\t\t lastHeight = window.innerHeight;\r\n" +
			   "\t\t\t}\r\n" +
			   "\t\t}\r\n" +
			   "\t}\r\n" +
			   "//-->\r\n" +
			   "</script>"
		},

// -----------------------------------------------
// preload
// -----------------------------------------------
		{
			// Preload an image into the browser cache
			"preload",
			"<script language=\"javascript\">\r\n" +
			"<!--\r\n" +
			"//This function forces the browser to load a particular image.  \r\n" +
			"//This will put it in the cache, so the next time the browser looks for this image, it will\r\n" +
			"//be ready immediately.\r\n\r\n" +
			"function PW_Preload(src)\r\n" +
			"{ \r\n" +
			"   var img = new Image();\r\n" +
			"   img.src=src;\r\n" +
			"} \r\n" +

			"//--> \r\n" +
			"</script>"
		},

// -----------------------------------------------
// Multi-frame scripts:  base functions
// -----------------------------------------------
		{
			"multiframe_base",
			"<script language=\"javascript\">\r\n" +
			"<!--\r\n" +

			// Find Frame ...
			"function PW_FindRootFrame(numPositionsUp)\r\n" +
			"{\r\n" +
			"\tvar rootFrame = this;\r\n" +
			"\tvar i = 0;\r\n" +
			"\tfor(i=0; i < numPositionsUp; i++)\r\n" +
			"\t{\r\n" +
			"\t\trootFrame = rootFrame.window.parent;\r\n" +
			"\t}\r\n" +
			"\treturn(rootFrame);\r\n" +
			"}\r\n\r\n\r\n" +

			"//This function lets us change an arbitrary image to an arbitrary source\r\n" +
			"// in an arbitrary frame.  \r\n" +
			"//  numPositionsUp - from this frame, how many levels up to the root frame?\r\n" +
			"//  targetFramePos -  the index of the target frame.\r\n" +
			"//  imgName - name of the IMG tag we'll be modifying, as well as any containing DIV\r\n" +
			"//  srcPath - path relative from root directory.\r\n\r\n" +
			"function PW_RootAndFrameImgSwap(numPositionsUp, targetFramePos, imgName, srcPath)\r\n" +
			"{\r\n" +
			"\tvar rootFrame = PW_FindRootFrame(numPositionsUp);\r\n" +
			"\tif(rootFrame.PW_Root_FindFrame != null) // insure scripts exist in other frames before calling\r\n" +
			"\t{\r\n" +
			"\t\tvar targetFrame = rootFrame.PW_Root_FindFrame(targetFramePos);\r\n\r\n" +
			"\t\tvar rootDirPath = rootFrame.PW_Root_GetRootDirPath();\r\n" +
			"\t\tif(targetFrame.PW_ImgSwap != null)\r\n" +
			"\t\t{\r\n" +
			"\t\t\ttargetFrame.PW_ImgSwap(imgName, rootDirPath + srcPath);\r\n" +
			"\t\t}\r\n" +
			"\t}\r\n" +
			"}\r\n\r\n\r\n" +


			"function PW_FrameSetVisible(numPositionsUp, targetFramePos, divName, show)\r\n" +
			"{\r\n" +
			"\tvar rootFrame = PW_FindRootFrame(numPositionsUp);\r\n" +
			"\tif(rootFrame.PW_Root_FindFrame != null) // insure scripts exist in other frames before calling\r\n" +
			"\t{\r\n" +
			"\t\tvar targetFrame = rootFrame.PW_Root_FindFrame(targetFramePos);\r\n" +
			"\t\tif(targetFrame.PW_SetVisible != null)\r\n" +
			"\t\t{\r\n" +
			"\t\t\ttargetFrame.PW_SetVisible(divName, show);\r\n" +
			"\t\t}\r\n" +
			"\t}\r\n" +
			"}\r\n" +

			"//-->\r\n" +
			"</script>"
		},

		{
			// visibility scripts
			"visibility_scripts",
			"<script language=\"javascript\">\r\n" +
			"<!--\r\n" +


			"\tfunction PW_SetVisible(divName, show)\r\n" +
			"\t{\r\n" +
			"\t\tvar lyr = null;\r\n" + 		// Layer
			"\t\tvar arg = null;\r\n" + 		// Argument (show/hide)
			"\t\tif(document.layers)\t//Netscape\r\n" +
			"\t\t{\r\n" +
			"\t\t\tif(show){arg = 'show';}else{arg = 'hide';}\r\n" +
			"\t\t\tlyr = document.layers[divName];\r\n" +
			"\t\t\tif(lyr){ lyr.visibility = arg; }\r\n" +
			"\t\t}\r\n" +
			"\t\telse\t//IE\r\n" +
			"\t\t{\r\n" +
			"\t\t\tif(show){arg = 'visible';}else{arg = 'hidden';}\r\n" +
			"\t\t\tlyr = document.all[divName];\r\n" +
			"\t\t\tif(lyr){ lyr.style.visibility = arg; }\r\n" +
			"\t\t}\r\n" +
			"\t}\t\t\r\n" +

			"//-->\r\n" +
			"</script>"
		}

	};

	/**
	 * ListResourceBundle calls this to build its lookup table. The same shared static array is
	 * handed back on every call, not a copy, so changing it at run time would affect every reader.
	 */
	public Object[][] getContents()
	{
		// Each row is a pair of key and value. The cross-frame scripts check that a function
		// exists before calling it; if a frame lacks its block, the call quietly does nothing
		// instead of raising an error.
		return entries;
	}

}
