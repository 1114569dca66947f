/*
 * Describes one form field read from a PDF template. It keeps the library's original field type
 * alongside a derived type that the constructor picks from special characters in the field name.
 * The constructor is the only place that derives this type; the setters overwrite values without
 * recomputing it. A flag records whether the field was found in a template definition; it starts
 * false until a caller marks it.
 */
package com.torbetro.templatechecker.model;

import java.util.Arrays;

import com.lowagie.text.pdf.AcroFields;

public class PdfTemplateField {

	private String fieldName;
	/**
	 * Derived type: either the library type or one of the custom codes below when the name holds a
	 * marker character.
	 */
	private int fieldType;
	/**
	 * Always the type reported by the PDF library, left unchanged by the name-based
	 * classification.
	 */
	private int acroFieldType;
	private String fieldgroup;
	private String[] states;

    private boolean isAvailableInTemplateDefinition = false;

	public static final int FIELD_TYPE_CHECKBOX = AcroFields.FIELD_TYPE_CHECKBOX;
	public static final int FIELD_TYPE_SIGNATURE = AcroFields.FIELD_TYPE_SIGNATURE;
	public static final int FIELD_TYPE_RADIOBUTTON = AcroFields.FIELD_TYPE_RADIOBUTTON;
	public static final int FIELD_TYPE_COMBO = AcroFields.FIELD_TYPE_COMBO;
	public static final int FIELD_TYPE_LIST = AcroFields.FIELD_TYPE_LIST;
	public static final int FIELD_TYPE_TEXT = AcroFields.FIELD_TYPE_TEXT;
	/**
	 * Custom codes start at 9000, apart from the library's field type constants.
	 */
	public static final int FIELD_TYPE_COMBINATION_TEXT = 9000; // field names
																// with a _ in
																// it.
	public static final int FIELD_TYPE_SPLIT_PARAMETERS = 9010; // field names
																// with a + in
																// it.
	public static final int FIELD_TYPE_CONDITIONAL_IF = 9020; // field names
																// with a @ in
																// it.
	public static final int FIELD_TYPE_DATE_SPLIT = 9030; // field names with a
															// ^ in it.

	public PdfTemplateField(String name, int type, String group, String states[]) {
		super();
		this.fieldName = name;
		this.acroFieldType = type;
		this.fieldType = type;

		// The checks run in this order and the first match wins, so "a_b+c" becomes
		// FIELD_TYPE_COMBINATION_TEXT, not FIELD_TYPE_SPLIT_PARAMETERS. A null name throws here.
		if (name.indexOf("_") > -1) {
			this.fieldType = FIELD_TYPE_COMBINATION_TEXT;
		} else if (name.indexOf("+") > -1) {
			this.fieldType = FIELD_TYPE_SPLIT_PARAMETERS;
		} else if (name.indexOf("@") > -1) {
			this.fieldType = FIELD_TYPE_CONDITIONAL_IF;
		} else if (name.indexOf("^") > -1) {
			this.fieldType = FIELD_TYPE_DATE_SPLIT;
		}
		// The array is stored as given, so later changes by the caller show through getStates.
		this.states = states;
	}

	public String[] getStates() {
		return states;
	}

	public void setStates(String[] states) {
		this.states = states;
	}

	public int getAcroFieldType() {
		return acroFieldType;
	}

	public void setAcroFieldType(int acroFieldType) {
		this.acroFieldType = acroFieldType;
	}

	public String getFieldgroup() {
		return fieldgroup;
	}

	public void setFieldgroup(String fieldgroup) {
		this.fieldgroup = fieldgroup;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public int getFieldTypeAsInt() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public PdfTemplateField() {

	}

	@Override
	public String toString() {
		return "PdfTemplateField [fieldName=" + fieldName + ", fieldType=" + fieldType + ", acroFieldType="
				+ acroFieldType + ", fieldgroup=" + fieldgroup + ", states=" + Arrays.toString(states) + "]";
	}

	public boolean isAvailableInTemplateDefinition() {
		return this.isAvailableInTemplateDefinition;
	}

	public void setAvailableInTemplateDefinition(boolean isAvailableInTemplateDefinition) {
		this.isAvailableInTemplateDefinition = isAvailableInTemplateDefinition;
	}

	public void setAvailableInTemplateDefinitionAsTrue() {
		this.isAvailableInTemplateDefinition = true;

	}
}
