/*
 * Reads a workbook of required template fields, checks each named PDF template against it on a
 * thread pool, and writes an overall CSV status. main takes the workbook path, the template folder
 * and comma-separated sheet names from args[0] to args[2]. It makes two passes over the sheets:
 * one maps each header field name to its three column indexes, and one gathers each row's values
 * per template file into nested maps. One TemplateValidator per template file then reports into
 * overallStatus through setStatusValues. The CSV is built only after the pool has terminated.
 */
package com.torbetro.templatechecker;

import com.torbetro.templatechecker.utils.StringUtils;
import com.torbetro.templatechecker.utils.XSSFUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class TemplateChecker {

	private static String INPUT_EXCEL_PATH = "c:\\filleasy\\templates1\\";
	private static String INPUT_TEMPLATE_PATH = "c:\\filleasy\\templates1\\";
	private static String SHEET_NAMES = "Mandatory";
	
	/**
	 * Holds template file name to [status, remarks]. It is filled concurrently by validator
	 * threads, hence the concurrent map, and read by main only after the pool finishes.
	 */
	private static Map<String, List<String>> overallStatus = new ConcurrentHashMap<String, List<String>>();
	
	/**
	 * Called once per template by each TemplateValidator. A repeated key replaces the earlier
	 * entry.
	 */
	public static synchronized void setStatusValues(String key,List<String> vals) {
		overallStatus.put(key, vals);
	}
	 
	public static void main(String[] args) {
		INPUT_EXCEL_PATH = args[0];
		INPUT_TEMPLATE_PATH = args[1];
		SHEET_NAMES = args[2];
		String[] sheets = SHEET_NAMES.split(",");
		// Maps sheet name to header field name to the three column indexes of that field.
		Map<String, Map<String, List<Integer>>> headerFieldDetails = new HashMap<String, Map<String, List<Integer>>>();
		// Maps template file name to sheet name to header field name to the three cell values in
		// that template's row.
		Map<String, Map<String, Map<String, List<String>>>> templateDetails = new HashMap<String, Map<String, Map<String, List<String>>>>();
		// Keeps the first bank name seen for each template file, so later rows can be compared
		// against it.
		Map<String, String> templateNameDetails = new HashMap<String, String>();
		Map<String, String> errorDetails = new HashMap<String, String>();
		try {
			System.out.println(INPUT_TEMPLATE_PATH);
			Path folderPath = Paths.get(INPUT_TEMPLATE_PATH);
			folderPath.toFile();

			File excelFile = Paths.get(INPUT_EXCEL_PATH).toFile();
			FileInputStream fis = new FileInputStream(excelFile);
			XSSFWorkbook wb = new XSSFWorkbook(fis);

			
			if(sheets==null) {
				System.out.println("Sheet name parameters to be provided");
				return;
			}
			// Collecting header contents
			for (String sheetName : sheets) {
				XSSFSheet sheet = wb.getSheet(sheetName);
				
				headerFieldDetails.put(sheetName, new HashMap<String, List<Integer>>());				
				System.out.println("Sheet name " + sheetName);
				// The header is the third row (index 2), so field names come from that row only.
				XSSFRow headerRow = sheet.getRow(2);
				int headerColCount = headerRow.getLastCellNum();

				/*
				 * Header is read from row index 2, starting from the third column onwards.
				 * 
				 * Three columns per field:
				 * 
				 * fieldNameColumn -documentfileName - productfiledwiseDocumentType
				 */

				for (int i = 2; i < headerColCount; i = i + 3) {
					String fieldNameValue = XSSFUtils.getCellValue(headerRow.getCell(i), wb);
					String docTypeFieldName = XSSFUtils.getCellValue(headerRow.getCell(i + 1), wb);
					String choiceFieldName = XSSFUtils.getCellValue(headerRow.getCell(i + 2), wb);
					List<Integer> fieldList = new ArrayList<Integer>();
					fieldList.add(i);
					fieldList.add(i + 1);
					fieldList.add(i + 2);
					headerFieldDetails.get(sheetName).put(fieldNameValue, fieldList);

				}
			}

			// Processing the template contents
			for (String sheetName : sheets) {
				XSSFSheet sheet = wb.getSheet(sheetName);
				int lastRowNum = sheet.getLastRowNum();
				// Data starts at the fifth row (index 4). Missing rows are skipped.
				for (int i = 4; i <= lastRowNum; i++) {
					XSSFRow row = sheet.getRow(i);
					if (row == null) {
						continue;
					}
					String bankNameString = XSSFUtils.getCellValue(row.getCell(0), wb);
					String bankTemplateFileName = XSSFUtils.getCellValue(row.getCell(1), wb);
					// Rows whose template file name in column 1 is rejected by isNullOrEmptyOrNA
					// contribute nothing.
					if (!StringUtils.isNullOrEmptyOrNA(bankTemplateFileName) ) {
						// Validation is based on the bank name only
						if (templateNameDetails.get(bankTemplateFileName) == null) {
							templateNameDetails.put(bankTemplateFileName, bankNameString);
						}else if (!templateNameDetails.get(bankTemplateFileName).equalsIgnoreCase(bankNameString)) {
							// Record the mismatching bank name and continue processing
							errorDetails.put("Sheet "+sheetName+" contains different name for "+bankTemplateFileName+" at row number"+(i+1), bankNameString);
						}
						
						if (templateDetails.get(bankTemplateFileName) == null) {
							templateDetails.put(bankTemplateFileName,
									new HashMap<String, Map<String, List<String>>>());
						}
						Map<String, Map<String, List<String>>> templateFieldDetailsMap = templateDetails
								.get(bankTemplateFileName);
						Map<String, List<String>> sheetFieldDetails = new HashMap<String, List<String>>();
						Map<String, List<Integer>> fieldHeaderDetailsForSheet = headerFieldDetails.get(sheetName);
						// Reads the row's cells at the column indexes collected from this sheet's
						// header, so the row values line up with header field names.
						for (String key : fieldHeaderDetailsForSheet.keySet()) {
							List<Integer> headerfieldColumnMapping = fieldHeaderDetailsForSheet.get(key);
							String fieldNameValue = XSSFUtils.getCellValue(row.getCell(headerfieldColumnMapping.get(0)),
									wb);
							String docTypeFieldName = XSSFUtils.getCellValue(row.getCell(headerfieldColumnMapping.get(1)),
									wb);
							String choiceFieldName = XSSFUtils.getCellValue(row.getCell(headerfieldColumnMapping.get(2)),
									wb);
							List<String> fieldValues = new ArrayList<String>();
							fieldValues.add(fieldNameValue);
							fieldValues.add(docTypeFieldName);
							fieldValues.add(choiceFieldName);
							sheetFieldDetails.put(key, fieldValues);
						}
						// If the same template file appears in several rows of one sheet, the
						// later row replaces the earlier one for that sheet.
						templateFieldDetailsMap.put(sheetName, sheetFieldDetails);
						templateDetails.put(bankTemplateFileName, templateFieldDetailsMap);
					}

				}
			}

			System.out.println("++++++++++++++");
			System.out.println(errorDetails);
			
			int MAX_COUNT = 10;
			// At most ten templates are validated at once; the rest queue in the pool.
			ExecutorService pool = Executors.newFixedThreadPool(MAX_COUNT);
			
			// Validating individual template
			for (String templateFile : templateDetails.keySet()) {
				pool.execute(new TemplateValidator(templateFile, INPUT_TEMPLATE_PATH, templateDetails.get(templateFile)));
			}
			
			pool.shutdown();
			try
			{
				// Waits until every queued validator has finished, so overallStatus is complete
				// before the CSV is built.
				pool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			StringBuffer output = new StringBuffer();
			
			output.append("\"File\",");
			output.append("\"Status\",");
			output.append("\"Remarks\"\n");
			for (String key : overallStatus.keySet()) {
				List<String> vals = overallStatus.get(key);
				output.append("\""+key+"\",");
				output.append("\""+vals.get(0)+"\",");
				output.append("\""+vals.get(1)+"\"\n");
			}

			// The folder argument is concatenated directly, so it must end with a separator for
			// the file to land inside it.
			String outputFilePath = INPUT_TEMPLATE_PATH + "OverallStatus.csv";
			File file = new File(outputFilePath );
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file);
			writer.write(output.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
