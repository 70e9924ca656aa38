/*
 * smarttop AddressSelector 的替代: 地址的一级 (街道)。
 */
package com.smarttop.library.bean;

public class Street {
    public int id;
    public String name;
    /** 行政区划代码; province.json 没有代码, 由 AddressDictManager 按顺序编出。 */
    public String code;
}
