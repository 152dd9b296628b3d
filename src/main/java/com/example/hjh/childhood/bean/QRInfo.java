/*
 * Holds a Type integer with Name and ID strings as public, capitalised fields.
 */
package com.example.hjh.childhood.bean;

public class QRInfo {
        public int Type;
        public String Name;
        public String ID;

}
