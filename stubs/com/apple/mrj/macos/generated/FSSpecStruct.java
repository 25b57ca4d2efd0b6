// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves: the raw Mac OS
// file specification record, only a field type here (FileNameType.chosenFSSpecStruct).
package com.apple.mrj.macos.generated;

public class FSSpecStruct {
}
