/*
 * Mutable paragraph made of four strings (heading, text, footer and caption) and a list of Section
 * objects. It offers plain setters and getters, plus addSection, which creates the list on first
 * use and otherwise appends to the list last passed to setSections.
 */
package com.raltanix.book.content;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {

    String heading;

    String text;

    String footer;

    String caption;

    List<Section> sections;

    public void setText(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

    public void setFooter(String footer){
        this.footer = footer;
    }

    public void setHeading(String heading){
        this.heading = heading;
    }

    public String getHeading(){
        return heading;
    }

    public void setSections(List<Section> sections){
        this.sections = sections;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFooter(){
        return footer;
    }

    public String getCaption(){
        return caption;
    }

    public List<Section> getSections(){
        return sections;
    }

    /**
     * Sections are appended in call order. The ArrayList made here keeps null and repeated
     * entries.
     */
    public void addSection(Section s){
        if(sections == null){
            sections = new ArrayList<>();
        }
        sections.add(s);
        this.setSections(sections);
    }
}
