// Stand-in for Apple's MRJ toolkit (Mac OS Runtime for Java), which no registry serves: a four-character
// Mac OS file type or creator code.
package com.apple.mrj;

public class MRJOSType {
	private final String code;

	public MRJOSType(String code) {
		this.code = code;
	}

	public boolean equals(Object other) {
		return other instanceof MRJOSType && code.equals(((MRJOSType) other).code);
	}

	public int hashCode() {
		return code.hashCode();
	}

	public String toString() {
		return code;
	}
}
