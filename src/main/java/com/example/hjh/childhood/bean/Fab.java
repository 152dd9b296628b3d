/*
 * Holds a post's description, int isPublic, albumName, classID and lists of FilePic and FileVideo,
 * with plain getters and setters over the public fields. The accessors add no checks, so direct
 * field access and accessor calls read and write the same values.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Fab {
    public String description;
    public int isPublic;
    public String albumName;
    public String classID;
    public List<FilePic> pictures;
    public List<FileVideo> vedios;
    public boolean isAddAlbum;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * Fab.
     */
    public List<FilePic> getPictures() {
        return pictures;
    }

    public void setPictures(List<FilePic> pictures) {
        this.pictures = pictures;
    }

    public List<FileVideo> getVedios() {
        return vedios;
    }

    public void setVedios(List<FileVideo> vedios) {
        this.vedios = vedios;
    }

    /**
     * isAddAlbum names both the field and this getter; Java tells them apart by the call
     * parentheses.
     */
    public boolean isAddAlbum() {
        return isAddAlbum;
    }

    /**
     * The parameter is named addAlbum, so the bare isAddAlbum on the left already means the field.
     */
    public void setAddAlbum(boolean addAlbum) {
        isAddAlbum = addAlbum;
    }
}
