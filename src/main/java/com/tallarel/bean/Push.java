/*
 * Carries a push event's title and content as two plain string properties, filled through the
 * setters when the payload is parsed.
 */
package com.tallarel.bean;

/**
 * A pass-through push payload, parsed by fastjson.
 */
public class Push {
    private String eventtitle;
    private String eventcontent;

    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public String getEventcontent() {
        return eventcontent;
    }

    public void setEventcontent(String eventcontent) {
        this.eventcontent = eventcontent;
    }
}
