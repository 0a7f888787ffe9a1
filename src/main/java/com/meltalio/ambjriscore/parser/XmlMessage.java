package com.meltalio.ambjriscore.parser;

/**
 * A message read from an XML document; the implementation gives the model the document describes.
 */
public interface XmlMessage {

    /**
     * Reads the XML text into this message's model; a text that is not such a document throws.
     */
    public Object fromXml(String xml) throws Exception;

}
