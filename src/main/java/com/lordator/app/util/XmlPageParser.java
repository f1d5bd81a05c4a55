/*
 * Turns an XML string into a tree of model objects and publishes it on BaseActivity's static
 * entityList and itemList. parseXml clears entityList, builds the document with external entities
 * blanked, maps root-level reports to itemList, and then makes one Patient per root item. A
 * template2 item's child items become MedicalRecord visits, each carrying data fields, reports and
 * list attachments; other items carry those three blocks directly. Data fields nest options that
 * hold fields that hold options, down to a fixed depth, and each kind reuses one
 * attribute-to-setter mapping. All working state sits in static fields, so calls must not overlap.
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
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlPageParser {
	/**
	 * Each nesting depth has its own list and current object, so an inner loop never overwrites
	 * the object an outer loop is still filling. Because they are static, they are shared by every
	 * call of parseXml.
	 */
	static List<Patient> pageList;
	static Patient currentPage;	
	static List<MedicalRecord> templatePageList;
	static MedicalRecord currentTemplatePage;	
	static List<Article> fieldList;
	static Article currentField;	
	static List<TaskRecord> reportList;
	static TaskRecord currentReport;	
	static List<Attachment> chartList;
	static Attachment currentChart;	
		
	//2级
	static List<String> optionTitleList;
	static String currentOptionTitle;
	static List<ProcessSection> optionList;
	static ProcessSection currentOption;	
	static List<Article> optionFieldList;
	static Article currentOptionField;
	
	
	//3级
	static List<ProcessSection> nestedOptionList;
	static ProcessSection currentNestedOption;	
	static List<Article> deepFieldList;
	static Article currentDeepField;
	
	//4级
	static List<ProcessSection> deepOptionList;
	static ProcessSection currentDeepOption;	
	static List<Article> deepestFieldList;
	static Article currentDeepestField;

	/**
	 * Root-level reports go to BaseActivity.itemList rather than into any Patient.
	 */
	static List<TaskRecord> topReportList;
	static TaskRecord topReport;	
	
	/**
	 * Returns true once the string has been parsed and published, and false when building the
	 * document throws JDOMException or IOException. Other runtime errors are not caught and reach
	 * the caller: for example, a NullPointerException from a root item without a template
	 * attribute, or from a data item without a field child.
	 */
	public static boolean parseXml(String XMLStr) {
		Boolean flag = true;
		// Cleared before parsing so that a failure leaves it empty rather than stale. If it is the
		// list stored by the previous call, a caller still holding that result sees it emptied.
		BaseActivity.entityList.clear();
	  	StringReader read = new StringReader(XMLStr);  
	 	InputSource source = new InputSource(read);  
	 	SAXBuilder sb = new SAXBuilder();    
	 	// 不加载外部实体
	 	sb.setEntityResolver(new EntityResolver() {
	 		@Override
	 		public InputSource resolveEntity(String publicId, String systemId) {
	 			return new InputSource(new StringReader(""));
	 		}
	 	});
	 try {  
	     // Only children of the root named item are taken as top-level entries; the root element's
	     // own name is not checked.
	     Document doc = sb.build(source); 
	     Element root = doc.getRootElement();   
	     List<Element> childList = root.getChildren("item");	
	     
	   	   //根节点下的reports子项	
	 		Element reports = root.getChild("reports");  
	 		// This block is optional; when it is absent, BaseActivity.itemList keeps whatever an
	 		// earlier call left there.
	 		if(reports!=null)
	 		{
	 			List<Element> reportChildList = reports.getChildren("item");
	 			topReportList = new ArrayList<>();			
	             for(Element reportChild: reportChildList)
	             {	
	             	topReport = new TaskRecord();
	                 // Report mapping, shared by all three report blocks: title to setStartDate,
	                 // unit to setEndDate, report_type to setCreatedBy, modelid to setUpdatedBy, x
	                 // to setCreatedAt, y to setUpdatedAt, ymin to setTitle, and ymax to
	                 // setDescription. A missing attribute is stored as null.
	                 topReport.setStartDate(reportChild.getAttributeValue("title"));
	                 topReport.setEndDate(reportChild.getAttributeValue("unit"));
	                 topReport.setCreatedBy(reportChild.getAttributeValue("report_type"));
	                 topReport.setUpdatedBy(reportChild.getAttributeValue("modelid"));
	                 topReport.setCreatedAt(reportChild.getAttributeValue("x"));
	                 topReport.setUpdatedAt(reportChild.getAttributeValue("y"));
	                 topReport.setTitle(reportChild.getAttributeValue("ymin"));   //YMin=""
	                 topReport.setDescription(reportChild.getAttributeValue("ymax")); //YMax=""         
	 				  topReportList.add(topReport);    
	 				  // The list keeps the reference; nulling only clears the shared static slot
	 				  // before the next iteration.
	 				  topReport = null;
	             }   
	             // Published before any item is parsed, so itemList is already replaced even if a
	             // later item throws.
	             BaseActivity.itemList = topReportList;
	 		}
	 		
	 		
	 		
	       //遍历第1级item
	       pageList = new ArrayList<>();      
	       // Each top-level item becomes one Patient, appended in document order.
	       for(Element child: childList)
	       {	
	       	currentPage = new Patient();
	          // Patient mapping: id to setName, title to setGender, image to setBirthday,
	          // defaultimage to setIdCard, pagetype to setPhone, x to setAddress, y to setEmail,
	          // template to setNation, and APIUrl to setRemark.
	          currentPage.setName(child.getAttributeValue("id"));
	          currentPage.setGender(child.getAttributeValue("title"));
	          currentPage.setBirthday(child.getAttributeValue("image"));                        
	          currentPage.setIdCard(child.getAttributeValue("defaultimage")); //defaultimage	                   
	          currentPage.setPhone(child.getAttributeValue("pagetype"));
	          currentPage.setAddress(child.getAttributeValue("x"));
	       	  currentPage.setEmail(child.getAttributeValue("y"));
	       	  currentPage.setNation(child.getAttributeValue("template"));                        
	          currentPage.setRemark(child.getAttributeValue("APIUrl"));	                        	                                   
	                   
	     //2级template2内容：    
	           if(child.getAttributeValue("template").equals("template2"))	           
	           {
	          // The template attribute chooses the layout. With template2, the item's own item
	          // children are visits, each carrying its own data, reports and list; any other value
	          // reads data, reports and list straight off the Patient. A missing template
	          // attribute makes the template2 test throw NullPointerException.
	          List<Element> childList2 = child.getChildren("item"); //template2
				templatePageList = new ArrayList<>();//visits 
	            for(Element child2: childList2)
	            {
	            	currentTemplatePage = new MedicalRecord();
	           	// Visits use the Patient mapping attribute for attribute, so a visit's id is also
	           	// stored through setName.
	           	currentTemplatePage.setName(child2.getAttributeValue("id"));
	           	currentTemplatePage.setGender(child2.getAttributeValue("title"));
	           	currentTemplatePage.setBirthday(child2.getAttributeValue("image"));                        
	                   	currentTemplatePage.setIdCard(child2.getAttributeValue("defaultimage")); //defaultimag	                   
	                	currentTemplatePage.setPhone(child2.getAttributeValue("pagetype"));
	                	currentTemplatePage.setAddress(child2.getAttributeValue("x"));
	                	currentTemplatePage.setEmail(child2.getAttributeValue("y"));
	                	currentTemplatePage.setRemark(child2.getAttributeValue("APIUrl"));
	                	currentTemplatePage.setNation(child2.getAttributeValue("template"));   
	               	
	                //3级：field或reports或list 
		           Element medicals = child2.getChild("data");	      
		           // A visit without a data block gets no setDiagnoses call.
		           if(medicals!=null)
		           {
	               List<Element> childList3 = medicals.getChildren("item"); //data内容
	               fieldList = new ArrayList<>();
	               for(Element child3: childList3)
	               {
	            	   currentField = new Article();
	            	   // Every data item must contain a field child; without one, getChild returns
	            	   // null and the next line throws.
	            	   Element field = child3.getChild("field");
	            	   // Field mapping: id to setTitle, title to setSubtitle, type to setImage,
	            	   // hidden to setUrl, unit to setIcon, required to setType, ControlMax to
	            	   // setSort, ControlMin to setCategory, reasonablemin to setAuthor,
	            	   // reasonablemax to setSource, and iscolumn to setSummary.
	            	   currentField.setTitle(field.getAttributeValue("id")); 	
	            	   currentField.setSubtitle(field.getAttributeValue("title"));         
	            	   currentField.setImage(field.getAttributeValue("type"));
	            	   currentField.setUrl(field.getAttributeValue("hidden"));
	            	   currentField.setIcon(field.getAttributeValue("unit"));        
	                   currentField.setType(field.getAttributeValue("required"));
	                   currentField.setSort(field.getAttributeValue("ControlMax"));        
	                   currentField.setCategory(field.getAttributeValue("ControlMin"));
	                   currentField.setAuthor(field.getAttributeValue("reasonablemin"));        
	                   currentField.setSource(field.getAttributeValue("reasonablemax"));
	                   currentField.setSummary(field.getAttributeValue("iscolumn"));
	            	   
			 	//4级：列表选项
						   List<Element> selectitemChildList = field.getChildren("selectitem");
						   // Each selectitem under the field becomes a ProcessSection. A field
						   // with none still gets an empty list through setParagraphs, since
						   // getChildren yields an empty list when nothing matches.
						   optionTitleList = new ArrayList<>();//2级列表
						   optionList = new ArrayList<>();					
						   for(Element selectitemChild: selectitemChildList)
						   {
							   currentOptionTitle = selectitemChild.getAttributeValue("title");
							   optionTitleList.add(currentOptionTitle);     //selectitem标识的列表标题	  
							   
							   currentOption = new ProcessSection();
						 	   // Option mapping, used at every depth: id to setName, title to
						 	   // setType, value to setStatus, and parentid to setLevel.
						 	   currentOption.setName(selectitemChild.getAttributeValue("id"));
						 	   currentOption.setType(selectitemChild.getAttributeValue("title"));
						 	   currentOption.setStatus(selectitemChild.getAttributeValue("value"));	
						 	   currentOption.setLevel(selectitemChild.getAttributeValue("parentid"));
		                                
		                      // An option's own data block holds fields that belong to that choice
		                      // and is stored with setSteps; an option without data gets no
		                      // setSteps call. For example, field f1 whose selectitem s1 has data
		                      // with field f2 yields Article f1 with paragraphs [s1], and s1 has
		                      // steps [Article f2].
		                      Element item = selectitemChild.getChild("data");
		                      if(item!=null)
		                      {
		                         List<Element> childItemList = item.getChildren("item"); //data内容
		                         optionFieldList = new ArrayList<>();
		                         for(Element childItem: childItemList)
		                         {
		                        currentOptionField = new Article();
		                        // The same field-child rule applies. Only id, title, type, unit
		                        // and required are copied at this depth, so hidden, the Control
		                        // and reasonable bounds, and iscolumn of nested fields are not
		                        // kept.
		                        Element fieldOption = childItem.getChild("field");	             
		              	   currentOptionField.setTitle(fieldOption.getAttributeValue("id"));
		              	   currentOptionField.setSubtitle(fieldOption.getAttributeValue("title"));          
		              	   currentOptionField.setImage(fieldOption.getAttributeValue("type"));               	  
		              	   currentOptionField.setIcon(fieldOption.getAttributeValue("unit"));        
		                          currentOptionField.setType(fieldOption.getAttributeValue("required"));               	                         
		                  
										//5级：列表选项
							   List<Element> selectitemChildList2 = fieldOption.getChildren("selectitem");
						       // getChildren never gives null here, so this branch runs for every
						       // nested field and attaches a possibly empty option list.
						       if(selectitemChildList2 != null) {
						    	   nestedOptionList = new ArrayList<>();
								   for(Element selectitemChild2: selectitemChildList2)
								   {
									   currentNestedOption = new ProcessSection();
									   currentNestedOption.setName(selectitemChild2.getAttributeValue("id"));
									   currentNestedOption.setType(selectitemChild2.getAttributeValue("title"));
									   currentNestedOption.setStatus(selectitemChild2.getAttributeValue("value"));	
									   currentNestedOption.setLevel(selectitemChild2.getAttributeValue("parentid"));
	                      
							           // The recursion is written out by hand: this data block
							           // repeats the field-then-selectitem pattern one level
							           // deeper. It uses its own static list and current object,
							           // so currentOption and currentOptionField stay intact.
							           Element item2 = selectitemChild2.getChild("data");
							           if(item2!=null)
							           {
							              List<Element> childItemList2 = item2.getChildren("item"); //data内容
							              deepFieldList = new ArrayList<>();
							              for(Element childItem2: childItemList2)
							              {
							             currentDeepField = new Article();
							             Element fieldOption2 = childItem2.getChild("field");	             
							   		   currentDeepField.setTitle(fieldOption2.getAttributeValue("id"));
							   		   currentDeepField.setSubtitle(fieldOption2.getAttributeValue("title"));          
							   		   currentDeepField.setImage(fieldOption2.getAttributeValue("type"));               	  
							   		   currentDeepField.setIcon(fieldOption2.getAttributeValue("unit"));        
							               currentDeepField.setType(fieldOption2.getAttributeValue("required"));		                    
							           
											//6级：列表选项
							        List<Element> zselectitemChildList2 = fieldOption2.getChildren("selectitem");
							        // This is the deepest option level handled. The innermost
							        // fields below read no selectitem children, so any options
							        // nested further are ignored.
							        if(zselectitemChildList2 != null) {
							            deepOptionList = new ArrayList<>();
							            for(Element zselectitemChild2: zselectitemChildList2)
							            {
							         	     currentDeepOption = new ProcessSection();
							         	     currentDeepOption.setName(zselectitemChild2.getAttributeValue("id"));
							         	     currentDeepOption.setType(zselectitemChild2.getAttributeValue("title"));
							         	     currentDeepOption.setStatus(zselectitemChild2.getAttributeValue("value"));	
							         	     currentDeepOption.setLevel(zselectitemChild2.getAttributeValue("parentid"));
					         	                      
						               Element zitem2 = zselectitemChild2.getChild("data");
						               if(zitem2!=null)
						               {
						                  List<Element> zchildItemList2 = zitem2.getChildren("item"); //data内容
						                  deepestFieldList = new ArrayList<>();
						                  for(Element zchildItem2: zchildItemList2)
						                  {
						                 currentDeepestField = new Article();
						                 // Innermost fields copy the same five attributes and
						                 // nothing else.
						                 Element zfieldOption2 = zchildItem2.getChild("field");	             
						       		   currentDeepestField.setTitle(zfieldOption2.getAttributeValue("id"));
						       		   currentDeepestField.setSubtitle(zfieldOption2.getAttributeValue("title"));          
						       		   currentDeepestField.setImage(zfieldOption2.getAttributeValue("type"));               	  
						       		   currentDeepestField.setIcon(zfieldOption2.getAttributeValue("unit"));        
						                   currentDeepestField.setType(zfieldOption2.getAttributeValue("required"));	
						                  
						                   deepestFieldList.add(currentDeepestField); 
						           	        currentDeepestField = null;
						                  }
						                  // Attached only after the loop, so the option receives
						                  // the complete list; the slot is then nulled so the next
						                  // sibling starts a new list.
						                  currentDeepOption.setSteps(deepestFieldList);
						                  deepestFieldList = null;
						               }
							         	    
							        	    deepOptionList.add(currentDeepOption); 
							        	    currentDeepOption = null;
							            }
							            // currentDeepField is still the field being built here; it
							            // is nulled only after it is added below.
							            currentDeepField.setParagraphs(deepOptionList);
							            deepOptionList = null;
							        }
					             	                       
							              	  deepFieldList.add(currentDeepField); 
							              	  currentDeepField = null;
							              }
							              // Each parent gets its child list only after the inner
							              // loop finishes, and the list slot is then cleared for
							              // the next sibling.
							              currentNestedOption.setSteps(deepFieldList);
							              deepFieldList = null;
							           }
								           
								           nestedOptionList.add(currentNestedOption); 
								           currentNestedOption = null;
							           }
							           currentOptionField.setParagraphs(nestedOptionList);
							           nestedOptionList = null;
							       }
						                     
		                             optionFieldList.add(currentOptionField); 
		                             currentOptionField = null;
		                         }
		                         // The option receives its fields only after all of them are
		                         // built.
		                         currentOption.setSteps(optionFieldList);
		                         optionFieldList = null;
		                      }	 		     	    
						   
							   optionList.add(currentOption);  
							   currentOption = null;
						   }
						   // optionList is not nulled; it is replaced when the next field starts.
						   currentField.setParagraphs(optionList);						   
		            	   		
		            	   fieldList.add(currentField); 
		            	   currentField = null;
	               } 
	               // A visit's data fields are stored as its diagnoses.
	               currentTemplatePage.setDiagnoses(fieldList);
	               
		           }
		           
		         //3级：Reports
				Element reportChildren = child2.getChild("reports");  
		 		// Visit-level reports use the report mapping and are stored on the MedicalRecord
		 		// through setTests.
		 		if(reportChildren!=null)
		 		{
		 			List<Element> reportChildList2 = reportChildren.getChildren("item");
		 			reportList = new ArrayList<>();			
		             for(Element reportChild2: reportChildList2)
		             {	
		            	currentReport = new TaskRecord();
		                currentReport.setStartDate(reportChild2.getAttributeValue("title"));
		                currentReport.setEndDate(reportChild2.getAttributeValue("unit"));
		                currentReport.setCreatedBy(reportChild2.getAttributeValue("report_type"));
		                currentReport.setUpdatedBy(reportChild2.getAttributeValue("modelid"));
		                currentReport.setCreatedAt(reportChild2.getAttributeValue("x"));
		                currentReport.setUpdatedAt(reportChild2.getAttributeValue("y"));
		                currentReport.setTitle(reportChild2.getAttributeValue("ymin"));   //YMin=""
		                currentReport.setDescription(reportChild2.getAttributeValue("ymax")); //YMax=""      
		                
		                reportList.add(currentReport); 
		             }
		             currentTemplatePage.setTests(reportList);
			 	           
		 		}
		         //3级：Images
		       Element medicals2 = child2.getChild("list");
	           // The list block holds attachments: title to setFileName, x to setFilePath, y to
	           // setFileType, unit to setFileSize, report_type to setUploadTime, modelid to
	           // setUploader, ymin to setRemark, and ymax to setChecksum.
	           if(medicals2!=null)
	           {
	        	   List<Element> childList4 = medicals2.getChildren("item"); //data内容
	  			chartList = new ArrayList<>();			
	             for(Element child4: childList4)
	             {	
	            	currentChart = new Attachment();
	                currentChart.setFileName(child4.getAttributeValue("title"));
	                currentChart.setFilePath(child4.getAttributeValue("x"));
	                currentChart.setFileType(child4.getAttributeValue("y"));
	                currentChart.setFileSize(child4.getAttributeValue("unit"));
	                currentChart.setUploadTime(child4.getAttributeValue("report_type"));
	                currentChart.setUploader(child4.getAttributeValue("modelid"));
	                currentChart.setRemark(child4.getAttributeValue("ymin"));   //YMin=""
	                currentChart.setChecksum(child4.getAttributeValue("ymax")); //YMax="" 
	                
	                chartList.add(currentChart); 
	             }
	             currentTemplatePage.setImages(chartList);
	           }
	         
		                        	                   
		                	// Visits keep document order and are added only after their data,
		                	// reports and list have been read.
		                	templatePageList.add(currentTemplatePage);		                	 
		                	currentTemplatePage = null;		                	
		            }	    
		           // A template2 Patient gets only visits; its own data, reports and list
		           // children, if any, are not read.
		           currentPage.setVisits(templatePageList);
		      

	           } else {
	           // In the non-template2 layout, the Patient's data fields, nested the same way as a
	           // visit's, become its prescriptions.
	           Element prescriptions = child.getChild("data");
	           if(prescriptions!=null)
	           {	              
	               List<Element> childList2 = prescriptions.getChildren("item"); //data内容
	               fieldList = new ArrayList<>();
	               for(Element child2: childList2)
	               {
	            	   currentField = new Article();
	            	   Element field = child2.getChild("field");
	            	   currentField.setTitle(field.getAttributeValue("id")); 	
	            	   currentField.setSubtitle(field.getAttributeValue("title"));         
	            	   currentField.setImage(field.getAttributeValue("type"));
	            	   currentField.setUrl(field.getAttributeValue("hidden"));
	            	   currentField.setIcon(field.getAttributeValue("unit"));        
	                   currentField.setType(field.getAttributeValue("required"));
	                   currentField.setSort(field.getAttributeValue("ControlMax"));        
	                   currentField.setCategory(field.getAttributeValue("ControlMin"));
	                   currentField.setAuthor(field.getAttributeValue("reasonablemin"));        
	                   currentField.setSource(field.getAttributeValue("reasonablemax"));
	                   currentField.setSummary(field.getAttributeValue("iscolumn"));
	            	   
			 	//3级：列表选项
						   List<Element> selectitemChildList = field.getChildren("selectitem");
						   optionTitleList = new ArrayList<>();//2级列表
						   optionList = new ArrayList<>();					
						   for(Element selectitemChild: selectitemChildList)
						   {
							   currentOptionTitle = selectitemChild.getAttributeValue("title");
							   optionTitleList.add(currentOptionTitle);     //selectitem标识的列表标题	  
							   
							   currentOption = new ProcessSection();
						 	   currentOption.setName(selectitemChild.getAttributeValue("id"));
						 	   currentOption.setType(selectitemChild.getAttributeValue("title"));
						 	   currentOption.setStatus(selectitemChild.getAttributeValue("value"));	
						 	   currentOption.setLevel(selectitemChild.getAttributeValue("parentid"));
		                                
		                      Element item = selectitemChild.getChild("data");
		                      if(item!=null)
		                      {
		                         List<Element> childItemList = item.getChildren("item"); //data内容
		                         optionFieldList = new ArrayList<>();
		                         for(Element childItem: childItemList)
		                         {
		                        currentOptionField = new Article();
		                        Element fieldOption = childItem.getChild("field");	             
		              	   currentOptionField.setTitle(fieldOption.getAttributeValue("id"));
		              	   currentOptionField.setSubtitle(fieldOption.getAttributeValue("title"));          
		              	   currentOptionField.setImage(fieldOption.getAttributeValue("type"));
		              	   // Unlike the matching step for visits, hidden is copied here through
		              	   // setUrl.
		              	   currentOptionField.setUrl(fieldOption.getAttributeValue("hidden"));	    	  
		              	   currentOptionField.setIcon(fieldOption.getAttributeValue("unit"));        
		                          currentOptionField.setType(fieldOption.getAttributeValue("required"));               	                         
		                  
										//4级：列表选项
							   List<Element> selectitemChildList2 = fieldOption.getChildren("selectitem");
						       // There is no visit layer in this branch, so the level numbers in
						       // the comments run one lower, but the nesting stops at the same
						       // depth: the innermost fields read no selectitem.
						       if(selectitemChildList2 != null) {
						    	   nestedOptionList = new ArrayList<>();
								   for(Element selectitemChild2: selectitemChildList2)
								   {
									   currentNestedOption = new ProcessSection();
									   currentNestedOption.setName(selectitemChild2.getAttributeValue("id"));
									   currentNestedOption.setType(selectitemChild2.getAttributeValue("title"));
									   currentNestedOption.setStatus(selectitemChild2.getAttributeValue("value"));	
									   currentNestedOption.setLevel(selectitemChild2.getAttributeValue("parentid"));
	                      
							           Element item2 = selectitemChild2.getChild("data");
							           if(item2!=null)
							           {
							              List<Element> childItemList2 = item2.getChildren("item"); //data内容
							              deepFieldList = new ArrayList<>();
							              for(Element childItem2: childItemList2)
							              {
							             currentDeepField = new Article();
							             Element fieldOption2 = childItem2.getChild("field");	             
							   		   currentDeepField.setTitle(fieldOption2.getAttributeValue("id"));
							   		   currentDeepField.setSubtitle(fieldOption2.getAttributeValue("title"));          
							   		   currentDeepField.setImage(fieldOption2.getAttributeValue("type"));               	  
							   		   currentDeepField.setIcon(fieldOption2.getAttributeValue("unit"));        
							               currentDeepField.setType(fieldOption2.getAttributeValue("required"));		                    
							           
											//5级：列表选项
							        List<Element> zselectitemChildList2 = fieldOption2.getChildren("selectitem");
							        // This is the last option level here as well; options under
							        // the innermost fields are not read.
							        if(zselectitemChildList2 != null) {
							            deepOptionList = new ArrayList<>();
							            for(Element zselectitemChild2: zselectitemChildList2)
							            {
							         	     currentDeepOption = new ProcessSection();
							         	     currentDeepOption.setName(zselectitemChild2.getAttributeValue("id"));
							         	     currentDeepOption.setType(zselectitemChild2.getAttributeValue("title"));
							         	     currentDeepOption.setStatus(zselectitemChild2.getAttributeValue("value"));	
							         	     currentDeepOption.setLevel(zselectitemChild2.getAttributeValue("parentid"));
					         	                      
						               Element zitem2 = zselectitemChild2.getChild("data");
						               if(zitem2!=null)
						               {
						                  List<Element> zchildItemList2 = zitem2.getChildren("item"); //data内容
						                  deepestFieldList = new ArrayList<>();
						                  for(Element zchildItem2: zchildItemList2)
						                  {
						                 currentDeepestField = new Article();
						                 Element zfieldOption2 = zchildItem2.getChild("field");	             
						       		   currentDeepestField.setTitle(zfieldOption2.getAttributeValue("id"));
						       		   currentDeepestField.setSubtitle(zfieldOption2.getAttributeValue("title"));          
						       		   currentDeepestField.setImage(zfieldOption2.getAttributeValue("type"));               	  
						       		   currentDeepestField.setIcon(zfieldOption2.getAttributeValue("unit"));        
						                   currentDeepestField.setType(zfieldOption2.getAttributeValue("required"));	
						                  
						                   deepestFieldList.add(currentDeepestField); 
						           	        currentDeepestField = null;
						                  }
						                  currentDeepOption.setSteps(deepestFieldList);
						                  deepestFieldList = null;
						               }
							         	    
							        	    deepOptionList.add(currentDeepOption); 
							        	    currentDeepOption = null;
							            }
							            currentDeepField.setParagraphs(deepOptionList);
							            deepOptionList = null;
							        }
					             	                       
							              	  deepFieldList.add(currentDeepField); 
							              	  currentDeepField = null;
							              }
							              currentNestedOption.setSteps(deepFieldList);
							              deepFieldList = null;
							           }
								           
								           nestedOptionList.add(currentNestedOption); 
								           currentNestedOption = null;
							           }
							           currentOptionField.setParagraphs(nestedOptionList);
							           nestedOptionList = null;
							       }
						                     
		                             optionFieldList.add(currentOptionField); 
		                             currentOptionField = null;
		                         }
		                         currentOption.setSteps(optionFieldList);
		                         optionFieldList = null;
		                      }	 		     	    
						   
							   optionList.add(currentOption);  
							   currentOption = null;
						   }
						   currentField.setParagraphs(optionList);						   
		            	   		
		            	   fieldList.add(currentField); 
		            	   currentField = null;
	               } 
	               // Set only when a data block exists; otherwise setPrescriptions is never called
	               // for this Patient.
	               currentPage.setPrescriptions(fieldList);
	           }
	           
	         //2级：Reports
			Element reportChildren2 = child.getChild("reports");  
	 		// Patient-level reports are read only in the non-template2 layout and use the shared
	 		// report mapping.
	 		if(reportChildren2!=null)
	 		{
	 			List<Element> reportChildList2 = reportChildren2.getChildren("item");
	 			reportList = new ArrayList<>();			
	             for(Element reportChild2: reportChildList2)
	             {	
	            	currentReport = new TaskRecord();
	                currentReport.setStartDate(reportChild2.getAttributeValue("title"));
	                currentReport.setEndDate(reportChild2.getAttributeValue("unit"));
	                currentReport.setCreatedBy(reportChild2.getAttributeValue("report_type"));
	                currentReport.setUpdatedBy(reportChild2.getAttributeValue("modelid"));
	                currentReport.setCreatedAt(reportChild2.getAttributeValue("x"));
	                currentReport.setUpdatedAt(reportChild2.getAttributeValue("y"));
	                currentReport.setTitle(reportChild2.getAttributeValue("ymin"));   //YMin=""
	                currentReport.setDescription(reportChild2.getAttributeValue("ymax")); //YMax=""      
	                
	                reportList.add(currentReport); 
	             }
	             currentPage.setTests(reportList);
		 	           
	 		}
	        //2级：Images
	      Element medicals2 = child.getChild("list");
          // Patient-level attachments use the same mapping as the visit list block.
          if(medicals2!=null)
          {
       	   List<Element> childList4 = medicals2.getChildren("item"); //data内容
 			chartList = new ArrayList<>();			
            for(Element child4: childList4)
            {	
           	currentChart = new Attachment();
               currentChart.setFileName(child4.getAttributeValue("title"));
               currentChart.setFilePath(child4.getAttributeValue("x"));
               currentChart.setFileType(child4.getAttributeValue("y"));
               currentChart.setFileSize(child4.getAttributeValue("unit"));
               currentChart.setUploadTime(child4.getAttributeValue("report_type"));
               currentChart.setUploader(child4.getAttributeValue("modelid"));
               currentChart.setRemark(child4.getAttributeValue("ymin"));   //YMin=""
               currentChart.setChecksum(child4.getAttributeValue("ymax")); //YMax="" 
               
               chartList.add(currentChart); 
            }
            currentPage.setImages(chartList);
          }
          
           }
         
	                        	                   
	              // Added after all its blocks are filled; currentPage is not nulled but is
	              // replaced at the next item.
	              pageList.add(currentPage);	                	 
	       } 
	       
	       // Published only after every item has been parsed; if anything earlier throws,
	       // entityList remains the list cleared at the start.
	       BaseActivity.entityList = pageList;
	     } catch (JDOMException e) { 
	         // Both caught exceptions can only come from build, so on false nothing has changed
	         // except the clear at the start; the trace is printed and the call returns false.
	         flag = false;
	 		e.printStackTrace();  
	     }catch (IOException e) {
	         flag = false;
	 		e.printStackTrace();  
	     }
	      return flag;	 
	}
}
