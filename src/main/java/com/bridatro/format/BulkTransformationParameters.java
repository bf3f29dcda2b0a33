/*
 * Carries one template name, an optional template path and a list of parameter maps, one map per
 * output to be rendered from that template. The two-argument constructor leaves the path null.
 * equals and hashCode cover all three fields, and getParameterMapsAsArray hands the maps out as a
 * raw array for per-map iteration.
 */
package com.bridatro.format;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BulkTransformationParameters implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String templateName;
	private String templatePath;
	/**
	 * Stored by reference as passed, so later changes to the caller's list are visible here.
	 */
	private List<Map<String, Object>> parameterMaps; 
	
	public BulkTransformationParameters(String templateName, String templatePath, 
			List<Map<String, Object>> parameterMaps) {
		this.templateName = templateName;
		this.templatePath = templatePath;
		this.parameterMaps = parameterMaps;
	}
	
	/**
	 * templatePath stays null here.
	 */
	public BulkTransformationParameters(String templateName, List<Map<String, Object>> parameterMaps) {
		this.templateName = templateName;
		this.parameterMaps = parameterMaps;
	}
	
	public List<Map<String, Object>> getParameterMaps() {
		return parameterMaps;
	}

	public void setParameterMaps(List<Map<String, Object>> parameterMaps) {
		this.parameterMaps = parameterMaps;
	}
	
	/**
	 * A null list throws NullPointerException; an empty list gives a zero-length array. The array
	 * is new, but the maps in it are the same objects.
	 */
	public Map[] getParameterMapsAsArray() {
		return parameterMaps.toArray(new Map[parameterMaps.size()]);
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
	    final int PRIME = 31;
	    // Starts at a constant, so equal instances hash equally.
	    int result = 1;
	    // Fields are folded in a fixed order with multiplier 31, matching the fields compared in
	    // equals.
	    result = PRIME * result + ((parameterMaps == null) ? 0 : parameterMaps.hashCode());
	    result = PRIME * result + ((templateName == null) ? 0 : templateName.hashCode());
	    result = PRIME * result + ((templatePath == null) ? 0 : templatePath.hashCode());
	    return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    final BulkTransformationParameters other = (BulkTransformationParameters) obj;
	    // List equality is element-wise and order-sensitive, so the same maps in another order
	    // make the objects unequal.
	    if (parameterMaps == null) {
	        if (other.parameterMaps != null)
	            return false;
	    }
	    else if (!parameterMaps.equals(other.parameterMaps))
	        return false;
	    if (templateName == null) {
	        if (other.templateName != null)
	            return false;
	    }
	    else if (!templateName.equals(other.templateName))
	        return false;
	    if (templatePath == null) {
	        if (other.templatePath != null)
	            return false;
	    }
	    else if (!templatePath.equals(other.templatePath))
	        return false;
	    return true;
	}

	/**
	 * Each map prints through its own toString, so every parameter value appears in the text.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(getClass().getName());
		buf.append("[template path: ");
		buf.append(templatePath);
		buf.append(" | template name: ");
		buf.append(templateName);
		buf.append(" | parameter maps: ");
		buf.append(parameterMaps);
		buf.append("]");
		return buf.toString();
	}
	
}
