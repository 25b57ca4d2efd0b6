package com.b.a.b;

/**
 * The Class CharacterData.
 */
abstract class CharacterData extends AbstractNode implements b.a.a.c {

	/** The data. */
	char[] data;


	/** The empty node map. */
	static EmptyNodeMap emptyNodeMap = new EmptyNodeMap();



	/**
	 * Instantiates a new character data.
	 */
	CharacterData() {
	}

	/**
	 * Instantiates a new character data.
	 *
	 * @param text the text
	 */
	CharacterData(String text) {
		if (text == null) {
			data = new char[0];
		} else {
			data = new char[text.length()];
			text.getChars(0, data.length, data, 0);
		}
	}

	/**
	 * Instantiates a new character data.
	 *
	 * @param chars the chars
	 * @param offset the offset
	 * @param length the length
	 */
	CharacterData(char[] chars, int offset, int length) {
		data = new char[length];
		System.arraycopy(chars, offset, data, 0, length);
	}

	/**
	 * Appends the text to the data.
	 */
	public void f(String arg) {
		if (isReadOnly()) {
			throw new DomException((short) 7);
		}
		char[] newData;
		int argLen = arg.length();
		newData = new char[argLen + data.length];
		System.arraycopy(data, 0, newData, 0, data.length);
		arg.getChars(0, argLen, newData, data.length);
		data = newData;
	}

	/**
	 * Removes up to count characters starting at offset.
	 */
	public void a(int offset, int count) throws b.a.a.r {
		if (isReadOnly()) {
			throw new DomException((short) 7);
		}
		// Offset must name an existing character, so a call on empty data is always rejected.
		if (offset < 0 || offset >= data.length || count < 0) {
			throw new DomException((short) 1);
		}
		char[] newData;
		// The count is clamped to the text end. For example, length 5, offset 3 and count 10
		// remove 2 characters, leaving 3.
		count = Math.min(count, data.length - offset);
		newData = new char[data.length - count];
		System.arraycopy(data, 0, newData, 0, offset);
		System.arraycopy(
			data,
			offset + count,
			newData,
			offset,
			newData.length - offset);
		data = newData;
	}

	public b.a.a.n E() {
		return emptyNodeMap;
	}
	


	/**
	 * Returns the data as a string.
	 */
	public String o() {
		return toString();
	}
	


	public int p() {
		return data == null ? 0 : data.length;
	}
	

	public String K() {
		return o();
	}
	

	/**
	 * This returns the live array, so writes through it change the node's text.
	 */
	public char[] getDataChars() {
		return data;
	}

	/**
	 * Inserts the text at offset.
	 */
	public void a(int offset, String arg) throws b.a.a.r {
		if (isReadOnly()) {
			throw new DomException((short) 7);
		}
		if (offset < 0 || offset > data.length) {
			throw new DomException((short) 1);
		}

		char[] newData;
		int argLen = arg.length();
		newData = new char[argLen + data.length];
		System.arraycopy(data, 0, newData, 0, offset);
		arg.getChars(0, argLen, newData, offset);
		System.arraycopy(
			data,
			offset,
			newData,
			offset + argLen,
			data.length - offset);
		data = newData;
	}

	/**
	 * Replaces count characters starting at offset with the text.
	 */
	public void a(int offset, int count, String arg)
		throws b.a.a.r {
		if (isReadOnly()) {
			throw new DomException((short) 7);
		}
		if (offset < 0 || offset >= data.length || count < 0) {
			throw new DomException((short) 1);
		}
		// When the range reaches the end, this deletes the tail and then appends, so the second
		// copy is avoided.
		if (offset + count >= data.length) {
			a(offset, count);
			f(arg);
		} else if (arg.length() == count) {
			arg.getChars(0, arg.length(), data, offset);
		} else {
			char[] newData;
			// For example, length 10, offset 2, count 3 and a 5-char argument give 10 + 5 - 3 =
			// 12.
			newData = new char[data.length + arg.length() - count];
			System.arraycopy(data, 0, newData, 0, offset);
			arg.getChars(0, arg.length(), newData, offset);
			System.arraycopy(
				data,
				offset + count,
				newData,
				offset + arg.length(),
				data.length - (offset + count));
			data = newData;
		}
	}

	/**
	 * Replaces the data; null clears it.
	 */
	public void g(String value) {
		if (isReadOnly()) {
			throw new DomException((short) 7);
		}
		if (value == null) {
			// A null value leaves an empty node rather than null data.
			setDataChars(new char[0]);
			return;
		}
		setDataChars(value.toCharArray());
	}

	
	public void t(String text) {
		g(text);
	}

	

	/**
	 * The array is stored as given, so the caller and the node share it.
	 */
	public void setDataChars(char[] data) {
		this.data = data;
	}

	/**
	 * Returns up to count characters starting at offset.
	 */
	public String b(int offset, int count) throws b.a.a.r {
		// Unlike the mutators, offset may equal the length here, which yields an empty string.
		if (offset < 0 || offset > data.length || count < 0) {
			throw new DomException((short) 1);
		}
		count = Math.min(count, data.length - offset);
		return new String(data, offset, count);
	}

	public String toString() {
		return new String(data);
	}
}
