/*
 * A JSON parser fills block_1 only if the reply's key has exactly that name. The field stays null
 * when the key is missing.
 */
package com.syteno.stencil.bean;

import java.util.ArrayList;

/**
 * A menu page: its entries in block_1.
 */
public class ServerMenuBean {

    private ArrayList<IMenuBean> block_1;

    public ArrayList<IMenuBean> getBlock_1() {
        return block_1;
    }

    public void setBlock_1(ArrayList<IMenuBean> block_1) {
        this.block_1 = block_1;
    }
}
