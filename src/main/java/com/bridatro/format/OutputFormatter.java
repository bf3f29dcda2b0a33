package com.bridatro.format;

import java.io.Writer;
import java.util.Properties;

/**
 * 
 * This interface describes the generic behaviour of an output
 * formatter.
 * 
 *
 */
public interface OutputFormatter {
	
	/**
	 * This method sets the properties that will govern the behaviour of
	 * the formatter.
	 * 
	 * @param formatterProperties a collection of properties which determine
	 * 			how the formatter will be set up.
	 */
	public void setFormatterProperties(Properties formatterProperties);
	
	/**
	 * This method transforms the given parameters into
	 * a single piece of text.
	 * 
	 * @param params the parameters of the transformation.
	 * @return the transformed text in a Writer.
	 * @throws FormatterException in the event that a formatting error
	 * 			occurs.
	 */
	public Writer format(SingleTransformationParameters params) throws FormatterException;
	
	/**
	 * This method bulk transforms the given parameters into
	 * several pieces of text.
	 * 
	 * @param bulkParams the parameters for the bulk transformation 
	 * 			process.
	 * @return the transformed text in an array of Writers.
	 * @throws FormatterException in the event that a formatting error
	 * 			occurs.
	 */
	public Writer[] format(BulkTransformationParameters bulkParams) throws FormatterException;

}
