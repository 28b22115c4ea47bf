package com.github.melvevex.kes.service.so;

/**
 * A code and its label; Swing shows the label.
 */
public class ServicesSO {

	private final String value;
	private final String label;

	public ServicesSO(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
