/*
 * Loads product definitions from an XML asset into a map keyed by each product element's productId
 * attribute. It then serves them either as raw DOM elements or as ProductData objects built from
 * the element's attributes. init must run first: every other method reads only the map it fills,
 * so before it runs, lookups return null and list methods return empty lists. updataProductData
 * writes ProductData fields back onto the cached element, so later reads see the new values, but
 * the asset file itself is never written.
 */
package com.drateno.android.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.kit.YLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Yodo1ProductFactory {
	public final static String FILE_NAME = "drateno_payinfo.xml";
	public static final String ELEMENT_ROOT_NAME = "product";
	
	public final static String ELEMENT_PRODUCT_ID = "productId";
	public final static String ELEMENT_PRODUCT_NAME = "productName";
	public final static String ELEMENT_PRODUCT_DESC = "productDesc";
	public final static String ELEMENT_PRODUCT_PRICE = "productPrice";
	public final static String ELEMENT_PRODUCT_COIN = "coin";
	public final static String ELEMENT_PRODUCT_CURRENCY = "currency";
	public final static String ELEMENT_PRODUCT_REPEATED = "isRepeated";
	public final static String ELEMENT_PRODUCT_FID = "fid";

	/**
	 * Keyed by productId; each value is the live DOM element, so attribute edits made through it
	 * show up in every later read.
	 */
	private final Map<String, Element> _elements = new HashMap<String, Element>();
	private static Yodo1ProductFactory instance;

	private Yodo1ProductFactory() {
	}

	/**
	 * Lazily creates the single shared instance on first call, so every caller works on the same
	 * map.
	 */
	public static Yodo1ProductFactory getInstance() {
		if (instance == null) {
			instance = new Yodo1ProductFactory();
		}
		return instance;
	}

	/**
	 * Reads the asset, turns off external entity resolution where the parser supports it, and
	 * caches every product element found at any depth under the root. The stream is closed even
	 * when parsing throws. A second call adds to the existing map rather than clearing it.
	 */
	public void init(final Context context) throws Exception {

		InputStream is = context.getAssets().open(FILE_NAME);

		if (is == null) {
			YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在" + FILE_NAME + ", 并确保格式正确");
			throw new Exception();
		}

		final DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// Keep external entities from being resolved
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final Document doc;
		try {
			doc = builder.parse(is);
		} finally {
			is.close();
		}
		final Element root = doc.getDocumentElement();

		final NodeList childNodes = root.getElementsByTagName(ELEMENT_ROOT_NAME);

		for (int i = 0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				final Element element = (Element) childNodes.item(i);
				final String pID = element.getAttribute(ELEMENT_PRODUCT_ID);
				// A later element with the same productId replaces an earlier one, so the map
				// holds one element per id.
				_elements.put(pID, element);
			}
		}

		YLog.e("Yodo1Payment, 解析商品列表成功,共:" + _elements.size());
	}

	/**
	 * Returns the cached elements in HashMap iteration order, not file order; the list is new, but
	 * the elements are the shared live objects.
	 */
	public List<Element> getAllProduct() {
		List<Element> products = new ArrayList<Element>();
		Set<Entry<String, Element>> set = _elements.entrySet();
		for (Iterator<Entry<String, Element>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Element> entry = it.next();
			products.add(entry.getValue());
		}
		return products;
	}

	/**
	 * Builds a fresh ProductData for each cached element, in map order. A blank coin or price
	 * stays 0; a value that fails to parse is logged with its productId and rethrown as
	 * IllegalArgumentException, which ends the whole call. For example, productPrice "4.99" with
	 * an empty coin gives price 4.99 and coin 0.
	 */
	public List<ProductData> getProducts() {
		final List<ProductData> products = new ArrayList<ProductData>();

		final Collection<Element> elements = _elements.values();
		for (Element element : elements) {
			final String pId = element.getAttribute(ELEMENT_PRODUCT_ID);
			final String pName = element.getAttribute(ELEMENT_PRODUCT_NAME);
			final String pDecs = element.getAttribute(ELEMENT_PRODUCT_DESC);
			final String pPrice = element.getAttribute(ELEMENT_PRODUCT_PRICE);
			final String repeat = element.getAttribute(ELEMENT_PRODUCT_REPEATED);
			final String currency = element.getAttribute(ELEMENT_PRODUCT_CURRENCY);
			final String coin = element.getAttribute(ELEMENT_PRODUCT_COIN);

			int _coin = 0;
			double _pPrice = 0;
			try {
				if (!TextUtils.isEmpty(coin)) {
					_coin = Integer.parseInt(coin);
				}
				if (!TextUtils.isEmpty(pPrice)) {
					_pPrice = Double.parseDouble(pPrice);
				}
			}catch (Exception e) {
				YLog.e("Yodo1ProductFactory，计费点错误:"+"productId:" + pId,e);
				throw new IllegalArgumentException("NumberType Error.");
			}

			ProductData data = new ProductData(pId);
			data.setProductName(pName);
			data.setProductPrice(_pPrice);
			data.setProductDesc(pDecs);
			data.setCoin(_coin);
			data.setCurrency(currency);

			// "true" maps to the Consumables value and "false" to NonConsumables. Any other
			// non-blank text is read as an integer, and a NumberFormatException from it is thrown
			// here, outside the try above. Blank text leaves isRepeated unset.
			if (!TextUtils.isEmpty(repeat)) {
				if (repeat.equals("true")) {
					data.setIsRepeated(SkuType.Consumables.val());
				} else if (repeat.equals("false")) {
					data.setIsRepeated(SkuType.NonConsumables.val());
				}else {
					data.setIsRepeated(Integer.parseInt(repeat));
				}
			}
			products.add(data);
		}
		return products;
	}

	public Element getProductElement(final String pId) {
		return _elements.get(pId);
	}

	/**
	 * Applies the same conversion rules as getProducts to a single id, and returns null when that
	 * id was never loaded.
	 */
	public ProductData getProductData(final String pId) {
		if (_elements.get(pId) == null) {
			return null;
		}
		final Element element = _elements.get(pId);
		final String pName = element.getAttribute(ELEMENT_PRODUCT_NAME);
		final String pDecs = element.getAttribute(ELEMENT_PRODUCT_DESC);
		final String pPrice = element.getAttribute(ELEMENT_PRODUCT_PRICE);
		final String repeat = element.getAttribute(ELEMENT_PRODUCT_REPEATED);
		final String currency = element.getAttribute(ELEMENT_PRODUCT_CURRENCY);
		final String coin = element.getAttribute(ELEMENT_PRODUCT_COIN);
		
		int _coin = 0;
		double _pPrice = 0;
		try {
			if (!TextUtils.isEmpty(pPrice)) {
				_pPrice = Double.parseDouble(pPrice);
			}
			if (!TextUtils.isEmpty(coin)) {
				_coin = Integer.parseInt(coin);
			}
		}catch (Exception e) {
			YLog.e("Yodo1ProductFactory，计费点错误:"+"productId:" + pId,e);
			throw new IllegalArgumentException("NumberType Error.");
		}

		ProductData data = new ProductData(pId);
		data.setProductName(pName);
		data.setProductPrice(_pPrice);
		data.setProductDesc(pDecs);
		data.setCoin(_coin);
		data.setCurrency(currency);
		if (!TextUtils.isEmpty(repeat)) {
			if (repeat.equals("true")) {
				data.setIsRepeated(SkuType.Consumables.val());
			} else if (repeat.equals("false")) {
				data.setIsRepeated(SkuType.NonConsumables.val());
			}else {
				data.setIsRepeated(Integer.parseInt(repeat));
			}
		}
		return data;
	}

	/**
	 * Copies the ProductData fields onto the cached element as strings; an unknown id is logged
	 * and ignored. Numbers go through String.valueOf, so a price of 5.0 is written as "5.0", which
	 * Double.parseDouble reads back unchanged.
	 */
	public void updataProductData(final ProductData data) {
		final String pId = data.getProductId();
		if (_elements.get(pId) == null) {
			YLog.e("Yodo1Payment, 错误, 查询到该商品信息不存在");
			return;
		}
		final String pName = data.getProductName();
		final String pDesc = data.getProductDesc();
		final String pPrice = String.valueOf(data.getProductPrice());
		final String pRepeat = String.valueOf(data.isRepeated());
		final String pCurrency = data.getCurrency();
		final String pCoin = String.valueOf(data.getCoin());
		final String pFid = data.getChannelFid();
		final String channelCode = Yodo1Builder.getInstance().getChannelCode();

		final Element mElement = getProductElement(pId);
		mElement.setAttribute(ELEMENT_PRODUCT_NAME, pName);
		mElement.setAttribute(ELEMENT_PRODUCT_DESC, pDesc);
		mElement.setAttribute(ELEMENT_PRODUCT_PRICE, pPrice);
		mElement.setAttribute(ELEMENT_PRODUCT_REPEATED, pRepeat);
		mElement.setAttribute(ELEMENT_PRODUCT_CURRENCY, pCurrency);
		mElement.setAttribute(ELEMENT_PRODUCT_COIN, pCoin);
		// The channel code is appended to the fid attribute name; for example, channel code "abc"
		// writes "fidabc", so each channel keeps its own value on the same element.
		mElement.setAttribute(ELEMENT_PRODUCT_FID + channelCode, pFid);

		// Stores the same object that is already in the map; the attribute edits above have
		// already taken effect on it.
		_elements.put(pId, mElement);
	}
}
