/*
 * Checks that a string is well-formed XML by wrapping it in a root element and parsing it with a
 * DOM builder made from one factory shared by all instances. Each call to validate overwrites the
 * stored message, so getInvalidityString reports only the most recent call.
 */
package com.bridatro.validator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLWellFormedValidator implements Validator {

    private static final String OPERATION_FAILED = "Operation failed";

    private static final String ROOT_CLOSE = "</root>";
    private static final String ROOT_OPEN = "<root>";

    /**
     * Shared by every instance, but validate asks it for a new DocumentBuilder on each call rather
     * than sharing a builder.
     */
    private static final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    private static final Logger uLog = Logger.getLogger(XMLWellFormedValidator.class);

    /**
     * Null before any call and after a successful parse; otherwise it holds the message for the
     * last failure.
     */
    private String invalidityString = null;

    @Override
    public boolean validate(String value) {
        String wrapped = ROOT_OPEN + value + ROOT_CLOSE;

        try {
            // the value is wrapped in <root></root> so that fragments without a single root element parse
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(wrapped.getBytes("UTF-8"));
            db.parse(is);
            invalidityString=null;
            return true;
        } catch (ParserConfigurationException pCE) {
            uLog.error(OPERATION_FAILED,pCE);
            invalidityString=OPERATION_FAILED;
            return false;
        } catch (SAXParseException sE) {
            uLog.info("Parse failed",sE);
            //calculate column offsets
            invalidityString = sE.getMessage()
                    +" (line: "+sE.getLineNumber()+", column: "
                    +(sE.getLineNumber() == 1 ? sE.getColumnNumber() - ROOT_OPEN.length() : sE.getColumnNumber())
                    +")";
            return false;
        } catch (SAXException sE) {
            uLog.info("Parse failed",sE);
            invalidityString=sE.getMessage();
            return false;
        } catch (IOException iOE) {
            // Configuration and I/O failures get the generic message, while parse errors keep the
            // parser's own text.
            uLog.error(OPERATION_FAILED,iOE);
            invalidityString=OPERATION_FAILED;
            return false;
        }
    }

    @Override
    public String getInvalidityString() {
        return this.invalidityString;
    }

}
