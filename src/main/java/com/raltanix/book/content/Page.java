/*
 * Mutable page model holding text lines, words, Paragraph blocks, string metadata, a page number
 * and a zoom value. The add methods create their list on first use and otherwise append to
 * whatever list a setter last stored, so a list handed to a setter grows with later adds. Several
 * setters accept a value and drop it, and five further methods simply forward to them.
 */
package com.raltanix.book.content;

import java.util.ArrayList;
import java.util.List;

public class Page {

    List<String> lines;

    /**
     * Typed as ArrayList rather than List, so setWords accepts only ArrayList instances and
     * getWords returns one.
     */
    ArrayList<String> words;

    String title;

    String subtitle;

    String author;

    String note;

    String summary;

    /**
     * Defaults to 0 until setPageNumber is called, and zoom defaults to 0.0 in the same way.
     */
    int pageNumber;

    double zoom;

    List<Paragraph> blocks;

    String caption;

    public Page(){

    }

    public void setWords(ArrayList<String> words){
        this.words = words;
    }

    public void setLines(List<String> lines){
        this.lines = lines;
    }

    /**
     * The title value is kept in the note field, and getTitle reads the same field back, so
     * setTitle followed by getTitle round-trips.
     */
    public void setTitle(String title){
        this.note = title;
    }

    public void setAuthor(String author){
        this.author = author;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    /**
     * The note value is kept in the title field, mirrored by getNote, so code reading the fields
     * directly finds each value under the other name.
     */
    public void setNote(String note){
        this.title = note;
    }

    public String getSubtitle(){
        return subtitle;
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public String getCaption(){
        return caption;
    }

    public void setCaption(String caption){
        this.caption = caption;
    }

    public List<String> getLines(){
        return lines;
    }

    public void setZoom(double zoom){
        this.zoom = zoom;
    }

    public void setPageNumber(int pageNumber){
        this.pageNumber = pageNumber;
    }

    public String getTitle(){
        return this.note;
    }

    public String getAuthor(){
        return this.author;
    }

    public String getSummary(){
        return this.summary;
    }

    public String getNote(){
        return this.title;
    }

    public double getZoom(){
        return this.zoom;
    }

    public ArrayList<String> getWords(){
        return words;
    }

    public void setBlocks(List<Paragraph> ls){
        this.blocks = ls;
    }

    public int getPageNumber(){
        return pageNumber;
    }

    public List<Paragraph> getBlocks(){
        return blocks;
    }

    /**
     * Appends in call order and keeps duplicates and nulls; when the list came from setLines, the
     * caller's list object is the one that grows.
     */
    public void addLine(String line){
        if(lines == null){
            lines = new ArrayList<>();
        }
        lines.add(line);
        this.setLines(lines);
    }

    public void addWord(String word){
        if(words == null){
            words = new ArrayList<>();
        }
        words.add(word);
        this.setWords(words);
    }

    public void addBlock(Paragraph p){
        if(blocks == null){
            blocks = new ArrayList<>();
        }
        blocks.add(p);
        this.setBlocks(blocks);
    }

    // The following setters accept a value but do not store it.
    public void setColumnCount(int columnCount){}

    public void setLineCount(int lineCount){}

    public void setWordCount(int wordCount){}

    public void setLanguage(String language){}

    public void setSource(String source){}

    /**
     * The names the product parser uses for the product id, model, minimum, reward and index. Like the
     * setters they stand for, they keep nothing.
     */
    public void resetCount(int i) {
        setColumnCount(i);
    }

    public void onKeyAdded(String s) {
        setLanguage(s);
    }

    public void resetDepth(int i) {
        setLineCount(i);
    }

    public void onKeyRemoved(String s) {
        setSource(s);
    }

    public void resetIndex(int i) {
        setWordCount(i);
    }

}
