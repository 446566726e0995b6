// Stand-in for the Xml2Map class module: parses an XML document (javax.xml DOM) into nested maps.
// The result maps the root element's name to its value. An element without attributes and child
// elements is its trimmed text; any other element is a java.util.Map with its attributes under
// "Attributes", its child elements by name (a name that occurs more than once gives a java.util.List
// of the values, in document order) and its own non-blank text under "Text".
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class xml2map {

    public String _initialize(BA _ba) throws Exception {
        return "";
    }

    /** Parses the stream (and closes it). */
    public Map _parse2(File.InputStreamWrapper _input) throws Exception {
        Element root;
        try (InputStream in = _input.getObject()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        java.util.Map<Object, Object> top = new LinkedHashMap<Object, Object>();
        top.put(nameOf(root), valueOf(root));
        Map result = new Map();
        result.setObject(top);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object valueOf(Element e) {
        java.util.Map<Object, Object> attributes = new LinkedHashMap<Object, Object>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String name = a.getNodeName();
            if (!name.equals("xmlns") && !name.startsWith("xmlns:"))
                attributes.put(nameOf(a), a.getNodeValue());
        }
        java.util.Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        StringBuilder text = new StringBuilder();
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String name = nameOf(child);
                Object value = valueOf((Element) child);
                Object existing = map.get(name);
                if (existing instanceof java.util.List) {
                    ((java.util.List<Object>) existing).add(value);
                } else if (map.containsKey(name)) {
                    java.util.List<Object> values = new ArrayList<Object>();
                    values.add(existing);
                    values.add(value);
                    map.put(name, values);
                } else {
                    map.put(name, value);
                }
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        if (attributes.isEmpty() && map.isEmpty())
            return text.toString().trim();
        java.util.Map<Object, Object> result = new LinkedHashMap<Object, Object>();
        if (!attributes.isEmpty())
            result.put("Attributes", attributes);
        result.putAll(map);
        if (text.toString().trim().length() > 0)
            result.put("Text", text.toString().trim());
        return result;
    }

    private static String nameOf(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
