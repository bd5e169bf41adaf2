package jet.swingviewer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The text that the exported files in a folder hold, read the way each format is read: PDF by
 * pdfbox, PostScript by ghostscript, Excel by POI, the rest as they are.
 */
final class ExportedText {
	private ExportedText() {
	}

	static String of(File folder) throws Exception {
		StringBuilder sb = new StringBuilder();
		File[] files = folder.listFiles();
		if (files == null)
			return "";
		for (File f : files) {
			if (f.isDirectory()) {
				sb.append(of(f));
				continue;
			}
			sb.append(file(f));
			sb.append('\n');
		}
		return sb.toString();
	}

	static String file(File f) {
		String name = f.getName().toLowerCase();
		try {
			if (name.endsWith(".pdf")) {
				try (PDDocument doc = PDDocument.load(f)) {
					return new PDFTextStripper().getText(doc);
				}
			} else if (name.endsWith(".ps")) {
				return ghostscript(f);
			} else if (name.endsWith(".xls")) {
				return excel(f);
			} else {
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
			}
		} catch (Exception e) {
			// a file still being written reads again on the next try
			return "";
		}
	}

	static String ghostscript(File ps) throws Exception {
		File txt = File.createTempFile("pstext", ".txt");
		Process gs = new ProcessBuilder("gs", "-q", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-sDEVICE=txtwrite",
				"-sOutputFile=" + txt.getPath(), ps.getPath()).redirectErrorStream(true).start();
		gs.getInputStream().readAllBytes();
		gs.waitFor();
		String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
		txt.delete();
		return text;
	}

	static String excel(File xls) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (FileInputStream in = new FileInputStream(xls)) {
			HSSFWorkbook book = new HSSFWorkbook(in);
			for (int i = 0; i < book.getNumberOfSheets(); i++) {
				HSSFSheet sheet = book.getSheetAt(i);
				for (Iterator rows = sheet.rowIterator(); rows.hasNext();) {
					HSSFRow row = (HSSFRow) rows.next();
					for (Iterator cells = row.cellIterator(); cells.hasNext();) {
						HSSFCell cell = (HSSFCell) cells.next();
						if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING)
							sb.append(cell.getRichStringCellValue().getString()).append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
