/*
 * Converts dates between strings, java.util.Date and java.sql.Date, builds SQL date fragments and
 * does simple calendar arithmetic. Each method that parses or formats creates its own
 * SimpleDateFormat, so no formatter is shared between calls. Parsing goes through
 * getFormattedDate, which prints a stack trace and returns null on failure; callers use that null
 * to try another pattern. The format helpers swallow errors and return an empty string, while the
 * methods declared to throw Exception pass failures on.
 */
package com.torbetro.templatechecker.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

	/**
	 * Get today's date as a string in ddMMyyyy format
	 */
	public static String getCurrentDate() throws Exception {
		return getCurrentDateByFormat("ddMMyyyy");
	}

	public static String getDateStringForDisplay(String dateInddMMYYYY) {
		String retVal = "";
		if (!StringUtils.isNullOrEmpty(dateInddMMYYYY)) {
			// Tries slash-separated year-first input, then dash-separated. Each miss prints a
			// stack trace before the next pattern is tried, and input matching neither returns "".
			if (getFormattedDate(dateInddMMYYYY, "yyyy/MM/dd") != null) {
				return getDateStringByFormat(getFormattedDate(dateInddMMYYYY, "yyyy/MM/dd"), "dd-MM-yyyy");
			} else if (getFormattedDate(dateInddMMYYYY, "yyyy-MM-dd") != null) {
				return getDateStringByFormat(getFormattedDate(dateInddMMYYYY, "yyyy-MM-dd"), "dd-MM-yyyy");
			}
		}
		return retVal;
	}

	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Backslashes are doubled first, so the escaping of quotes adds no backslashes that would
		// be doubled again; for example O'x becomes O''x.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public static String getDateStringForSQLForddmmYYYY(String dateInddMMYYYY) {
		// The literal text null is returned for empty or unparsable input, so it can be spliced
		// into a statement as an SQL NULL.
		String retVal = "null";
		if (!StringUtils.isNullOrEmpty(dateInddMMYYYY)) {
			if (getFormattedDate(dateInddMMYYYY, "dd/MM/YYYY") != null) {
				// The original string is embedded, not the parsed date, so the second STR_TO_DATE
				// argument must describe the same separator as the pattern that matched.
				retVal = " STR_TO_DATE('" + escapeSqlLiteral(dateInddMMYYYY) + "', '%d/%m/%Y') ";
			} else if (getFormattedDate(dateInddMMYYYY, "dd-MM-YYYY") != null) {
				retVal = " STR_TO_DATE('" + escapeSqlLiteral(dateInddMMYYYY) + "', '%d-%m-%Y') ";
			}
		}
		return retVal;
	}

	public static String getDateStringForSQL(String dateInddMMYYYY) {
		String retVal = "null";
		if (!StringUtils.isNullOrEmpty(dateInddMMYYYY)) {
			if (getFormattedDate(dateInddMMYYYY, "YYYY/MM/dd") != null) {
				retVal = " STR_TO_DATE('" + escapeSqlLiteral(dateInddMMYYYY) + "', '%Y/%m/%d') ";
			} else if (getFormattedDate(dateInddMMYYYY, "YYYY-MM-dd") != null) {
				retVal = " STR_TO_DATE('" + escapeSqlLiteral(dateInddMMYYYY) + "', '%Y-%m-%d') ";
			}
		}
		return retVal;
	}

	public static long getDifferenceDays(Date d1, Date d2) {
		long diff = d2.getTime() - d1.getTime();
		// TimeUnit.convert truncates, so 36 hours gives 1 day, and a d2 earlier than d1 gives a
		// negative count.
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

	}

	public static Date getjavaDateFromSqlDate(java.sql.Date sqlDate) {
		Date retVal = null;
		if (sqlDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(sqlDate.getTime());
			retVal = calendar.getTime();
		}
		return retVal;
	}

	public static java.sql.Date getSqlDateFromJavaDate(java.util.Date date) {
		java.sql.Date retVal = null;
		try {
			// A null date makes getTime throw; the exception is caught, so the result is null.
			retVal = new java.sql.Date(date.getTime());
		} catch (Exception e) {

		}
		return retVal;
	}

	public static String getDateStringByFormat(Date date, String format) {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			retVal = sdf.format(date);
		} catch (Exception e) {

		}
		return retVal;
	}

	public static String getDateString(Date date) {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			retVal = sdf.format(date);
		} catch (Exception e) {

		}
		return retVal;
	}

	public static String getDateStringinddmmyyyDisplay(Date date) {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			retVal = sdf.format(date);
		} catch (Exception e) {

		}
		return retVal;
	}

	public static String getFormattedDateString(String dateInyyyMMdd, String format) throws Exception {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat outputsdf = new SimpleDateFormat(format);
			retVal = outputsdf.format(sdf.parse(dateInyyyMMdd));
		} catch (Exception e) {
			throw e;
		}
		return retVal;

	}

	public static Date getFormattedDate(String dateInyyyMMdd, String inputFormat) {
		Date retVal = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
			retVal = sdf.parse(dateInyyyMMdd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;

	}

	public static String addMinutesToDateAndReturnString(String currentDateString, String dateFormat,
			int minutesToAdd) throws Exception {
		// If the string does not parse, currdt is null and the Calendar.setTime call that follows
		// throws.
		Date currdt = DateUtils.getFormattedDate(currentDateString, dateFormat);
		Calendar cal = Calendar.getInstance();
		cal.setTime(currdt);
		cal.add(Calendar.MINUTE, minutesToAdd);
		return getDateStringByFormat(cal.getTime(), dateFormat);

	}

	/**
	 * Get the current date in a given format.
	 */
	public static String getCurrentDateByFormat(String format) throws Exception {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar cal = Calendar.getInstance();
			retVal = sdf.format(cal.getTime());
		} catch (Exception e) {
			throw e;
		}
		return retVal;

	}

	/**
	 * Adds two calendar days to a ddMMyyyy string. Calendar.add carries into month and year, so
	 * the last day of a month rolls to the second day of the next.
	 */
	public String getFOCDate(String PODate) throws Exception {
		String retVal = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(PODate));
			cal.add(Calendar.DATE, 2);
			retVal = sdf.format(cal.getTime());
		} catch (Exception e) {
			throw e;
		}
		return retVal;

	}

	public  static String getfinYearForRefNo() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		year = year - 2000;
		int month = now.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so January to March fall below APRIL and count toward the
		// previous year. The result is the two-digit starting year of a year running April to
		// March.
		if (month < Calendar.APRIL) {
			year = year - 1;
		}
		return year + "";
	}
	 public static Date addDay(Date toDateObject,int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(toDateObject);
		cal.add(Calendar.DATE, days);
		toDateObject=cal.getTime();
		return toDateObject;
		
		}



}
