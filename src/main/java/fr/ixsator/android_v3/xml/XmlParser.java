package fr.ixsator.android_v3.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import fr.ixsator.android_v3.logging.LoggerFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlParser {

	public XmlParser() {
		
	}
	
	/**
	 * The text is re-encoded in the charset of its XML declaration, UTF-8 when it declares none, so
	 * the parser reads its bytes consistently. Returns null after logging if parsing or encoding
	 * fails.
	 */
	public Document parse2(String s) {
		int encodingStart = s.indexOf("encoding");
		int declEnd = s.indexOf("?>");
		String ISOEncoding = (encodingStart >= 0 && declEnd > encodingStart) ? s.substring(encodingStart, declEnd) : "";
		if(ISOEncoding.length() > 0) {
			// Keeps the text between the quote after '=' and its matching quote, e.g. encoding="ISO-8859-1"
			// or encoding='ISO-8859-1' gives ISO-8859-1.
			String value = ISOEncoding.substring(ISOEncoding.indexOf('=') + 1).trim();
			int quoteEnd = value.length() > 0 ? value.indexOf(value.charAt(0), 1) : -1;
			ISOEncoding = quoteEnd > 0 ? value.substring(1, quoteEnd) : "";
		}
		if(ISOEncoding.length() == 0) {
			// XML default encoding when none is declared
			ISOEncoding = "UTF-8";
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Refuse external entities where the parser supports it
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder builder;
		Document doc = null;
		try {
			builder = factory.newDocumentBuilder();
			InputStream stream = toInputStream(s, ISOEncoding);
			doc = builder.parse(stream);
		} catch (ParserConfigurationException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
		} catch (UnsupportedEncodingException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
		} catch (SAXException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
		} catch (IOException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
		}
		return doc;
	}
	
	/**
	 * Encodes with the named charset. An unknown name throws UnsupportedEncodingException, which
	 * parse2 logs before returning null.
	 */
	public static InputStream toInputStream(String string, String charset) throws UnsupportedEncodingException {
	    return new ByteArrayInputStream(string.getBytes(charset));
	}

}
