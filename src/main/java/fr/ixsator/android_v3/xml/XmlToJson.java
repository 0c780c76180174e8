package fr.ixsator.android_v3.xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML text to JSONObject, in the way of json.org's XML.toJSONObject (which Android's org.json
 * lacks): each element becomes a key of its parent, repeated elements become a JSONArray,
 * attributes become keys, the text of an element without attributes or children becomes its
 * value (under "content" otherwise), and numeric or boolean text is stored as a number or boolean.
 */
public class XmlToJson
{
    public static JSONObject toJSONObject(String xml) throws JSONException
    {
        JSONObject result = new JSONObject();
        try
        {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            Element root = document.getDocumentElement();
            result.put(root.getTagName(), elementValue(root));
        }
        catch (JSONException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new JSONException(e.toString());
        }
        return result;
    }

    private static Object elementValue(Element element) throws JSONException
    {
        JSONObject object = new JSONObject();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            object.put(attribute.getNodeName(), stringToValue(attribute.getNodeValue()));
        }
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE)
                object.accumulate(child.getNodeName(), elementValue((Element) child));
            else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(child.getNodeValue());
        }
        String content = text.toString().trim();
        if (object.length() == 0)
            return content.length() == 0 ? "" : stringToValue(content);
        if (content.length() > 0)
            object.accumulate("content", stringToValue(content));
        return object;
    }

    /** "true"/"false" → Boolean, integer text → Integer or Long, decimal text → Double, else (also for a leading zero) the string. */
    private static Object stringToValue(String string)
    {
        if (string.equalsIgnoreCase("true"))
            return Boolean.TRUE;
        if (string.equalsIgnoreCase("false"))
            return Boolean.FALSE;
        char first = string.length() > 0 ? string.charAt(0) : ' ';
        if ((first >= '0' && first <= '9') || first == '-')
        {
            int digit = first == '-' ? 1 : 0;
            if (string.length() > digit + 1 && string.charAt(digit) == '0'
                    && string.charAt(digit + 1) >= '0' && string.charAt(digit + 1) <= '9')
                return string;
            try
            {
                if (string.indexOf('.') >= 0 || string.indexOf('e') >= 0 || string.indexOf('E') >= 0)
                    return Double.valueOf(string);
                Long value = Long.valueOf(string);
                if (value.longValue() == value.intValue())
                    return Integer.valueOf(value.intValue());
                return value;
            }
            catch (NumberFormatException ignored)
            {
                // not a number: kept as text
            }
        }
        return string;
    }
}
