/*
 * Builds an Excel definition workbook and PDF forms in a temporary folder, then runs
 * TemplateChecker.main on them with System.out captured. It then checks the OverallStatus.csv
 * lines, the per-template HTML reports and the console text the checker leaves behind. Each test
 * fills sheets with addSheet and writes one PDF per template with writePdf before calling run.
 * Only after run does it read results through statusLine and read, since those files exist only
 * once the checker has finished.
 */
package com.torbetro.templatechecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

public class TemplateCheckerTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the workbook, PDFs
	 * and outputs of one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void checksEachTemplateAgainstItsPdf() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		addSheet(wb, "Sheet1", new String[] { "name", "dob" }, new String[][] {
				{ "Alpha Bank", "AOF_BANK_ALPHA_RETAIL_001", "TRUE", "TRUE" },
				{ "Beta Bank", "AOF_BANK_BETA_RETAIL_002", "TRUE", "TRUE" } });
		// Beta's address choice is FALSE here, so only the dob it lacks from Sheet1 is expected in
		// its failure reason.
		addSheet(wb, "Sheet2", new String[] { "address" }, new String[][] {
				{ "Alpha Bank", "AOF_BANK_ALPHA_RETAIL_001", "TRUE" },
				{ "Beta Bank", "AOF_BANK_BETA_RETAIL_002", "FALSE" } });
		// The extra field is in no sheet, so it should be the one entry in Alpha's HTML list of
		// PDF fields missing from the excel.
		writePdf("AOF_BANK_ALPHA_RETAIL_001", "name", "dob", "address", "extra");
		writePdf("AOF_BANK_BETA_RETAIL_002", "name");

		run(wb, "Sheet1,Sheet2");

		assertEquals("\"AOF_BANK_ALPHA_RETAIL_001\",\"Success\",\"\"", statusLine("AOF_BANK_ALPHA_RETAIL_001"));
		assertEquals("\"AOF_BANK_BETA_RETAIL_002\",\"Missing Fields\",\"'Sheet1 -> dob'\"", statusLine("AOF_BANK_BETA_RETAIL_002"));
		String html = read("templatevalidator/AOF_BANK_ALPHA_RETAIL_001.html");
		// indexOf finds the first heading, so adding 5 skips the characters of </h3>, and the
		// substring runs from there to </BODY>, here a one-item list.
		assertEquals("<OL><LI>extra</LI></OL>", html.substring(html.indexOf("</h3>") + 5, html.indexOf("</BODY>")));
	}

	@Test
	public void readsLastRowsPastABlankOneAndFormulaAndDecimalCells() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		addSheet(wb, "Sheet1", new String[] { "name", "1.5" }, new String[][] {
				{ "Delta Bank", "=\"AOF_BANK_DELTA\"&\"_RETAIL_004\"", "=TRUE()" },
				{ "Last Bank", "AOF_BANK_LAST_RETAIL_005", "TRUE", "TRUE" } });
		// Field j=1 sits at column 2+3*1=5, so this turns the header text 1.5 into a numeric cell,
		// which the passing Last Bank row expects to match the PDF field 1.5.
		wb.getSheet("Sheet1").getRow(2).getCell(5).setCellValue(1.5);
		// Moves the Last Bank row from index 5 to 6 and leaves row 5 blank, so the checker has to
		// read past an empty row to reach it.
		wb.getSheet("Sheet1").shiftRows(5, 5, 1);
		// Other Bank repeats Delta's template under another bank name, and its row index 5 is
		// expected to be reported one-based as row number6.
		addSheet(wb, "Sheet2", new String[] { "name" }, new String[][] {
				{ "Delta Bank", "AOF_BANK_DELTA_RETAIL_004", "FALSE" },
				{ "Other Bank", "AOF_BANK_DELTA_RETAIL_004", "FALSE" } });
		// Delta's PDF lacks name, and its name choice is the formula TRUE(), so a Missing Fields
		// result shows the formula is read as true.
		writePdf("AOF_BANK_DELTA_RETAIL_004", "other");
		writePdf("AOF_BANK_LAST_RETAIL_005", "name", "1.5");

		String console = run(wb, "Sheet1,Sheet2");

		assertEquals("\"AOF_BANK_DELTA_RETAIL_004\",\"Missing Fields\",\"'Sheet1 -> name'\"", statusLine("AOF_BANK_DELTA_RETAIL_004"));
		assertEquals("\"AOF_BANK_LAST_RETAIL_005\",\"Success\",\"\"", statusLine("AOF_BANK_LAST_RETAIL_005"));
		assertTrue(console, console.contains("Sheet Sheet2 contains different name for AOF_BANK_DELTA_RETAIL_004 at row number6=Other Bank"));
	}

	@Test
	public void composedPdfFieldsCountMissingPdfFailsAndNaRowsAreSkipped() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		addSheet(wb, "Sheet1", new String[] { "dob", "email", "year", "city" }, new String[][] {
				{ "Kappa Bank", "AOF_BANK_KAPPA_RETAIL_006", "TRUE", "TRUE", "TRUE", "TRUE" },
				{ "Nopdf Bank", "AOF_BANK_NOPDF_RETAIL_007", "TRUE" }, { "Skipped Bank", "NA", "TRUE" } });
		// Each PDF name joins an excel field to another word with _, @, ^ or +, and Success with
		// an empty missing list expects each such name to count for its field.
		writePdf("AOF_BANK_KAPPA_RETAIL_006", "name_dob", "email@home", "day^year", "city+zip");

		run(wb, "Sheet1");

		assertEquals("\"AOF_BANK_KAPPA_RETAIL_006\",\"Success\",\"\"", statusLine("AOF_BANK_KAPPA_RETAIL_006"));
		String html = read("templatevalidator/AOF_BANK_KAPPA_RETAIL_006.html");
		assertTrue(html, html.endsWith("<hr/><h3>Missing fileds - Fields available in PDF template but not in excel</h3><OL></OL></BODY></HTML>"));
		// No PDF is written for NOPDF, so its row should give a Failure line carrying the error
		// text.
		assertTrue(statusLine("AOF_BANK_NOPDF_RETAIL_007").startsWith("\"AOF_BANK_NOPDF_RETAIL_007\",\"Failure\",\"Error occurred. Error is "));
		assertNull(statusLine("NA"));
	}

	// Header on row index 2: bank, template, then field name, document type and choice per field; data from row index 4
	private void addSheet(XSSFWorkbook wb, String sheetName, String[] fields, String[][] rows) {
		XSSFSheet sheet = wb.createSheet(sheetName);
		XSSFRow header = sheet.createRow(2);
		header.createCell(0).setCellValue("Bank");
		header.createCell(1).setCellValue("Template");
		for (int j = 0; j < fields.length; j++) {
			header.createCell(2 + 3 * j).setCellValue(fields[j]);
			header.createCell(3 + 3 * j).setCellValue("DocType");
			header.createCell(4 + 3 * j).setCellValue("Choice");
		}
		for (int i = 0; i < rows.length; i++) {
			XSSFRow row = sheet.createRow(4 + i);
			for (int j = 0; j < rows[i].length; j++) {
				// Data rows fill only each field's name column, so value j=2 lands at column 2 and
				// j=3 at column 5, and a leading = is dropped to make a formula.
				XSSFCell cell = row.createCell(j < 2 ? j : 2 + 3 * (j - 2));
				if (rows[i][j].startsWith("=")) {
					cell.setCellFormula(rows[i][j].substring(1));
				} else {
					cell.setCellValue(rows[i][j]);
				}
			}
		}
	}

	// A PDF form at <folder>/<service>/<industry>/<template>.pdf with one text field a name
	private void writePdf(String template, String... fieldNames) throws Exception {
		String[] parts = template.split("_");
		// For AOF_BANK_ALPHA_RETAIL_001 this gives AOF/BANK/AOF_BANK_ALPHA_RETAIL_001.pdf under
		// the temporary root.
		File file = new File(tmp.getRoot(), parts[0] + "/" + parts[1] + "/" + template + ".pdf");
		file.getParentFile().mkdirs();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
		document.open();
		document.add(new Paragraph(template));
		for (int i = 0; i < fieldNames.length; i++) {
			// Each field is a 200 by 20 box placed 30 points below the last, so i=0 spans y 700 to
			// 720 and i=1 spans 670 to 690.
			TextField field = new TextField(writer, new Rectangle(50, 700 - 30 * i, 250, 720 - 30 * i), fieldNames[i]);
			writer.addAnnotation(field.getTextField());
		}
		document.close();
	}

	// Runs the checker and returns what it printed
	private String run(XSSFWorkbook wb, String sheets) throws Exception {
		File excel = new File(tmp.getRoot(), "definition.xlsx");
		FileOutputStream out = new FileOutputStream(excel);
		wb.write(out);
		// Closing before main runs puts the whole workbook on disk for the checker to open.
		out.close();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(console, true));
		try {
			TemplateChecker.main(new String[] { excel.getPath(), tmp.getRoot().getPath() + "/", sheets });
		} finally {
			// Restored in finally so a main that throws still leaves System.out as it was.
			System.setOut(stdout);
		}
		return console.toString();
	}

	private String statusLine(String template) throws Exception {
		for (String line : Files.readAllLines(new File(tmp.getRoot(), "OverallStatus.csv").toPath())) {
			// Matching the quoted id keeps NA from matching the line of a longer id that starts
			// with NA.
			if (line.startsWith("\"" + template + "\"")) {
				return line;
			}
		}
		// null means the checker wrote no status line for that template.
		return null;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), "UTF-8");
	}
}
