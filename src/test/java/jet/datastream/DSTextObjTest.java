package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jet.util.HashVector;

import org.junit.jupiter.api.Test;

class DSTextObjTest {
	/**
	 * A new text object has no document format, and a paragraph format read from a version 131098
	 * stream has no default font values; both still write, the paragraph in its nine values.
	 */
	@Test
	void writesWithoutDocumentFormatOrDefaultFontValues() throws IOException {
		DSTextObj fresh = new DSTextObj();
		DSTextObj old = new DSTextObj();
		old.setDocFormat(new HashVector());
		HashVector para = new HashVector();
		for (int i = 0; i < 7; i++)
			para.put(DSTextObj.FMTMAPPINGNAMES_PARA[i], Integer.valueOf(i));
		old.addParaFormat(para);
		int[] sizes = new int[2];
		DSTextObj[] texts = {fresh, old};
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			texts[i].writeProperties(new DataOutputStream(bytes));
			sizes[i] = bytes.size();
		}
		assertEquals(sizes[0] + 4 * 9, sizes[1]);
	}
}
