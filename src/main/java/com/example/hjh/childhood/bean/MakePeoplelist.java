/*
 * Splits MakePeople entries into joinList and noJoinList, both null until set.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class MakePeoplelist {
    public List<MakePeople> joinList;
    public List<MakePeople> noJoinList;
}
