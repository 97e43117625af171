/*
 * toXML writes the declaration and hands the root, tagged "object", to writeValue, which recurses
 * into collection items and fields.
 */
package com.fenlarix.platform.xml;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;

/**
 * Writes an object as XML for the XML channel: every element carries the value's class in a
 * "class" attribute; an object's non-static, non-transient fields become child elements named
 * after them, a collection's entries become "item" children, dates are written as milliseconds
 * and byte arrays as Base64. Null values are left out. XMLDeserializationHepler reads it back.
 */
public class XMLSerializationHepler {

	public static StringBuffer toXML(Object obj) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writeValue(sb, "object", obj);
		return sb;
	}

	private static void writeValue(StringBuffer sb, String tag, Object value) {
		if (value == null) {
			// A null root leaves only the declaration; null items drop out of collections.
			return;
		}
		Class<?> cls = value.getClass();
		// The class attribute holds the runtime class name, e.g. java.util.ArrayList, which the
		// reader loads by name.
		sb.append('<').append(tag).append(" class=\"").append(cls.getName()).append("\">");
		if (value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character) {
			sb.append(escape(String.valueOf(value)));
		} else if (value instanceof Date) {
			// A Timestamp, being a Date, is also written as plain milliseconds.
			sb.append(((Date) value).getTime());
		} else if (value instanceof byte[]) {
			sb.append(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
		} else if (value instanceof Collection) {
			for (Object item : (Collection<?>) value) {
				writeValue(sb, "item", item);
			}
		} else {
			// Subclass fields come first, then each superclass up to Object.
			for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m)) {
						continue;
					}
					f.setAccessible(true);
					try {
						writeValue(sb, f.getName(), f.get(value));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		sb.append("</").append(tag).append('>');
	}

	private static String escape(String s) {
		// & is replaced first so the entities added by later replaces are not escaped again, e.g.
		// "a<b" gives "a&lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
