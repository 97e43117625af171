/*
 * getObject parses the text into a DOM and hands the root element to readValue, which picks a type
 * per element and recurses into children; findField resolves child element names to fields up the
 * class chain.
 */
package com.fenlarix.platform.xml;

import android.util.Base64;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML that XMLSerializationHepler writes back into objects. An element's "class"
 * attribute gives its type; without one the declared type (the requested class or the field's
 * type) is used. Child elements that name no field are skipped.
 */
public class XMLDeserializationHepler {

	public Object getObject(Class<?> cls, String xml) {
		try {
			// The string is encoded as UTF-8 bytes before parsing; checked failures are wrapped in
			// RuntimeException and runtime ones pass through unchanged.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
			return readValue(root, cls);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Object readValue(Element e, Class<?> declared) throws Exception {
		String className = e.getAttribute("class");
		// getAttribute gives an empty string when the attribute is absent, so the declared type is
		// the fallback.
		Class<?> cls = className.length() > 0 ? Class.forName(className) : declared;
		String text = e.getTextContent();
		// String and Object keep the raw text untrimmed, while the number and boolean branches
		// trim first, e.g. " 42 " reads as 42.
		if (cls == String.class || cls == Object.class) {
			return text;
		} else if (cls == int.class || cls == Integer.class) {
			return Integer.valueOf(text.trim());
		} else if (cls == long.class || cls == Long.class) {
			return Long.valueOf(text.trim());
		} else if (cls == double.class || cls == Double.class) {
			return Double.valueOf(text.trim());
		} else if (cls == float.class || cls == Float.class) {
			return Float.valueOf(text.trim());
		} else if (cls == short.class || cls == Short.class) {
			return Short.valueOf(text.trim());
		} else if (cls == byte.class || cls == Byte.class) {
			return Byte.valueOf(text.trim());
		} else if (cls == boolean.class || cls == Boolean.class) {
			return Boolean.valueOf(text.trim());
		} else if (cls == char.class || cls == Character.class) {
			// Only the first character is kept; empty text throws StringIndexOutOfBoundsException.
			return text.charAt(0);
		} else if (cls == Timestamp.class) {
			return new Timestamp(Long.parseLong(text.trim()));
		} else if (cls == Date.class) {
			return new Date(Long.parseLong(text.trim()));
		} else if (cls == byte[].class) {
			return Base64.decode(text, Base64.DEFAULT);
		} else if (Collection.class.isAssignableFrom(cls)) {
			// Interfaces such as List get an ArrayList; concrete types need a no-argument
			// constructor. Items are read as Object, so one without a class attribute comes back
			// as a String.
			Collection<Object> list = cls.isInterface() ? new ArrayList<Object>() : (Collection<Object>) cls.newInstance();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					list.add(readValue((Element) n, Object.class));
				}
			}
			return list;
		}
		// Needs a no-argument constructor; fields are set even when private.
		Object obj = cls.newInstance();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Field f = findField(cls, n.getNodeName());
				if (f != null) {
					f.setAccessible(true);
					f.set(obj, readValue((Element) n, f.getType()));
				}
			}
		}
		return obj;
	}

	private Field findField(Class<?> cls, String name) {
		// The subclass is searched first, so a shadowing field wins; fields declared on Object are
		// never matched.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
