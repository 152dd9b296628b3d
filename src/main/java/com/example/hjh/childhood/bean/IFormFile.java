/*
 * Holds contentType, contentDisposition, names, length and headers, each of them a string.
 */
package com.example.hjh.childhood.bean;

public class IFormFile {
    public String contentType;
    public String contentDisposition;
    public String fileName;
    public String name;
    public String length;
    public String headers;
}
