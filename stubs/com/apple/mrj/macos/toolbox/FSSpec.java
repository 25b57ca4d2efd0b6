// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves: a Mac OS file
// specification, only a field type here (FileNameType.chosenFSSpec, filled by the native library on a Mac).
package com.apple.mrj.macos.toolbox;

public class FSSpec {
}
