/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class SpList {
    public List<Sp> spList = new ArrayList<>();

    public static class Sp {
        public int spId;
        public String spName;
    }
}
