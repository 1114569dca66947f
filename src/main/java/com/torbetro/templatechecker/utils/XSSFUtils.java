/*
 * Reads a spreadsheet cell through Apache POI and turns it into display text: numbers without
 * trailing zeros, dates as dd-MM-yyyy and formulas as their evaluated result. The result always
 * has newlines replaced by spaces and passes through getNullAsEmptyString, which trims it.
 */
package com.torbetro.templatechecker.utils;

import java.text.DecimalFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Workbook;

public class XSSFUtils {

	public static void main(String[] args) throws Exception {
		double decimalValue = 5.95657;
		double preciseValue = 5.98657575;
		float floatValue = 5.9f;
		double wholeValue = 5.0;

	}

	public static String getCellValue(Cell cell, Workbook wb) {
		String returnValue = "";
		if (cell != null) {
			switch (cell.getCellType()) {
			case NUMERIC: // numeric value in Excel
				double numericValue = cell.getNumericCellValue();
				returnValue = formatDouble(numericValue);
				// The numeric text is computed first and then replaced when the cell has a date
				// format, since dates are stored as numbers.
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					Date date = cell.getDateCellValue();
					returnValue = DateUtils.getDateStringByFormat(date, "dd-MM-yyyy");
				}
				break;
			case FORMULA: // formula value

			{
				try {
					FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
					// evaluateInCell replaces the formula in the cell with its result, and the
					// call then recurses on the cell's new type. Failures are printed and leave
					// "".
					returnValue = getCellValue(evaluator.evaluateInCell(cell), wb);
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
				break;
			case ERROR: // error value
				returnValue = "";
				break;
			case BOOLEAN: // boolean value
				boolean booleanValue = cell.getBooleanCellValue();
				returnValue = booleanValue + "";
				break;
			case STRING: // get the string value
			{
				returnValue = cell.getRichStringCellValue().getString();
			}
			default:
				break;
			}
		}
		returnValue = returnValue.replace("\n", " ");
		return StringUtils.getNullAsEmptyString(returnValue);
	}

	public static String trimadditionalNumerals(String numericVal) {
		String retVal = numericVal;
		if (numericVal.indexOf(".") > -1) {
			// Keeps up to ten fractional digits, so 5.12345678901 becomes 5.123456789. Whole
			// numbers from formatDouble contain no dot and pass through unchanged.
			DecimalFormat decimalFormat = new DecimalFormat("0.##########");
			retVal = decimalFormat.format(Double.parseDouble(numericVal));
		}
		return retVal;
	}

	public static String formatDouble(double d) {
		if (d == (long) d)
			return trimadditionalNumerals(String.format("%d", (long) d));
		else
			return trimadditionalNumerals(String.format("%s", d));
	}

}
