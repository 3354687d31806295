/*
 * Plain mutable holder for one event's name, start date, end date, description and id. All five
 * are kept as strings, and nothing here parses or validates them.
 */
package com.melvivex.inotify.inoty.forios.pro.models;

public class EventModel {
    String nameOfEvent;
    String startDatesEvent;
    String endDatesEvent;
    String descriptionsEvent;
    String idEvent;

    /**
     * Arguments are stored exactly as given and in this order. Nothing checks that the start date
     * comes before the end date or that any value is non-null.
     */
    public EventModel(String nameOfEvent, String startDatesEvent, String endDatesEvent, String descriptionsEvent, String idEvent) {
        this.nameOfEvent = nameOfEvent;
        this.startDatesEvent = startDatesEvent;
        this.endDatesEvent = endDatesEvent;
        this.descriptionsEvent = descriptionsEvent;
        this.idEvent = idEvent;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public EventModel() {
    }

    public String getNameOfEvent() {
        return nameOfEvent;
    }

    public void setNameOfEvent(String nameOfEvent) {
        this.nameOfEvent = nameOfEvent;
    }

    public String getStartDatesEvent() {
        return startDatesEvent;
    }

    public void setStartDatesEvent(String startDatesEvent) {
        this.startDatesEvent = startDatesEvent;
    }

    public String getEndDatesEvent() {
        return endDatesEvent;
    }

    public void setEndDatesEvent(String endDatesEvent) {
        this.endDatesEvent = endDatesEvent;
    }

    public String getDescriptionsEvent() {
        return descriptionsEvent;
    }

    public void setDescriptionsEvent(String descriptionsEvent) {
        this.descriptionsEvent = descriptionsEvent;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }
}
