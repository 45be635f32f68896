/*
 * Empty class with no members, so instances carry no data.
 */
package io.dcloud.H58D4092F.bean;

public class Datas {
}
