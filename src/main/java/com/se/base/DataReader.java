/*
 * Reads binary data from a classpath resource, and fails with an IOException named after the
 * resource when it is absent.
 */
package com.se.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataReader extends DataInputStream {
	public DataReader(String resource) throws IOException {
		super(open(resource));
	}

	private static InputStream open(String resource) throws IOException {
		InputStream in = DataReader.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IOException(resource);
		}
		return in;
	}

	public final String readString() throws IOException {
		return this.readUTF();
	}

	public final void skip(int n) throws IOException {
		this.readFully(new byte[n]);
	}

	/**
	 * Discards a two-byte value, skips index UTF strings, then returns the next one; index 0
	 * returns the first string after the short.
	 */
	public final String getString(int index) throws IOException {
		this.readShort();
		for (int i = 0; i < index; i++) {
			this.readUTF();
		}
		return this.readUTF();
	}
}
