/*
 * Loads localized interface strings from the language.xml asset once, when Instance() first builds
 * the singleton, and serves them by Android string resource id. Each direct child of the root
 * whose name matches one of nine element names, ignoring case, sets one field, and a repeated name
 * keeps the later value. getValue falls back to Application.getStringFromResource when the XML
 * value is absent or blank, so a parse that fails silently in the catch still leaves that fallback
 * in place.
 */
package com.cyrinix.finddifference.resource;

import com.cyrinix.finddifference.main.R;
import com.cyrinix.finddifference.util.Application;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class International {
	private static final String LANGUAGE_FILE = "language.xml";
	private static final String NODE_WANT_EXIT = "wantExit";
	private static final String NODE_EXIT = "exit";
	private static final String NODE_CANCEL ="cancel";
	private static final String NODE_OK = "ok";
	private static final String NODE_USEDTIME = "usedTime";
	private static final String NODE_SUCCESS = "success";
	private static final String NODE_FAILED = "failed";
	private static final String NODE_LEAVE_NUM = "leavenum";
	private static final String NODE_CURRENT_LEVEL = "currentlevel";
	
	private static International __international = null;
	
	/**
	 * Initialized to "" rather than null, and getNodeValue never returns null, so the trim() check
	 * in getValue always has a string to work on.
	 */
	private String __usedTime="";
	private String __wantExit="";
	private String __exit="";
	private String __ok="";
	private String __cancel ="";
	private String __success = "";
	private String __failed = "";
	private String __leaveNum = "";
	private String __currentLevel = "";
	
	private International() {
		loadFromFile();
	}
	
	public static International Instance() {
		if(__international == null) {
			__international = new International();
		}
		return __international;
	}
	private void loadFromFile() {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = Application
					.LoadAssetFile(LANGUAGE_FILE);
			Document doc = dombuilder.parse(is);
			is.close();
			Element root = doc.getDocumentElement();
			NodeList configs = root.getChildNodes();
			if(configs != null) {
				for (int i = 0; i < configs.getLength(); i++) {
					Node config = configs.item(i);
					if(config.getNodeName().equalsIgnoreCase(NODE_USEDTIME)) {
						__usedTime = getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_WANT_EXIT)) {
						__wantExit = getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_EXIT)) {
						__exit = getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_OK)) {
						__ok = getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_CANCEL)) {
						__cancel = getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_SUCCESS)) {
						__success= getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_FAILED)) {
						__failed= getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_LEAVE_NUM)) {
						__leaveNum= getNodeValue(config);
					}
					if(config.getNodeName().equalsIgnoreCase(NODE_CURRENT_LEVEL)) {
						__currentLevel= getNodeValue(config);
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Maps ids to fields. Note that R.string.quit reads the exit element, sure_quit reads wantExit
	 * and time reads usedTime. An id outside the switch keeps "" and so always takes the fallback.
	 */
	public String getValue(int res) {
		String sValue = "";
		switch (res) {
		case R.string.time:
			sValue = __usedTime;
			break;
		case R.string.quit:
			sValue = __exit;
			break;
		case R.string.sure_quit:
			sValue = __wantExit;
			break;
		case R.string.button_ok:
			sValue = __ok;
			break;
		case R.string.button_cancel:
			sValue = __cancel;
			break;
		case R.string.msg_success:
			sValue = __success;
			break;
			
		case R.string.msg_failed:
			sValue = __failed;
			break;
		case R.string.msg_leavenum:
			sValue = __leaveNum;
			break;
		case R.string.current_level:
			sValue = __currentLevel;
			break;
		default:
			break;
		}
		// Blank values count as missing. For example, <ok>   </ok> leaves __ok as "", so button_ok
		// is served from the app's own string resource.
		if(sValue.trim().equals("")) {
			sValue = Application.getStringFromResource(res);
		}
		return sValue;
	}
	
	/**
	 * Same rule as GameResource.getNodeValue: it returns the first non-blank child value
	 * untrimmed, or "" when there is none.
	 */
	private String getNodeValue(Node node) {
		Node value = node.getFirstChild();
		while(value !=null) {
			String sValue = value.getNodeValue();
			if(sValue.trim().equals(""))
				value = value.getNextSibling();
			else 
				return sValue;
		}
		return "";
	}
}
