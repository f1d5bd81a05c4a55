package com.lordator.app.util;

import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.Visit;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the given Visit, image list and field options. The records decide which
 * field's text becomes the exam date.
 */
public class CheckItemXmlHandler extends DefaultHandler{
	public Visit result;
	public List<String> images;
	private String currentTag;
	private String text;
    Option currentField = null;
    List<Option> fields = new ArrayList<Option>();
	private List<TaskRecord> records;
	
	public CheckItemXmlHandler(Visit result, List<String> imgs, List<TaskRecord> records) {
		this.result = result;
		this.images = imgs;
		this.records = records;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// text holds only this chunk, and a value the parser splits arrives over several calls.
		text = new String(ch, start, length);	
		
		if(currentTag != null && currentTag.equals("img")) {
			// With no image list supplied, image text goes into the Visit's image paths instead.
			if(images != null) {
				images.add(text);
			}else {
				result.getImagePaths().add(text);
			}
		}else if(currentField != null){
			// A chunk that is exactly one newline is skipped; other whitespace is not.
			if(!"\n".equals(text)){
				if("检查日期".equals(currentTag)){
					result.setExamDate(text);
					// Cleared so that only the first chunk after the matching field sets the
					// exam date.
					currentTag = "";
				}
				
				// The parser may split a value, e.g. at an entity such as &amp;, so the chunks are
				// joined.
				String before = currentField.getDescription();
				currentField.setDescription(before == null ? text : before + text);
				
			}
		}
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Without a Visit no element sets currentTag or currentField, so characters() records
		// nothing either.
		if(result != null) {
			// The "id" attribute goes to itemId and "date" to createDate.
			if (localName.equals("item")) {
				result.setItemId(attributes.getValue("id"));
				String id = attributes.getValue("result");
				String m = attributes.getValue("score");
				String d = attributes.getValue("date");
				String n = attributes.getValue("nextDate");
				result.setResult(id);
				result.setScore(m);
				result.setCreateDate(d);
				result.setNextDate(n);
			}else if(localName.equalsIgnoreCase("field")){
				currentField = new Option();
			
				currentField.setLabel(attributes.getValue("id"));
				currentField.setCode(attributes.getValue("title"));
				
				String unit = attributes.getValue("unit");
				currentField.setSortNo(unit);
				
				// a field whose id matches a record's first "|" part carries the check date
				if(records != null && records.size() != 0){
					TaskRecord record = null;
					for (int i = 0; i < records.size(); i++) {
						record = records.get(i);
						if (record != null && record.getCreatedAt() != null) {
							String id = record.getCreatedAt().split("\\|")[0];
							if (id != null
									&& id.equalsIgnoreCase(currentField.getLabel())) {
								currentTag = "检查日期";
								break;
							}
						}
					}
				}				
				// Every field is collected, whether it matched a record or not.
				fields.add(currentField);
			} else if(localName.equalsIgnoreCase("img")) {
				currentTag = localName;
			}
		} else if(localName.equalsIgnoreCase("img")) {
			// parseStrings passes no Visit, only the image list
			currentTag = localName;
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("field")) {
			currentField = null;
		} else if(localName.equalsIgnoreCase("img")) {
			currentTag = null;
		}
	}
}
