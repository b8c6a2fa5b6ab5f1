/*
 * One province, with its name and the cities it contains.
 */
package com.lanlevan.vr.data.location;

import java.util.List;

public class Province {
    public String name;
    public List<City> citys;
}
