/*
 * Parses an XML string into Patient objects and publishes them to BaseActivity.entityList. A
 * top-level reports section is published separately to BaseActivity.itemList. The template
 * attribute of each top-level item picks the shape: template2 items hold nested visit items that
 * become MedicalRecord objects, and other items carry data, reports and list sections parsed
 * straight onto the Patient. Field elements become Article objects and their selectitem children
 * become ProcessSection objects, nested one level deeper outside template2. The objects under
 * construction live in static fields shared by all calls, so calls to parseItems must not overlap.
 */
package com.lordator.app.util;

import com.lordator.casehistory.BaseActivity;
import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.Attachment;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.model.TaskRecord;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlItemParser {
	
	/**
	 * Static working slots for the objects being built; each list is recreated when its section
	 * starts, and single objects are replaced on every loop pass.
	 */
	static List<Patient> patients;
	static Patient patient;
	static List<MedicalRecord> records;
	static MedicalRecord record;
	static List<Article> articles;
	static Article article;
	static List<TaskRecord> tasks;
	static TaskRecord task;
	static List<Attachment> attachments;
	static Attachment attachment;
	static List<String> optionTitles;
	static String optionTitle;
	static List<ProcessSection> options;
	static ProcessSection option;
	static List<Article> optionArticles;
	static Article optionArticle;
	
	// 用于处理嵌套的第一层
	static List<ProcessSection> nestedOptions;
	/**
	 * Paired with nestedOptions; together with deepArticles and deepArticle they build the second
	 * option layer under a step field.
	 */
	static ProcessSection nestedOption;
	static List<Article> deepArticles;
	static Article deepArticle;
	
	static List<ProcessSection> deepOptions;
	static ProcessSection deepOption;
	static List<Article> deepestArticles;
	static Article deepestArticle;
	
	/**
	 * Holds the top-level reports list; after parsing, BaseActivity.itemList refers to this same
	 * list object.
	 */
	static List<TaskRecord> reports;
	static TaskRecord report;

	/**
	 * Returns true on success and false when JDOM reports a parse or read error. Other runtime
	 * exceptions are not caught and reach the caller, such as a missing template attribute or a
	 * data item without a field child.
	 */
	public static boolean parseItems(String xml) {
		// Cleared in place, so anyone holding this list sees it empty. On success the field is
		// then pointed at a new list; on a parse error it stays cleared. The field must already be
		// non-null here.
		BaseActivity.entityList.clear();
		Boolean result = true;
		StringReader sr = new StringReader(xml);
		InputSource is = new InputSource(sr);
		SAXBuilder sb = new SAXBuilder();
		// 不加载外部实体
		sb.setEntityResolver(new EntityResolver() {
			// Each external entity resolves to empty input, so references in a DOCTYPE read as
			// empty content instead of being fetched.
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = null;
		try {
			// Reads the whole document into memory; malformed XML throws JDOMException and jumps
			// to the handler before any list is built.
			doc = sb.build(is);
			Element rootElement = doc.getRootElement();
			
			//读取子节点信息
			List<Element> childList = rootElement.getChildren("item");
			// The reports section is optional; when it is absent, BaseActivity.itemList keeps
			// whatever it held before.
			Element reportList = rootElement.getChild("reports");
			if(reportList!=null){
				List<Element> reportItems = reportList.getChildren("item");
				reports = new ArrayList<TaskRecord>();
				for (Iterator<Element> iterator = reportItems.iterator(); iterator.hasNext();) {
					report = new TaskRecord();
					Element reportsSubNode = (Element) iterator.next();
					// Attributes map onto TaskRecord setters by fixed pairing: title to startDate,
					// unit to endDate, report_type to createdBy, modelid to updatedBy, x to
					// createdAt, y to updatedAt. An absent attribute yields null.
					report.setStartDate(reportsSubNode.getAttributeValue("title"));
					report.setEndDate(reportsSubNode.getAttributeValue("unit"));
					report.setCreatedBy(reportsSubNode.getAttributeValue("report_type"));
					report.setUpdatedBy(reportsSubNode.getAttributeValue("modelid"));
					report.setCreatedAt(reportsSubNode.getAttributeValue("x"));
					report.setUpdatedAt(reportsSubNode.getAttributeValue("y"));
					reports.add(report);
					report = null;
				}
				// Replaces the list rather than merging, so reports from an earlier parse are
				// dropped.
				BaseActivity.itemList = reports;
			}
			// One Patient per direct item child of the root, in document order; this new list is
			// published only after every item has been parsed.
			patients = new ArrayList<Patient>();
			for (Iterator<Element> iterator = childList.iterator(); iterator.hasNext();) {
				patient = new Patient();
				Element childNodeElement = (Element) iterator.next();
				// 开始取值
				patient.setName(childNodeElement.getAttributeValue("id"));
				// Attributes map onto Patient setters by fixed pairing, for example id to name and
				// title to gender; an absent attribute sets null.
				patient.setGender(childNodeElement.getAttributeValue("title"));
				patient.setBirthday(childNodeElement.getAttributeValue("image"));
				patient.setIdCard(childNodeElement.getAttributeValue("defaultimage"));
				patient.setRemark(childNodeElement.getAttributeValue("APIUrl"));
				patient.setNation(childNodeElement.getAttributeValue("template"));
				patient.setPhone(childNodeElement.getAttributeValue("pagetype"));
				patient.setAddress(childNodeElement.getAttributeValue("x"));
				patient.setEmail(childNodeElement.getAttributeValue("y"));
				// template2 selects the visit layout, and any other value selects the flat layout.
				// A missing template attribute gives null here, and the equals call throws an
				// uncaught NullPointerException.
				if (childNodeElement.getAttributeValue("template").equals("template2")) {
					// Only direct item children count as visits; items deeper down are read inside
					// each visit's own sections.
					List<Element> x = childNodeElement.getChildren("item");
					// Recreated for each template2 patient, so patients never share a visit list.
					records = new ArrayList<MedicalRecord>();
					for (Iterator<Element> iterator2 = x.iterator(); iterator2
							.hasNext();) {
						record = new MedicalRecord();
						Element visitNode = (Element) iterator2.next();
						record.setName(visitNode.getAttributeValue("id"));
						record.setGender(visitNode.getAttributeValue("title"));
						record.setBirthday(visitNode.getAttributeValue("image"));
						record.setIdCard(visitNode.getAttributeValue("defaultimage"));
						record.setPhone(visitNode.getAttributeValue("pagetype"));
						record.setAddress(visitNode.getAttributeValue("x"));
						record.setEmail(visitNode.getAttributeValue("y"));
						record.setRemark(visitNode.getAttributeValue("APIUrl"));
						record.setNation(visitNode.getAttributeValue("template"));
						// A visit's data section is optional; without one, the record's diagnoses
						// are left unset.
						Element visitDataNode = visitNode.getChild("data");
						if(visitDataNode!=null){
							List<Element> visitDataItems = visitDataNode.getChildren("item");
							articles = new ArrayList<Article>();
							for (Iterator<Element> iterator3 = visitDataItems
									.iterator(); iterator3.hasNext();) {
								article = new Article();
								Element visitDataSubNode = (Element) iterator3
										.next();
								// Each data item is expected to contain a field child; if it has
								// none, getChild returns null and the next setter call throws.
								Element visitDataFieldNode = visitDataSubNode
										.getChild("field");
								article.setTitle(visitDataFieldNode
										.getAttributeValue("id"));
								article.setSubtitle(visitDataFieldNode
										.getAttributeValue("title"));
								article.setImage(visitDataFieldNode
										.getAttributeValue("type"));
								article.setUrl(visitDataFieldNode
										.getAttributeValue("hidden"));
								article.setIcon(visitDataFieldNode
										.getAttributeValue("unit"));
								article.setType(visitDataFieldNode
										.getAttributeValue("required"));
								article.setSort(visitDataFieldNode
										.getAttributeValue("ControlMax"));
								article.setCategory(visitDataFieldNode
										.getAttributeValue("ControlMin"));
								article.setAuthor(visitDataFieldNode
										.getAttributeValue("reasonablemin"));
								article.setSource(visitDataFieldNode
										.getAttributeValue("reasonablemax"));
								article.setSummary(visitDataFieldNode
										.getAttributeValue("iscolumn"));
								
								
								// The field's selectitem children become ProcessSection options.
								// On this path, parentid is not read and options nest only one
								// level.
								List<Element> selectListElement = visitDataFieldNode.getChildren("selectitem");
								
								// Both lists are recreated for each field, so options from one
								// article never carry over to the next.
								optionTitles = new ArrayList<String>();
								options = new ArrayList<ProcessSection>();
								for (Iterator<Element> iterator4 = selectListElement.iterator(); iterator4.hasNext();) {
									Element visitSelectItemNode = (Element) iterator4.next();
									optionTitle = visitSelectItemNode.getAttributeValue("title");
									
									optionTitles.add(optionTitle);
									option = new ProcessSection();
									option.setName(visitSelectItemNode.getAttributeValue("id"));
									option.setType(visitSelectItemNode.getAttributeValue("title"));
									option.setStatus(visitSelectItemNode.getAttributeValue("value"));
									// An option's own data section holds field items that become
									// its steps; an option without one keeps its steps unset.
									Element optionNode = visitSelectItemNode.getChild("data");
									if (optionNode != null) {
										List<Element> optionNodeElements = optionNode.getChildren("item");
										optionArticles = new ArrayList<Article>();
										for (Iterator iterator5 = optionNodeElements.iterator(); iterator5.hasNext();) {
											optionArticle = new Article();
											// Only the field child of each item is read, and only
											// its id, title, type, unit and required attributes.
											Element fieldElement = ((Element)iterator5.next()).getChild("field");
											optionArticle.setTitle(fieldElement.getAttributeValue("id"));
											optionArticle.setSubtitle(fieldElement.getAttributeValue("title"));
											optionArticle.setImage(fieldElement.getAttributeValue("type"));
											optionArticle.setIcon(fieldElement.getAttributeValue("unit"));
											optionArticle.setType(fieldElement.getAttributeValue("required"));
											optionArticles.add(optionArticle);
											optionArticle = null;
										}
										option.setSteps(optionArticles);
										// Nulling the static slot leaves untouched the list
										// already handed to setSteps.
										optionArticles = null;
									}
									options.add(option);
									option = null;
								}
								// Set even when the field has no selectitem children, so the
								// article then holds an empty option list rather than null.
								article.setParagraphs(options);
								articles.add(article);
								article = null;
							}
							// Shares the list object held in the static articles field, which is
							// replaced when the next data section begins.
							record.setDiagnoses(articles);
						}
						// A visit's reports section becomes its tests, using the same attribute
						// pairing as the top-level reports.
						Element reportNode = visitNode.getChild("reports");
						if(reportNode!=null){
							List<Element> reportNodeElements = reportNode.getChildren("item");
							tasks = new ArrayList<TaskRecord>();
							for (Iterator<Element> iterator4 = reportNodeElements
									.iterator(); iterator4.hasNext();) {
								task = new TaskRecord();
								Element reportNodeSubElement = (Element) iterator4
										.next();
								task.setStartDate(reportNodeSubElement
										.getAttributeValue("title"));
								task.setEndDate(reportNodeSubElement
										.getAttributeValue("unit"));
								task.setCreatedBy(reportNodeSubElement
										.getAttributeValue("report_type"));
								task.setUpdatedBy(reportNodeSubElement
										.getAttributeValue("modelid"));
								task.setCreatedAt(reportNodeSubElement
										.getAttributeValue("x"));
								task.setUpdatedAt(reportNodeSubElement
										.getAttributeValue("y"));
								
								tasks.add(task);
								
							}
							record.setTests(tasks);
						}
						
						// The list section becomes attachments. For example, an item with
						// title="scan", x="a" and y="b" yields fileName scan, filePath a and
						// fileType b.
						Element medicalRecordListNode = visitNode
								.getChild("list");
						if(medicalRecordListNode!=null){
							List<Element> attachmentNodeElements = medicalRecordListNode.getChildren("item");
							attachments = new ArrayList<Attachment>();
							for (Iterator<Element> iterator4 = attachmentNodeElements
									.iterator(); iterator4.hasNext();) {
								attachment = new Attachment();
								Element attachmentNodeSubElements = (Element) iterator4
										.next();
								attachment.setFileName(attachmentNodeSubElements
										.getAttributeValue("title"));
								attachment.setFilePath(attachmentNodeSubElements
										.getAttributeValue("x"));
								attachment.setFileType(attachmentNodeSubElements
										.getAttributeValue("y"));
								attachment.setFileSize(attachmentNodeSubElements
										.getAttributeValue("unit"));
								attachment.setUploadTime(attachmentNodeSubElements
										.getAttributeValue("report_type"));
								attachment.setUploader(attachmentNodeSubElements
										.getAttributeValue("modelid"));
								attachments.add(attachment);
							}
							record.setImages(attachments);
						}
						records.add(record);
						record=null;
					} 
						
					// Assigned even when the patient has no visit items, which gives an empty
					// visit list.
					patient.setVisits(records);
				} else {
					// Flat layout: the data section becomes prescriptions, built like visit
					// diagnoses but with one more level of option nesting.
					Element dataNode = childNodeElement.getChild("data");
					if(dataNode!=null){
						List<Element> dataItems = dataNode.getChildren("item");
						articles = new ArrayList<Article>();
						for (Iterator<Element> iterator3 = dataItems
								.iterator(); iterator3.hasNext();) {
							article = new Article();
							Element visitDataSubNode = (Element) iterator3
									.next();
							Element visitDataFieldNode = visitDataSubNode
									.getChild("field");
							article.setTitle(visitDataFieldNode
									.getAttributeValue("id"));
							article.setSubtitle(visitDataFieldNode
									.getAttributeValue("title"));
							article.setImage(visitDataFieldNode
									.getAttributeValue("type"));
							article.setUrl(visitDataFieldNode
									.getAttributeValue("hidden"));
							article.setIcon(visitDataFieldNode
									.getAttributeValue("unit"));
							article.setType(visitDataFieldNode
									.getAttributeValue("required"));
							article.setSort(visitDataFieldNode
									.getAttributeValue("ControlMax"));
							article.setCategory(visitDataFieldNode
									.getAttributeValue("ControlMin"));
							article.setAuthor(visitDataFieldNode
									.getAttributeValue("reasonablemin"));
							article.setSource(visitDataFieldNode
									.getAttributeValue("reasonablemax"));
							article.setSummary(visitDataFieldNode
									.getAttributeValue("iscolumn"));
							
							
							List<Element> selectListElement = visitDataFieldNode.getChildren("selectitem");
							
							optionTitles = new ArrayList<String>();
							options = new ArrayList<ProcessSection>();
							for (Iterator<Element> iterator4 = selectListElement.iterator(); iterator4.hasNext();) {
								Element visitSelectItemNode = (Element) iterator4.next();
								optionTitle = visitSelectItemNode.getAttributeValue("title");
								
								optionTitles.add(optionTitle);
								option = new ProcessSection();
								option.setName(visitSelectItemNode.getAttributeValue("id"));
								option.setType(visitSelectItemNode.getAttributeValue("title"));
								option.setStatus(visitSelectItemNode.getAttributeValue("value"));
								// Options on this path also carry parentid as their level, which
								// the template2 path never reads.
								option.setLevel(visitSelectItemNode.getAttributeValue("parentid"));
								Element optionNode = visitSelectItemNode.getChild("data");
								if (optionNode != null) {
									List<Element> optionNodeElements = optionNode.getChildren("item");
									optionArticles = new ArrayList<Article>();
									for (Iterator iterator5 = optionNodeElements.iterator(); iterator5.hasNext();) {
										optionArticle = new Article();
										Element fieldElement = ((Element) iterator5.next()).getChild("field");
										optionArticle.setTitle(fieldElement.getAttributeValue("id"));
										optionArticle.setSubtitle(fieldElement.getAttributeValue("title"));
										optionArticle.setImage(fieldElement.getAttributeValue("type"));
										optionArticle.setIcon(fieldElement.getAttributeValue("unit"));
										optionArticle.setType(fieldElement.getAttributeValue("required"));
										// A step field may hold its own selectitem children, which
										// form a second option layer under that step.
										List<Element> nestedSelectItemNodeElements = fieldElement.getChildren("selectitem");
										// JDOM's getChildren returns an empty list rather than
										// null, so this block runs for every step, and a step
										// without selectitems gets an empty paragraph list.
										if (nestedSelectItemNodeElements != null) {
											nestedOptions = new ArrayList<ProcessSection>();
											
											for (Iterator<Element> iterator4n = nestedSelectItemNodeElements.iterator(); iterator4n.hasNext();) {
												Element nestedSelectItemNodeElement = (Element) iterator4n.next();
												
												nestedOption = new ProcessSection();
												nestedOption.setName(nestedSelectItemNodeElement.getAttributeValue("id"));
												nestedOption.setType(nestedSelectItemNodeElement.getAttributeValue("title"));
												nestedOption.setStatus(nestedSelectItemNodeElement.getAttributeValue("value"));
												nestedOption.setLevel(nestedSelectItemNodeElement.getAttributeValue("parentid"));
												
												// A second-layer option may have a data section
												// whose field items become its steps. Nesting stops
												// there: any selectitem inside those fields is
												// ignored.
												Element nestedOptionNode = nestedSelectItemNodeElement.getChild("data");
												if (nestedOptionNode != null) {
													List<Element> nestedOptionNodeElements = nestedOptionNode.getChildren("item");
													deepArticles = new ArrayList<Article>();
													for (Iterator iterator5n = nestedOptionNodeElements.iterator(); iterator5n.hasNext();) {
														deepArticle = new Article();
														Element nestedFieldElement = ((Element) iterator5n.next()).getChild("field");
														deepArticle.setTitle(nestedFieldElement.getAttributeValue("id"));
														deepArticle.setSubtitle(nestedFieldElement.getAttributeValue("title"));
														deepArticle.setImage(nestedFieldElement.getAttributeValue("type"));
														deepArticle.setIcon(nestedFieldElement.getAttributeValue("unit"));
														deepArticle.setType(nestedFieldElement.getAttributeValue("required"));
														deepArticles.add(deepArticle);
														deepArticle = null;
													}
													nestedOption.setSteps(deepArticles);
													deepArticles = null;
												}
												nestedOptions.add(nestedOption);
												nestedOption = null;
											}
											
											// Attached to the step article before the step is
											// added to its option's step list.
											optionArticle.setParagraphs(nestedOptions);
											nestedOptions = null;
										}
										optionArticles.add(optionArticle);
										optionArticle = null;
									}
									option.setSteps(optionArticles);
									optionArticles = null;
								}
								options.add(option);
								option = null;
							}
							article.setParagraphs(options);
							articles.add(article);
							article = null;
						}
						// Prescriptions are set only when a data section exists; otherwise the
						// field is left unset.
						patient.setPrescriptions(articles);
					}
					// The reports pairing here matches the visit level, but the result is attached
					// to the patient as tests.
					Element reportNode = childNodeElement.getChild("reports");
					if(reportNode!=null){
						List<Element> reportNodeElements = reportNode.getChildren("item");
						tasks = new ArrayList<TaskRecord>();
						for (Iterator<Element> iterator4 = reportNodeElements
								.iterator(); iterator4.hasNext();) {
							task = new TaskRecord();
							Element reportNodeSubElement = (Element) iterator4
									.next();
							task.setStartDate(reportNodeSubElement
									.getAttributeValue("title"));
							task.setEndDate(reportNodeSubElement
									.getAttributeValue("unit"));
							task.setCreatedBy(reportNodeSubElement
									.getAttributeValue("report_type"));
							task.setUpdatedBy(reportNodeSubElement
									.getAttributeValue("modelid"));
							task.setCreatedAt(reportNodeSubElement
									.getAttributeValue("x"));
							task.setUpdatedAt(reportNodeSubElement
									.getAttributeValue("y"));
							
							tasks.add(task);
						}
						patient.setTests(tasks);
					}
					// Attachment mapping here is identical to the visit-level list section.
					Element listNode = childNodeElement.getChild("list");
					if(listNode!=null){
						List<Element> listNodeElements = listNode.getChildren("item");
						attachments = new ArrayList<Attachment>();
						for (Iterator<Element> iterator4 = listNodeElements
								.iterator(); iterator4.hasNext();) {
							attachment = new Attachment();
							Element attachmentNodeSubElements = (Element) iterator4
									.next();
							attachment.setFileName(attachmentNodeSubElements
									.getAttributeValue("title"));
							attachment.setFilePath(attachmentNodeSubElements
									.getAttributeValue("x"));
							attachment.setFileType(attachmentNodeSubElements
									.getAttributeValue("y"));
							attachment.setFileSize(attachmentNodeSubElements
									.getAttributeValue("unit"));
							attachment.setUploadTime(attachmentNodeSubElements
									.getAttributeValue("report_type"));
							attachment.setUploader(attachmentNodeSubElements
									.getAttributeValue("modelid"));
							attachments.add(attachment);
						}
						patient.setImages(attachments);
					}
				}
				// Added whichever layout branch ran, so the patient count equals the number of
				// top-level items.
				patients.add(patient);
			}
			// Reached only after every item has parsed; a runtime exception in the loop leaves
			// entityList as the cleared list and itemList possibly already replaced.
			BaseActivity.entityList = patients;
		} catch (JDOMException e) {
			// Only build throws these checked exceptions, so a false result means entityList was
			// cleared and no other list was touched.
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	private static void handleElement(Element element){
	}

}
