/*
 * Loads one record from a binary resource: load finds its offset in an index table at the start of
 * the file, and read parses fields in a fixed order whose tail depends on kind. clearStrings later
 * drops the text and params references.
 */
package unnamed;

import java.io.IOException;

final class DataRecord {
	public int index;
	public String name;
	public String description;
	public short cost;
	public byte level;
	public byte kind;
	public short value;
	public String text;
	public short[] params;
	public String tip;

	public final void clearStrings() {
		if (this.name != null) {
			this.name = null;
		}
		if (this.description != null) {
			this.description = null;
		}
		if (this.params != null) {
			this.params = null;
		}
		if (this.tip != null) {
			this.tip = null;
		}
		if (this.text != null) {
			this.text = null;
		}
	}

	public DataRecord() {
		super();
	}

	public final void read(com.se.base.DataReader reader, int version)
			throws IOException {
		this.name = reader.readString();
		this.kind = reader.readByte();
		this.cost = reader.readShort();
		this.level = reader.readByte();
		this.text = reader.readString();
		// A text of "n" marks no text and is stored as null.
		if (this.text.equals("n")) {
			this.text = null;
		}
		this.description = reader.readString();
		this.tip = reader.readString();
		this.value = reader.readByte();
		if ((this.kind == 0) || (this.kind == 1)) {
			int pcount = reader.readByte();
			// Each pair of a short and a byte is stored flattened, so a count of 3 gives six
			// entries.
			this.params = new short[pcount * 2];
			for (int idx = 0; idx < pcount; idx++) {
				this.params[(idx * 2)] = reader.readShort();
				this.params[(idx * 2 + 1)] = reader.readByte();
			}
		} else if (this.kind == 3) {
			this.params = new short[5];
			this.params[0] = reader.readByte();
			this.params[1] = reader.readByte();
			this.params[2] = reader.readShort();
			this.params[3] = reader.readShort();
			this.params[4] = reader.readByte();
		}
	}

	public final void load(String resFile, int recordId)
			throws Exception {
		this.index = recordId;
		com.se.base.DataReader reader = new com.se.base.DataReader(resFile);
		reader.readShort();
		// read the record's offset from the index table, then jump to it
		reader.skip(4 * recordId);
		int offset = reader.readInt();
		// After the 2-byte header, the skipped table entries and the 4-byte offset the reader is
		// at 4 * recordId + 6; for recordId 2 and offset 100 it skips 86 bytes.
		reader.skip(offset - (4 * recordId + 2 + 4));
		this.read(reader, this.index);
		reader.close();
	}
}
