/*
 * Static helpers that turn lists and comma-separated text into quoted, JSON-like or HTML option
 * strings, parse numbers and text without throwing, and generate random tokens. Parse helpers
 * return 0 or "" instead of throwing, and several treat the literal text NULL, in any case, like
 * an empty value. The token generators share a static counter that increases on every call in the
 * process.
 */
package com.torbetro.templatechecker.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StringUtils {

	/**
	 * 1024 * 1024 = 1,048,576; the division in KBToMB truncates, so any value below that gives 0.
	 */
	private static final long MB = 1024 * 1024;
	private static int COUNTER = 0;

	public static void test() {

	}

	public static long KBToMB(long KB) {
		return KB / MB;
	}

	public static long BToKB(long B) {
		// Integer division truncates, so 2047 bytes gives 1.
		return (B / 1024);
	}

	public static String getJavascriptFormattedStringArray(List<String> valuesList) {
		String retVal = "[";
		for (String value : valuesList) {
			retVal = retVal + "\"" + value + "\",";
		}
		// With an empty list only "[" is left, no comma is trimmed, and the result is "[]". For a
		// and b the result is ["a","b"].
		retVal = trimEndingComma(retVal);
		retVal = retVal + "]";
		return retVal;
	}

	public static String encryptEmail(String email) {
		String[] emailSplit = email.split("@");
		String first = emailSplit[0];
		String upToNCharacters = first.substring(0, Math.min(first.length(), 3));
		String domain = emailSplit[1];
		String last3 = domain;
		if (domain != null && domain.length() >= 3) {
			last3 = domain.substring(domain.length() - 3);
		}
		return upToNCharacters + "*********@*********" + last3;

	}

	/**
	 * Generate a voter token of 4 random characters followed by a counter
	 */
	public static String generateVoterToken() {
		return generateToken(4, false);
	}

	/**
	 * Generate a password of 8 random characters followed by a counter
	 */
	public static String generateRandomPassword() {
		return generateToken(8, false);
	}

	/**
	 * Generate a token of a given number of random characters, followed by
	 * either the last 4 digits of the current time or a counter
	 */
	public static String generateToken(int length, boolean addTimeStamp) {
		// Both letter sets are the same and leave out i, l and o, and the digits leave out 0 and
		// 1. The combined pool has 59 characters.
		String capitalCaseLetters = "abcdefghjkmnpqrstuvwxyz";
		String lowerCaseLetters = "abcdefghjkmnpqrstuvwxyz";
		String specialCharacters = "#*$@&";
		String numbers = "23456789";
		String combinedChars = capitalCaseLetters + lowerCaseLetters + specialCharacters + numbers;
		Random random = new SecureRandom();
		char[] password = new char[length];
		// Incremented before the token is built, so the first token in a process ends in 1 and the
		// second in 2.
		COUNTER = COUNTER + 1;
		// Each of the first four positions draws from a fixed set, which guarantees a letter, a
		// special character and a digit. The length must be at least 4 or these assignments throw.
		password[0] = lowerCaseLetters.charAt(random.nextInt(lowerCaseLetters.length()));
		password[1] = capitalCaseLetters.charAt(random.nextInt(capitalCaseLetters.length()));
		password[2] = specialCharacters.charAt(random.nextInt(specialCharacters.length()));
		password[3] = numbers.charAt(random.nextInt(numbers.length()));
		for (int i = 4; i < length; i++) {
			password[i] = combinedChars.charAt(random.nextInt(combinedChars.length()));
		}
		String retVal = new String(password);
		if (addTimeStamp) {
			String timestampVal = System.currentTimeMillis() + "";
			// Keeps the last four digits of the millisecond clock, so two tokens made in the same
			// millisecond get the same suffix.
			timestampVal = timestampVal.substring(timestampVal.length() - 4);
			retVal = retVal + timestampVal;
		} else {
			retVal = retVal + COUNTER;
		}
		return retVal;
	}

	public static void main(String[] args) {
		System.out.println(StringUtils.generateToken(6, true));
		System.out.println(StringUtils.generateToken(6, true));
		System.out.println(StringUtils.generateToken(6, true));

	}

	public static String getFormatedUserLink(String val) {
		// Each comma-separated part is wrapped in double quotes; "a,b" gives ["a","b"], and an
		// empty string gives [""].
		String[] valArray = val.split(",");
		String retVal = "[";
		StringBuffer sb = new StringBuffer();
		for (String strVal : valArray) {
			sb.append("\"");
			sb.append(strVal);
			sb.append("\",");
		}
		String sbVal = sb.toString();
		sbVal = StringUtils.trimEndingComma(sbVal);
		return retVal + sbVal + "]";
	}

	// Converts Comma Separated String to An Array
	public static String[] getArray(String commaSeparatedString) {
		// String.split drops trailing empty strings, so "a,,b," gives a, an empty string and b.
		List<String> items = Arrays.asList(commaSeparatedString.split(","));
		return items.toArray(new String[0]);
	}

	// Get an Array as comma separated String
	public static String getCommaSeparatedStringArray(String[] list) {
		String retVal = "";
		if (list == null) {
			return retVal;
		}
		int count = 0;

		for (String val : list) {
			retVal = retVal + "" + val + ",";
			count++;
		}

		if (count > 0) {
			retVal = retVal.substring(0, retVal.length() - 1);
		}
		return retVal;

	}

	public static String getCommaSeparatedString(List<String> list) {
		String retVal = "";
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Each item is wrapped in single quotes, so a and b give 'a','b'; an empty list gives
			// "".
			retVal = retVal + "'" + list.get(i) + "',";
		}
		if (size > 0) {
			retVal = retVal.substring(0, retVal.length() - 1);
		}
		return retVal;
	}

	public static String getChoiceListOptions(List<String> list) {
		StringBuffer sb = new StringBuffer();
		for (String value : list) {
			// For x this appends &&option value='x'##x&&/option##.
			sb.append("&&option value='" + value + "'##" + value + "&&/option##");
		}
		return sb.toString();
	}

	public static String getOptions(List<String> list) {
		StringBuffer sb = new StringBuffer();
		for (String value : list) {
			sb.append("<option value=\"" + value + "\">" + value + "</option>");
		}
		return sb.toString();
	}

	public static String getCommaSeparatedStringWithoutQuotes(List<String> list) {
		String retVal = "";
		int size = list.size();
		for (int i = 0; i < size; i++) {
			retVal = retVal + list.get(i) + ",";
		}
		if (size > 0) {
			retVal = retVal.substring(0, retVal.length() - 1);
		} else {
			// An empty list yields "0" rather than an empty string.
			retVal = "0";
		}

		return retVal;
	}

	/**
	 * Check if any individual string in a comma separated String is there in
	 * list.
	 */
	public static boolean checkifStringinList(List<String> sourceList, String commaSeparatedString) {
		List<String> items = Arrays.asList(commaSeparatedString.split(","));
		boolean retVal = false;
		int size = items.size();
		String itemVal;
		for (int i = 0; i < size; i++) {
			itemVal = items.get(i);
			// Matching is exact with no trimming, so "a, b" matches only the entries "a" and " b".
			if (sourceList.contains(itemVal)) {
				retVal = true;
				break;
			}

		}
		return retVal;
	}

	public static String getPolicynumberFromCommunicationId(String communicationId) {
		String policyNumber = "";
		try {
			// Takes the eight characters at indexes 4 to 11. For shorter ids the exception is
			// printed and "" is returned.
			policyNumber = communicationId.substring(4, 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return policyNumber;
	}

	// Trim starting and ending double quotes in string
	public static String trimQuotes(String content) {
		if (content.startsWith("\"")) {
			// Removes at most one quote from each end. A lone quote becomes an empty string, since
			// nothing is left to end with a quote.
			content = content.replaceFirst("\"", "");
		}
		if (content.endsWith("\"")) {
			content = content.substring(0, content.length() - 1);
		}

		return content;
	}

	public static Long getLongFromString(String val) {
		long retVal = 0;
		try {
			retVal = Long.parseLong(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public static int getIntFromString(String val) {
		int retVal = 0;
		try {
			retVal = Integer.parseInt(val);
		} catch (Exception e) {
			// DO nothing
		}
		return retVal;
	}

	public static String getUpperString(String val) {
		String retVal = "";
		if (val != null) {
			retVal = val.trim().toUpperCase();
		}
		return retVal;
	}

	public static String trimEndingComma(String value) {
		if (value != null && value.endsWith(",")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	public static String trimEndingCharacters(String value, int numberOfChars) {
		if (value != null && value.length() >= numberOfChars) {
			value = value.substring(0, value.length() - numberOfChars);
		}
		return value;
	}

	public static String formatJson(String retVal) {
		if (retVal != null) {
			retVal = retVal.replace("<", "&lt").replace(">", "&gt");
		}
		return retVal;
	}

	public static double getDoubleFromString(String val) {
		double retVal = 0;
		try {
			retVal = Double.parseDouble(val);
		} catch (Exception e) {
			// DO nothing
		}
		return retVal;
	}

	public static String trim(String value) {
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	public static String getNullAsEmptyString(String value) {
		String retVal = "";
		if (value != null) {
			retVal = value.trim();
			// Whitespace is trimmed first, so " null " also becomes "".
			if (retVal.toUpperCase().equals("NULL")) {
				retVal = "";
			}
		}
		return retVal;
	}

	public static String getNullAsZeroString(String value) {
		String retVal = "0";
		if (value != null) {
			retVal = value.trim();
			if (retVal.toUpperCase().equals("NULL")) {
				retVal = "0";
			}
		}
		return retVal;
	}

	public static String getFirstValueFromArray(String[] strings) {
		String retVal = "";
		if (strings != null && strings.length > 0) {
			retVal = strings[0];
		}
		return retVal;
	}

	public static boolean isNullOrEmptyOrNA(String action) {
		boolean retVal = false;
		if (action == null || action.trim().equalsIgnoreCase("NULL") || action.trim().equalsIgnoreCase("NA")
				|| action.trim().equals("")) {
			retVal = true;
		}
		return retVal;
	}

	public static boolean isNullOrEmpty(String action) {
		boolean retVal = false;
		if (action == null || action.trim().equalsIgnoreCase("NULL") || action.trim().equals("")) {
			retVal = true;
		}
		return retVal;
	}

	public static String formatDouble(double d) {
		// Whole values print without a decimal part, so 5.0 gives "5" and 5.25 gives "5.25".
		if (d == (long) d)
			return String.format("%d", (long) d);
		else
			return String.format("%s", d);
	}

	public static List<String> getListFromCommaSeparatedString(String stringValue) {
		List<String> retVal = new ArrayList<>();
		if (!StringUtils.isNullOrEmpty(stringValue)) {
			String[] stringValueArray = stringValue.split(",");
			for (String value : stringValueArray) {
				// Parts are trimmed, so " a , b" gives a and b. Null, blank or NULL input gives an
				// empty list.
				retVal.add(value.trim());
			}
		}
		return retVal;
	}

}
