/*
 * Loads game content once, when instance() first builds the singleton, by DOM-parsing the
 * images.xml asset. The config element fills the scalar settings, and each pairs element under
 * resource yields one list of bitmaps and one list of difference rectangles. These are appended to
 * the public outer lists. Any exception while parsing is swallowed, which leaves whatever was read
 * up to that point, and zero or null for the rest. The getters only return the stored values.
 */
package com.cyrinix.finddifference.resource;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.cyrinix.finddifference.util.Application;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameResource {
	/**
	 * An entry is added only when a pair yields at least one bitmap, and __differences only when
	 * it yields at least one rectangle. The two outer lists therefore share indexes only while
	 * every pair yields both.
	 */
	public ArrayList<ArrayList<Bitmap>> __images = new ArrayList<ArrayList<Bitmap>>();
	/**
	 * Per-pair scratch lists that loadConfigs replaces before each pairs element and loadImages
	 * appends into.
	 */
	private ArrayList<Bitmap> __tempBitmap = null;
	public ArrayList<ArrayList<Rect>> __differences = new ArrayList<ArrayList<Rect>>();
	private ArrayList<Rect> __temp = null;
	private int __xCount;
	private int __yCount;
	private int __firstTime;
	private int __imageNum;
	private int __addNum;
	private int __reduceTime;
	private int __helpNum;
	private String __publishId;
	private String __adURL;
	private static GameResource __resource = null;
	private GameResource() {
		loadConfigs();
	}

	/**
	 * Creates the instance lazily, so the asset is read on the first call and never again.
	 */
	public static GameResource instance() {
		if (__resource == null) {
			__resource = new GameResource();
		}
		return __resource;
	}

	private void loadConfigs() {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = Application
					.LoadAssetFile(Constants.IMAGE_RESOURCE);
			Document doc = dombuilder.parse(is);
			is.close();
			Element root = doc.getDocumentElement();
			System.out.println("root + "+root.getTagName());
			NodeList nodes = root.getChildNodes();
			if (nodes != null) {
				// Every child is tested against both config and resource because the checks are
				// separate ifs. Whitespace text nodes have the name "#text" and match neither.
				for (int j = 0; j < nodes.getLength(); j++) {
					Node node = nodes.item(j);
					if (node.getNodeName().equalsIgnoreCase(Constants.NODE_CONFIG)) {
						NodeList configs = node.getChildNodes();
						if(configs != null) {
							for (int i = 0; i < configs.getLength(); i++) {
								Node config = configs.item(i);
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_PUBLISHID)) {
									__publishId = getNodeValue(config);
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_AD_URL)) {
									__adURL = getNodeValue(config);
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_TOTAL_TIME)) {
									// getNodeValue does not trim its result, so text such as " 60
									// " makes parseInt throw NumberFormatException, and the outer
									// catch then ends all further loading.
									__firstTime = Integer.parseInt(getNodeValue(config));
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_REDUCE_TIME)) {
									__reduceTime = Integer.parseInt(getNodeValue(config));
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_IMAGE_NUM)) {
									__imageNum = Integer.parseInt(getNodeValue(config));
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_ADD_NUM)) {
									__addNum = Integer.parseInt(getNodeValue(config));
								}
								if(config.getNodeName().equalsIgnoreCase(Constants.NODE_HELP_NUM)) {
									__helpNum = Integer.parseInt(getNodeValue(config));
								}
							}
						}
					} 
					if (node.getNodeName().equalsIgnoreCase(Constants.NODE_RESOURCE)) {
						System.out.println("Resource node");
						NodeList resources = node.getChildNodes();
						if(resources != null) {
							System.out.println("resources:"+resources.getLength());
							for(int i=0;i< resources.getLength();i++) {
								Node resource = resources.item(i);
								System.out.println("---------:" + resource.getNodeName());
								if(resource.getNodeName().equalsIgnoreCase(Constants.NODE_PAIRS)) {
									// Fresh lists are needed here because loadImages appends into
									// the fields rather than returning its results.
									__tempBitmap = new ArrayList<Bitmap>();
									__temp = new ArrayList<Rect>();
									loadImages(resource);
									// Empty lists are dropped so that a pair with no readable
									// content adds nothing.
									if(__temp.size() > 0) {
										__differences.add(__temp);
									}
									if(__tempBitmap.size() > 0) {
										__images.add(__tempBitmap);
									}
									System.out.println("add __tempBitmap:"+__temp.size());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the member1 and member2 attribute values as asset names. A missing attribute makes
	 * getNamedItem return null, and the exception that follows aborts loading. A null bitmap is
	 * skipped, so a list can hold 0, 1 or 2 bitmaps.
	 */
	private void loadImages(Node imageRoot) {
		NamedNodeMap namedNodeMap = imageRoot.getAttributes();
		Bitmap bitmap = Application.loadAssetImage(namedNodeMap.getNamedItem(Constants.ATTRIBUTES_PAIRS_MEMBER1).getNodeValue());
		if(bitmap != null) {
			__tempBitmap.add(bitmap);
		}
		bitmap = Application.loadAssetImage(namedNodeMap.getNamedItem(Constants.ATTRIBUTES_PAIRS_MEMBER2).getNodeValue());
		if(bitmap != null) {
			__tempBitmap.add(bitmap);
		}
		NodeList nodeList = imageRoot.getChildNodes();
		if(nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node differences = nodeList.item(i);
				if(differences.getNodeName().equalsIgnoreCase(Constants.NODE_DIFFERENCES)) {
					NodeList differenceNodes = differences.getChildNodes();
					if(differenceNodes != null) {
						// Rectangles from every differences element of one pair go into the same
						// list, in document order.
						for(int j = 0;j<differenceNodes.getLength();j++) {
							Node difference = differenceNodes.item(j);
							if(difference.getNodeName().equalsIgnoreCase(Constants.NODE_DIFFERENCE)) {
								NamedNodeMap child = difference.getAttributes();
								Rect rect = new Rect();
								rect.left = Integer.parseInt(child.getNamedItem(Constants.ATTRIBUTES_DIFFERENCE_LEFT).getNodeValue());
								// Example: left="40" width="20" top="100" height="30" gives
								// Rect(left 40, top 100, right 60, bottom 130).
								rect.right =rect.left+ Integer.parseInt(child.getNamedItem(Constants.ATTRIBUTES_DIFFERENCE_WIDTH).getNodeValue());
								rect.top = Integer.parseInt(child.getNamedItem(Constants.ATTRIBUTES_DIFFERENCE_TOP).getNodeValue());
								rect.bottom = rect.top + Integer.parseInt(child.getNamedItem(Constants.ATTRIBUTES_DIFFERENCE_HEIGHT).getNodeValue());
								__temp.add(rect);
								System.out.println(rect.left+","+rect.right+","+rect.top+","+rect.bottom);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first child value that is not blank, so whitespace text around the real text is
	 * skipped. The value comes back untrimmed, and "" is returned when no such child exists.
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


	public int imageCount() {
		return __images.size();
	}

	/**
	 * The index must be in 0..imageCount()-1, otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<Bitmap> getBitmapArray(int index) {
		return __images.get(index);
	}
	

	public String getPublishId() {
		return __publishId;
	}

	public int getXCount() {
		return __xCount;
	}

	public int getYCount() {
		return __yCount;
	}

	public int getFirstTime() {
		return __firstTime;
	}
	
	public int getReduceTime() {
		return __reduceTime;
	}
	public String getAdUrl() {
		return __adURL;
	}
	
	public int getImagesNum() {
		return __imageNum;
	}

	public int getHelpNum() {
		return __helpNum;
	}
	
	public int getAddNum() {
		return __addNum;
	}
}
