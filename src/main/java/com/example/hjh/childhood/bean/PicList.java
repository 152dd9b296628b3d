/*
 * Wraps a list of Gpicture items in the public field pictureList.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class PicList{
    public List<Gpicture>pictureList;
}
