/*
 * Named attachment that keeps its content as raw bytes; order stays Integer.MIN_VALUE until
 * setOrder is called, which marks it as not set.
 */
package fr.ixsator.android_v3.model;

public class Attachment {
    private String name;
    private int order = Integer.MIN_VALUE;
    private byte[] content;

    public String getName() {
        return name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
