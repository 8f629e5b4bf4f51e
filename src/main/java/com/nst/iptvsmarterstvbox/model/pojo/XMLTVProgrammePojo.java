/*
 * A mutable holder with public fields and no checks; a field the parser does not set stays null.
 */
package com.nst.iptvsmarterstvbox.model.pojo;

/**
 * One XMLTV programme: the channel it belongs to, its start and stop times as the guide writes
 * them, and its title and description.
 */
public class XMLTVProgrammePojo {
    public String channel;
    public String start;
    public String stop;
    public String title;
    public String desc;
}
