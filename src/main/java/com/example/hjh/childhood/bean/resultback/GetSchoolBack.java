/*
 * Wraps a list of SCItem entries with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.SCItem;

import java.util.List;

public class GetSchoolBack  {
       public boolean isSuccess;
       public String msg;
       public List<SCItem> data;
}
