/*
 * Scans getMethods, which also lists inherited public methods, and skips the static ones. A second
 * match ends the search with an error, so the name must be unique across the class and its
 * supertypes.
 */
package com.lt.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Finds a method by name alone, as a page names it through the prompt channel.
 */
public class ReflectionUtils {

	/**
	 * The one public instance method of cls called name; none, or more than one, is an error.
	 */
	public static Method findOnlyMethod(Class<?> cls, String name) throws NoSuchMethodException {
		Method found = null;
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers()))
				continue;
			if (found != null)
				throw new NoSuchMethodException(name + " is overloaded");
			found = m;
		}
		if (found == null)
			throw new NoSuchMethodException(name);
		return found;
	}
}
