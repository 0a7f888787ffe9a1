package org.xms.g.utils;

/**
 * Base of the wrappers: one slot for the Google object, one for the Huawei object.
 */
public class XObject implements XGettable {

    private Object gInstance;
    private Object hInstance;

    public XObject(Object gInstance, Object hInstance) {
        this.gInstance = gInstance;
        this.hInstance = hInstance;
    }

    public Object getGInstance() {
        return gInstance;
    }

    public Object getHInstance() {
        return hInstance;
    }

    public void setGInstance(Object gInstance) {
        this.gInstance = gInstance;
    }

    public void setHInstance(Object hInstance) {
        this.hInstance = hInstance;
    }
}
