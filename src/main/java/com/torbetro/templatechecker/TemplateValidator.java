/*
 * Checks one PDF template against the field definitions collected for it from the workbook, writes
 * an HTML report and records a status. run derives the PDF path from the template file name and
 * asks PdfUtils for the PDF's field names and field objects. It matches every field the workbook
 * marks TRUE, either exactly or as one segment of a composite PDF field name, and flags each
 * matched PDF field as available. Unflagged PDF fields are then reported as absent from the
 * workbook. The result goes to TemplateChecker.setStatusValues on both success and failure.
 */
package com.torbetro.templatechecker;

import com.torbetro.templatechecker.model.PdfTemplateField;
import com.torbetro.templatechecker.utils.PdfUtils;
import com.torbetro.templatechecker.utils.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TemplateValidator implements Runnable {

	private String templateFileName;
	private String templatePath;	
	/**
	 * Maps sheet name to header field name to that template's three cell values, as built by
	 * TemplateChecker.
	 */
	Map<String, Map<String, List<String>>> templateDetails;
	private static final String PATH_SEPARATOR = "/";
	public TemplateValidator(String templateFileName, String templatePath,
			Map<String, Map<String, List<String>>> templateDetails) {
		super();
		this.templateFileName = templateFileName;
		this.templatePath = templatePath;
		this.templateDetails = templateDetails;
	}

	public void run() {
		System.out.println(templateFileName);
		System.out.println(templateDetails);
		try {
			List<String> validFields = new ArrayList<String>();
			List<String> missingFields = new ArrayList<String>();
			List<String> missingFieldsInTemplateDefinition = new ArrayList<String>();
			// The name must have at least five underscore-separated parts; fewer throws an
			// exception that the catch records as Failure. Example: "A_B_C_D_E" resolves to
			// templatePath + "A/B/A_B_C_D_E.pdf".
			String[] formIdArr = templateFileName.split("_");
			String serviceFunction = formIdArr[0];
			String industry = formIdArr[1];
			String company = formIdArr[2];
			String businessType = formIdArr[3];
			String formNumber = formIdArr[4];
			
			String templateFilePath = templatePath+serviceFunction + PATH_SEPARATOR + industry + PATH_SEPARATOR + templateFileName+".pdf";
			
			PdfUtils pdfUtils = new PdfUtils(templateFilePath);
			List<String> pdfTemplateFieldNames = pdfUtils.getAcroFieldNames();
			
			Map<String, PdfTemplateField> templateFieldsMap = pdfUtils.getTemplateFieldsMap();
			
			for (String sheetName : templateDetails.keySet()) {
				
				for ( String fieldNameAsPerExcel : templateDetails.get(sheetName).keySet()) {
					
					List<String> fieldDetailsAsInExcel = templateDetails.get(sheetName).get(fieldNameAsPerExcel);

					// A field counts as required only when its first cell value, trimmed, equals
					// TRUE ignoring case. Non-required fields never flag their PDF field, so such
					// fields appear later under "not in excel".
					if (fieldDetailsAsInExcel.get(0).trim().equalsIgnoreCase("TRUE")) {
						if (pdfTemplateFieldNames.contains(fieldNameAsPerExcel)) {
							validFields.add(fieldNameAsPerExcel);
							templateFieldsMap.get(fieldNameAsPerExcel).setAvailableInTemplateDefinitionAsTrue();
						} else {
							
							if (checkIfExistsInComplexCases(fieldNameAsPerExcel, pdfTemplateFieldNames, templateFieldsMap)) {
								validFields.add(fieldNameAsPerExcel);
							} else {
								System.out.println("templateNameAsPerExcel>>"+fieldNameAsPerExcel);
								
								// Prefixed with the sheet name so the report shows where the
								// required field came from.
								missingFields.add(sheetName+" -> "+fieldNameAsPerExcel);
							}
								
						}
					}
				}
			}
			
			// Any PDF field not flagged by an exact or composite match is reported as missing from
			// the workbook.
			for (String pdfTemplateFieldName : templateFieldsMap.keySet()) {
				if (!templateFieldsMap.get(pdfTemplateFieldName).isAvailableInTemplateDefinition()) {
					missingFieldsInTemplateDefinition.add(pdfTemplateFieldName);
				}
			}
			String outputFilePath = templatePath + "templatevalidator"+PATH_SEPARATOR+templateFileName+".html";
			String htmlContent = buildHtmlContent(validFields, missingFields, missingFieldsInTemplateDefinition);
			File file = new File(outputFilePath);
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file);
			writer.write(htmlContent);
			writer.close();
			
			// Only missing required fields change the status; PDF fields absent from the workbook
			// still leave it at Success.
			String status = "Success";
			String message = "";
			if(missingFields!=null && missingFields.size()>0) {
				status = "Missing Fields";
				message  = StringUtils.getCommaSeparatedString(missingFields);
			}
			List<String> vals = new ArrayList<String>();
			vals.add(status);
			vals.add(message);
			TemplateChecker.setStatusValues(templateFileName, vals);
			
		} catch (Exception e) {
			e.printStackTrace();
			String status = "Failure";
			List<String> vals = new ArrayList<String>();
			vals.add(status);
			vals.add("Error occurred. Error is "+e.getMessage());
			// Any failure, including a bad file name or an unreadable PDF, is reported in place of
			// a status, so every template gets a CSV row.
			TemplateChecker.setStatusValues(templateFileName, vals);
		}

	}
	
	
	private String buildHtmlContent(List<String> validFields, List<String> missingFields, List<String> missingFieldsInTemplateDefinition) {

		StringBuffer sb = new StringBuffer();
		sb.append("<HTML><HEAD></HEAD><BODY>");
		sb.append("<h2>Missing fileds - Fields available in excel but missing in PDF template</h2>");
		sb.append(getOrderedListHTML(missingFields));
		sb.append("<hr/>");
		sb.append("<h3>Missing fileds - Fields available in PDF template but not in excel</h3>");
		sb.append(getOrderedListHTML(missingFieldsInTemplateDefinition));
		sb.append("</BODY></HTML>");
		return sb.toString();
	
	}
	
	private String getOrderedListHTML(List<String> missingFields) {
		StringBuffer sb = new StringBuffer();
		sb.append("<OL>");
		for (String missingField:missingFields) {
			sb.append("<LI>"+missingField+"</LI>");
		}	
		sb.append("</OL>");
		return sb.toString();
	}
	
	
	// Checks whether the excel field name is one part of a composite PDF field name joined by _, @, ^ or +
	private boolean checkIfExistsInComplexCases(String fieldNameAsPerExcel, List<String> pdfTemplateFieldNames, Map<String, PdfTemplateField> templateFieldsMap) {
		
		boolean retVal = false;
		
		for (String pdfTemplateFieldName : pdfTemplateFieldNames) {
			
			if(pdfTemplateFieldName.indexOf("_") > -1) {									
				String[] vals = pdfTemplateFieldName.split("_");				
				retVal = ifPresentInArray(pdfTemplateFieldName, vals, fieldNameAsPerExcel, templateFieldsMap);
			
			} else if(pdfTemplateFieldName.indexOf("@") > -1) {				
				String[] vals = pdfTemplateFieldName.split("@");				
				retVal = ifPresentInArray(pdfTemplateFieldName, vals, fieldNameAsPerExcel, templateFieldsMap);
				
			} else if(pdfTemplateFieldName.indexOf("^") > -1) {				
				// The ^ and + separators are escaped because split takes a regular expression.
				String[] vals = pdfTemplateFieldName.split("\\^");				
				retVal = ifPresentInArray(pdfTemplateFieldName, vals, fieldNameAsPerExcel, templateFieldsMap);	
				
			} else if(pdfTemplateFieldName.indexOf("+") > -1) {
				String[] vals = pdfTemplateFieldName.split("\\+");
				retVal = ifPresentInArray(pdfTemplateFieldName, vals, fieldNameAsPerExcel, templateFieldsMap);
			}
			
			if(retVal) {
				break;
			}
			
		}
		return retVal;
	}
	
	private boolean ifPresentInArray(String pdfTemplateFieldName,String[] vals, String fieldNameAsPerExcel, Map<String, PdfTemplateField> templateFieldsMap) {
		// Matches whole segments exactly and case-sensitively. A hit flags the entire composite
		// PDF field as available.
		boolean retVal = Arrays.asList(vals).contains(fieldNameAsPerExcel);
		if (retVal) {
			templateFieldsMap.get(pdfTemplateFieldName).setAvailableInTemplateDefinitionAsTrue();
		}
		return retVal;
	}

}
