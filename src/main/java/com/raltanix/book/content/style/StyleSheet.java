/*
 * Style settings made of a line spacing, a font name and eight string lists. Six of the lists
 * (tags, keywords, aliases, captions, footers and links) have add methods that create the list on
 * first use and then append to it. The named add methods at the end each forward to one of those
 * six. clearAll empties whichever lists exist. Because setters store the caller's list by
 * reference, adds and clears also change that caller's list.
 */
package com.raltanix.book.content.style;

import java.util.ArrayList;
import java.util.List;

public class StyleSheet {

    /**
     * A primitive float, so it reads 0.0 until setLineSpacing is called; fontName stays null until
     * set.
     */
    float lineSpacing;

    String fontName;

    List<String> headers;

    List<String> footers;

    List<String> tags;

    List<String> notes;

    List<String> keywords;

    List<String> captions;

    List<String> links;

    List<String> aliases;

    public void setLineSpacing(float lineSpacing){
        this.lineSpacing = lineSpacing;
    }

    public String getFontName(){
        return this.fontName;
    }

    public float getLineSpacing(){
        return lineSpacing;
    }

    public void setCaptions(List<String> captions) {
        this.captions = captions;
    }

    public void setFooters(List<String> footers){
        this.footers = footers;
    }

    public List<String> getFooters(){
        return footers;
    }

    public void setFontName(String fontName){
        this.fontName = fontName;
    }

    public void setTags(List<String> tags){
        this.tags = tags;
    }

    public void setKeywords(List<String> keywords){
        this.keywords = keywords;
    }

    public void setAliases(List<String> aliases){
        this.aliases = aliases;
    }

    public List<String> getAliases(){
        return aliases;
    }

    public List<String> getCaptions(){
        return captions;
    }

    public void setLinks(List<String> links){
        this.links = links;
    }

    public List<String> getLinks(){
        return links;
    }

    /**
     * Every add method has the same shape: create an ArrayList if the field is null, append, then
     * reassign the same reference through the setter.
     */
    public void addTag(String tag){
        if(tags == null){
            tags = new ArrayList<>();
        }
        tags.add(tag);
        this.setTags(tags);
    }

    public void addKeyword(String tag){
        if(keywords == null){
            keywords = new ArrayList<>();
        }
        keywords.add(tag);
        this.setKeywords(keywords);
    }

    public void addAlias(String tag){
        if(aliases == null){
            aliases = new ArrayList<>();
        }
        aliases.add(tag);
        this.setAliases(aliases);
    }

    public void addCaption(String tag){
        if(captions == null){
            captions = new ArrayList<>();
        }
        captions.add(tag);
        this.setCaptions(captions);
    }

    public void addFooter(String tag){
        if(footers == null){
            footers = new ArrayList<>();
        }
        footers.add(tag);
        this.setFooters(footers);
    }

    public void addLink(String tag){
        if(links == null){
            links = new ArrayList<>();
        }
        links.add(tag);
        this.setLinks(links);
    }

    /**
     * Lists are emptied in place, not nulled, so later adds reuse them. Null lists are skipped,
     * and lineSpacing and fontName are left as they are.
     */
    public void clearAll(){
        if(aliases != null)
            this.aliases.clear();

        if(links != null)
            this.links.clear();

        if(captions != null)
            this.captions.clear();

        if(footers != null)
            this.footers.clear();

        if(keywords != null)
            this.keywords.clear();

        if(notes != null)
            this.notes.clear();

        if(tags != null)
            this.tags.clear();

        if(headers != null)
            this.headers.clear();
    }

    /**
     * The names the vendor profile parser uses, on the lists ReviewListAdapter reads: review text in
     * captions, author in footers and rating in links, as CustomerProductReviewParser fills them; the
     * rating text goes to keywords and the product name to tags.
     */
    public void addText(String s) {
        // Each of these methods forwards to exactly one add method, so list creation and append
        // order are the same as calling that method directly.
        addCaption(s);
    }

    public void addAuthor(String s) {
        addFooter(s);
    }

    public void addRating(String s) {
        addLink(s);
    }

    public void addRatingText(String s) {
        addKeyword(s);
    }

    public void addName(String s) {
        addTag(s);
    }

}
