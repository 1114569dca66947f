/*
 * Opens a PDF at construction time and indexes its AcroForm fields. Each field is wrapped in a
 * PdfTemplateField that is kept both in a list and in a name-keyed map, with the raw names in a
 * third list. The constructor calls loadfile, so the getters are populated once an instance
 * exists.
 */
package com.torbetro.templatechecker.utils;

import com.torbetro.templatechecker.model.PdfTemplateField;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfUtils {

	private PdfReader pdfReader = null;
	private AcroFields acroFields = null;
	private List<String> acroFieldNames = new ArrayList<String>();
	private Map<String, PdfTemplateField> templateFieldsMap = new HashMap<>();

	public Map<String, PdfTemplateField> getTemplateFieldsMap() {
		return templateFieldsMap;
	}

	public void setTemplateFieldsMap(Map<String, PdfTemplateField> templateFieldsMap) {
		this.templateFieldsMap = templateFieldsMap;
	}

	private List<PdfTemplateField> templateFields = new ArrayList<>();

	public List<String> getAcroFieldNames() {
		return acroFieldNames;
	}

	public void setAcroFieldNames(List<String> acroFieldNames) {
		this.acroFieldNames = acroFieldNames;
	}

	public PdfReader getPdfReader() {
		return pdfReader;
	}

	public void setPdfReader(PdfReader pdfReader) {
		this.pdfReader = pdfReader;
	}

	public AcroFields getAcroFields() {
		return acroFields;
	}

	public void setAcroFields(AcroFields acroFields) {
		this.acroFields = acroFields;
	}

	public PdfUtils(String filePath) throws Exception {
		loadfile(filePath);
	}

	/**
	 * Each call appends to the existing collections without clearing them. Loading a second file
	 * adds its names to the list and replaces the map entries whose names repeat.
	 */
	public void loadfile(String filepath) throws Exception {

		pdfReader = new PdfReader(filepath);
		acroFields = pdfReader.getAcroFields();
		Map<String, AcroFields.Item> fieldsMap = acroFields.getAllFields();

		for (String key : fieldsMap.keySet()) {
			acroFieldNames.add(key);

			String[] states = acroFields.getAppearanceStates(key);
			// The group is passed as an empty string. The order of all three collections follows
			// the key order of getAllFields.
			PdfTemplateField pdfTemplateField = new PdfTemplateField(key, acroFields.getFieldType(key), "", states);
			templateFields.add(pdfTemplateField);
			templateFieldsMap.put(key, pdfTemplateField);
		}

	}

	public List<PdfTemplateField> getTemplateFields() {
		return templateFields;
	}

}
