package com.bridatro.format.velocity;

import com.bridatro.format.BulkTransformationParameters;
import com.bridatro.format.FormatterException;
import com.bridatro.format.OutputFormatter;
import com.bridatro.format.SingleTransformationParameters;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Velocity-based formatter. A new engine is built and initialised for every format call, using the
 * properties held by this instance.
 */
public class VelocityOutputFormatter implements OutputFormatter {

	private Properties velocityProperties;
	private VelocityEngine velocityEngine;
	/**
	 * Velocity key for the file resource loader directory, overwritten when a call supplies a
	 * template path.
	 */
	private static final String KEY_TEMPLATES_PATH = "file.resource.loader.path";
	private static final String LOG_CLASS = 
			"com.bridatro.format.velocity.VelocityLogWrapper";
	private static final String UTF8_FORMAT = "utf-8";
	
	/**
	 * Constructs an instance of this formatter using the given Velocity properties
	 * for configuration.
	 * 
	 * @param formatterProperties the properties that will be used to configure a Velocity instance
	 */
	public VelocityOutputFormatter(Properties formatterProperties) {
		// The given Properties object is kept and changed by later format calls, so the caller's
		// object gains the path, log and encoding keys.
		setFormatterProperties(formatterProperties);
	}
	
	public VelocityOutputFormatter() {
		super();
		setFormatterProperties(new Properties());
	}
	
	private static Logger log = Logger.getLogger(VelocityOutputFormatter.class);
	
	/* ------------------------ Methods ------------------------ */

	private void loadVelocityContext(VelocityContext velocityContext, Map parameterMap) {
		Set keys = parameterMap.keySet();
		log.debug("Loading parameters into Velocity Context: " + keys);
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			// Keys must be Strings or this cast throws ClassCastException, which format wraps as a
			// FormatterException.
			String key = (String) iterator.next();
			velocityContext.put(key, parameterMap.get(key));
		}
	}
	
	/**
	 * This method sets the properties for the Velocity Engine.
	 * 
	 */
	public void setFormatterProperties(Properties formatterProperties) {
		log.debug("Properties: " + formatterProperties);
		velocityProperties = formatterProperties;
	}
	
	/**
	 * Changes the shared properties object, so a template path from an earlier call stays set for
	 * later calls that pass a null path.
	 */
	private Template initialiseVelocityEngine(String templatePath, String templateName) throws Exception {
		log.debug("Template path = " + templatePath);
		log.debug("Template name = " + templateName);
		Template result = null;
		try {
			if (templatePath != null) {
				velocityProperties.setProperty(KEY_TEMPLATES_PATH, templatePath);
			}
			velocityEngine = new VelocityEngine();
			// Velocity logging is routed through the wrapper class named by LOG_CLASS.
			velocityProperties.setProperty("runtime.log.logsystem.class", LOG_CLASS);
			log.debug("Setting velocity input and output encodings to " + UTF8_FORMAT);
			// Templates are read and written as UTF-8 whatever the caller configured, because
			// these keys are set after the caller's properties.
			velocityProperties.setProperty("input.encoding", UTF8_FORMAT);
			velocityProperties.setProperty("output.encoding", UTF8_FORMAT);
			// A new engine is initialised on each call, so property changes take effect on the
			// next format call.
			velocityEngine.init(velocityProperties);
			result = velocityEngine.getTemplate(templateName);
		} catch (ResourceNotFoundException rnfe) {
			// Both the path and the name are reported, because either can be the cause; a null
			// path prints as "null".
			String errorMessage = "Cannot find template: " + templatePath + ":" + templateName;
			log.error(errorMessage, rnfe);
			throw new FormatterException(errorMessage, rnfe);
			
		} catch(ParseErrorException pee) {
			String errorMessage = "Cannot read template: " + templatePath + ":" + templateName;
			log.error(errorMessage, pee);
			throw new FormatterException(errorMessage, pee);
		}
		return result;
	}
	
	/** 
	 * This method loads the template from the given template path and creates a single instance
	 * of that template combined with the parameters in the given map.
	 * 
	 * @param params the template location and the parameter map that will be used to populate the
	 * 			template. The keys will normally represent the variables in the template.
	 * @return a StringWriter with the resultant text.
	 * 
	 */
	public Writer format(SingleTransformationParameters params) throws FormatterException {
		try {
			Template velocityTemplate = initialiseVelocityEngine(params.getTemplatePath(), 
				params.getTemplateName());
			log.debug("Got velocity Template: " + velocityTemplate);
			return format(velocityTemplate, params.getParameterMap());
		} catch (Exception e) {
			// Every failure, including a FormatterException raised above, is wrapped again, so
			// callers see the cause one level down.
			throw new FormatterException("Generic transformation error", e);
		}
	}
	
	/** 
	 * This method loads the template from the given location and creates several instances
	 * of that template combined with the different parameters in the given maps.
	 * 
	 * @param params the template location and the parameter maps that will be used to populate the
	 * 			template.
	 * @return an array of StringWriters with the resultant texts.
	 */
	public Writer[] format(BulkTransformationParameters params) throws FormatterException {
		try {
			List<Writer> results = new ArrayList<Writer>();
			Template velocityTemplate = initialiseVelocityEngine(params.getTemplatePath(), 
				params.getTemplateName());
			log.debug("Got velocity Template: " + velocityTemplate);
			// The template is parsed once and merged with every map, so three maps give three
			// StringWriters in the same order.
			Map[] parameterMaps = params.getParameterMapsAsArray();
			log.debug("Attempting to format " + parameterMaps.length + " sets of output");
			for (int i = 0; i < parameterMaps.length; i++) {
				// One failing map aborts the whole batch, and no partial results are returned.
				results.add(format(velocityTemplate, parameterMaps[i]));
			}
			return results.toArray(new Writer[results.size()]);
		} catch (Exception e) {
			throw new FormatterException("Generic transformation error", e);
		}
	}

	/**
	 * This method performs an actual transformation using the given template.
	 * 
	 * @param velocityTemplate the template to be used for the transformation.
	 * @param parameterMap the parameters to be applied in the transformation.
	 * @return the resultant transformed text in a StringWriter.
	 * @throws Exception
	 */
	private Writer format(Template velocityTemplate, Map parameterMap) throws Exception {
		// A fresh context per map stops values from one output leaking into the next.
		VelocityContext velocityContext = new VelocityContext();
		loadVelocityContext(velocityContext, parameterMap);
		StringWriter result = new StringWriter();
		velocityTemplate.merge(velocityContext, result);
		return result;
	}
	
}
