// Stand-in for ksoap2's SoapObject: a SOAP request's namespace, method name and ordered properties
// (HttpBjcService builds the envelope from them).
package org.ksoap2.serialization;

import java.util.LinkedHashMap;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public LinkedHashMap<String, Object> getProperties() {
		return properties;
	}
}
