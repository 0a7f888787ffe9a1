package com.meltalio.ambjriscore.h8labwq5zvdf2m6kvbrdukrix9kara6f8hfqjv18w4dpg9f2rwlbm2kq1aqzam4p;

/**
 * A message read from an XML document; the implementation gives the model the document describes.
 */
public interface XmlMessage {

    /**
     * Reads the XML text into this message's model; a text that is not such a document throws.
     */
    public Object fromXml(String xml) throws Exception;

}
