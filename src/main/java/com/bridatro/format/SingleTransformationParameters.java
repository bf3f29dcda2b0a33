/*
 * Serializable value holder, set only through its constructors and read through getters, pairing a
 * template name, an optional template path and the parameter map used in rendering.
 */
package com.bridatro.format;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds one template and one parameter map, which yield one rendered output.
 */
public class SingleTransformationParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateName;
	private String templatePath;
	private Map<String, Object> parameterMap;

	public SingleTransformationParameters(String templateName, String templatePath,
			Map<String, Object> parameterMap) {
		this.templateName = templateName;
		this.templatePath = templatePath;
		// The map is kept as given, not copied, so the caller's later changes to it show through
		// getParameterMap.
		this.parameterMap = parameterMap;
	}

	/**
	 * Leaves templatePath null, so getTemplatePath returns null for objects built this way.
	 */
	public SingleTransformationParameters(String templateName, Map<String, Object> parameterMap) {
		this.templateName = templateName;
		this.parameterMap = parameterMap;
	}

	public Map<String, Object> getParameterMap() {
		return parameterMap;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getTemplatePath() {
		return templatePath;
	}
}
